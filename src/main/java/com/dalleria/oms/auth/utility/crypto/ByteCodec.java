package com.dalleria.oms.auth.utility.crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * Whole-file reads and writes of key / certificate files, and byte comparison.
 */
public class ByteCodec {

    public static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static void writeFile(String path, byte[] data, boolean append) throws IOException {
        FileOutputStream out = new FileOutputStream(path, append);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static boolean matches(byte[] a, byte[] b) {
        return a != null && b != null && MessageDigest.isEqual(a, b);
    }
}
