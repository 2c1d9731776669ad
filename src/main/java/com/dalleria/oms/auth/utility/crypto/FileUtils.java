/*
 * Small helpers: one removes a directory's entries and then the directory, reporting failure by
 * code. The other two hand key bytes to a new KeyLoader and return its result.
 */
package com.dalleria.oms.auth.utility.crypto;

import com.priretec.fido.util.Base64Helper;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    // deletes every file in the directory, then the directory itself
    public static int deleteRecursive(String fileGroup) {
        File dir = new File(fileGroup);
        String[] fileList = dir.list();

        for(int i = 0; i < fileList.length; i++) {
            File file = new File(fileGroup +
                    Base64Helper.xorTransform("") + fileList[i]);

            if(!file.delete()) {
                return -300;
            }
        }

        // delete the directory
        if(!dir.delete()) {
            return -301;
        }

        return 0;
    }

    public static int writeFiles(String groupName, byte[] encKey, byte[] macKey)
            throws CryptoException, IOException {

        KeyLoader loader = new KeyLoader();

        return loader.saveFile(groupName, encKey, macKey);
    }

    /**
     * Delegates to KeyLoader.verifyFile, not saveFile, and returns its code.
     */
    public static int writeFile(String groupName, byte[] prefKey)
            throws CryptoException, IOException {
        KeyLoader loader = new KeyLoader();

        return loader.verifyFile(groupName, prefKey);
    }
}
