/*
 * Checks that the files matching a decoded suffix under a directory derived from the package name
 * have the same digests as the same-named entries unpacked from the installed APK.
 * integrityCheckSo drives the steps in order: it collects digests from the installed directory,
 * unpacks the matching APK entries into the cache with extractLibs, collects digests from there,
 * and compares the two results by file name. collectSoData flattens each tree with
 * listFilesRecursive, hashes each file with computeDigest, and groups the results by name into
 * CompareSoData objects. Paths, the suffix, the entry prefix and the digest algorithm name all
 * come from decodeString over the shared encodedData table.
 */
package net.melvivio.ap;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SharedLibCompare {
    private static final byte[] encodedData = {54, 49, -111, 97, 67, -6, 51, -5, 17, -21, -52, 51, -5, 17, -21, -52, 59, -5, -9, -53, -3, 49, 13, -15, -4, 0, 3, -5, -56, 59, -5, -9, -53, 25, 6, 1, -9, -3, -70, 82, -7, -81, 66, -1, 5, -9, 13, -17, -71, 68, 1, 1, -9, -45, -28, -3, 49, 13, -15, -4, 0, 3, -5, -5, -9, -53, -11, -17};
    private static int seed = 17;

    /**
     * Returns the position of the first entry whose fileName equals str, or -1 when no entry
     * matches.
     */
    private static int indexOfFileName(ArrayList<CompareSoData> list, String str) {
        int found = -1;
        int i = -1;
        for (CompareSoData compareSoData : list) {
            i++;
            if (compareSoData.fileName.equals(str)) {
                found = i;
                break;
            }
        }
        return found;
    }

    // Groups the matching files below the given directory by file name, collecting their digests.
    private static ArrayList<CompareSoData> collectSoData(String str) {
        ArrayList<CompareSoData> list = new ArrayList<>();
        File directory = new File(str);
        ArrayList<String> paths = new ArrayList<>();
        listFilesRecursive(directory, paths);
        for (String path : paths) {
            // Only paths ending in the decoded suffix are hashed; the other listed paths,
            // including directories without that suffix, are ignored.
            if (path.endsWith(decodeString(62, 20, 62))) {
                File soFile = new File(path);
                int key = seed | 0xe;
                // The algorithm name is decoded as well. computeDigest returns null on any
                // failure, and that null is passed to addHash like any other digest.
                String digest = computeDigest(soFile, decodeString(key, key & 0x74, encodedData[25]));
                String fileName = soFile.getName();
                // Files with the same name in different subdirectories share one CompareSoData, so
                // its list holds each distinct content of that name once.
                int index = indexOfFileName(list, fileName);
                CompareSoData compareSoData;
                if (index == -1) {
                    compareSoData = new CompareSoData();
                    list.add(compareSoData);
                    compareSoData.fileName = fileName;
                } else {
                    compareSoData = list.get(index);
                }
                compareSoData.addHash(digest);
            }
        }
        return list;
    }

    /**
     * Compares the installed native libraries with those packaged in the APK.
     * Returns 0 when they match or none are found, 1 on a mismatch and -1 on error.
     */
    public static int integrityCheckSo(Context context) {
        int key = seed | 0x2c;
        int offset = key & 0xe;
        // The installed directory is built from a decoded prefix, the package name and a decoded
        // suffix.
        StringBuilder builder = new StringBuilder(decodeString(key, offset, offset | 0x30)).append(context.getPackageName());
        int next = seed + 1;
        ArrayList<CompareSoData> collectSoData = collectSoData(builder.append(decodeString(seed | 0x2c, next, next | 0x20)).toString());
        // When no matching files are installed there is nothing to compare, so the check returns 0
        // before the APK is opened.
        if (collectSoData.size() == 0) {
            return 0;
        }
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return -1;
            }
            // extractLibs clears its target before unpacking, so files from an earlier run cannot
            // mix into this comparison.
            extractLibs(context, packageInfo.applicationInfo.sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e2) {
            e2.printStackTrace();
            return -1;
        }
        // The unpacked copies are scanned under the cache directory plus a decoded suffix.
        ArrayList<CompareSoData> collectSoData2 = collectSoData(new StringBuilder(String.valueOf(context.getCacheDir())).append(decodeString(seed | 0x2c, -encodedData[18], 46)).toString());
        Iterator<CompareSoData> it = collectSoData.iterator();
        CompareSoData compareSoData;
        // Every digest held for an installed name must appear among the digests of the same-named
        // unpacked entry, and the first missing one returns 1. For example, installed {a, b}
        // against unpacked {a} gives 1, while installed {a} against unpacked {a, b} gives 0. Names
        // found on only one side are never compared.
        while (it.hasNext()) {
            compareSoData = it.next();
            Iterator<CompareSoData> it2 = collectSoData2.iterator();
            CompareSoData compareSoData2;
            while (it2.hasNext()) {
                compareSoData2 = it2.next();
                if (compareSoData2.isEqualFileName(compareSoData)) {
                    int hashListCount = compareSoData.getHashListCount();
                    for (int i = 0; i < hashListCount; i++) {
                        if (!compareSoData2.isExistsHash(compareSoData.getMD5HahFromList(i))) {
                            return 1;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. Any failed delete throws FileNotFoundException carrying a decoded message and the
     * path.
     */
    private static void deleteRecursively(File file) throws FileNotFoundException {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        if (!file.delete()) {
            byte key = encodedData[25];
            throw new FileNotFoundException(new StringBuilder(decodeString(38, key, key | 0x21)).append(file).toString());
        }
    }

    // Adds every path below the directory to the list; returns the number of plain files directly inside it.
    private static int listFilesRecursive(File file, ArrayList<String> arrayList) {
        // A plain file or a missing path adds nothing and returns 0.
        if (file.isDirectory()) {
            String[] list = file.list();
            int fileCount = 0;
            int i = 0;
            while (i < list.length) {
                // Each child path is the parent's absolute path, a decoded separator and the
                // child's name.
                File file2 = new File(new StringBuilder(String.valueOf(file.getAbsolutePath())).append(decodeString(seed | 0x2c, seed + 5, encodedData[6] - 1)).append(list[i]).toString());
                if (file2.isDirectory()) {
                    StringBuilder stringBuilder = new StringBuilder(String.valueOf(file.getAbsolutePath()));
                    arrayList.add(stringBuilder.append(decodeString(seed | 0x2c, seed + 5, encodedData[6] - 1)).append(list[i]).toString());
                    // A subdirectory's path is added before its contents are walked, giving a
                    // pre-order list. The nested call's count is discarded.
                    listFilesRecursive(file2, arrayList);
                } else {
                    StringBuilder stringBuilder = new StringBuilder(String.valueOf(file.getAbsolutePath()));
                    arrayList.add(stringBuilder.append(decodeString(seed | 0x2c, seed + 5, encodedData[6] - 1)).append(list[i]).toString());
                    fileCount++;
                }
                i++;
            }
            return fileCount;
        }
        return 0;
    }

    // Unpacks the matching entries of the APK into a fresh directory in the cache.
    private static void extractLibs(Context context, String str) throws IOException {
        // The target is a cache subdirectory named by a decoded suffix. An existing one is deleted
        // first so stale entries from an earlier extraction do not survive.
        File file = new File(new StringBuilder(String.valueOf(context.getCacheDir())).append(decodeString(seed | 0x2c, seed - 3, -encodedData[66])).toString());
        if (file.exists()) {
            deleteRecursively(file);
        }
        file.mkdir();
        ZipFile zipFile = new ZipFile(str);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] bArr = new byte[1024];
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                byte key = encodedData[25];
                // Only non-directory entries whose names start with the decoded prefix are
                // written. Each keeps its entry path below the target, and missing parent
                // directories are created first.
                if (name.startsWith(decodeString(key, key | 0x13, encodedData[26])) && !zipEntry.isDirectory()) {
                    File file2 = new File(new StringBuilder(String.valueOf(file)).append(File.separator).append(zipEntry.getName()).toString());
                    if (!new File(file2.getParent()).exists()) {
                        new File(file2.getParent()).mkdirs();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    InputStream inputStream = zipFile.getInputStream(zipEntry);
                    // Copies in 1 KB chunks until read returns no bytes.
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                    inputStream.close();
                    fileOutputStream.close();
                }
            }
        } catch (IOException e) {
            // An I/O error while copying is printed and not rethrown, which ends the extraction
            // early; the finally block still closes the ZIP file.
            e.printStackTrace();
        } finally {
            zipFile.close();
        }
    }

    /**
     * Feeds the whole file to the named MessageDigest in 8 KB chunks and returns the result as
     * lowercase hex from BigInteger. BigInteger drops leading zero digits, so the text can be
     * shorter than twice the digest size, but byte-identical files still produce identical text.
     * An unknown algorithm or a read error returns null.
     */
    private static String computeDigest(File file, String str) {
        String result = null;
        byte[] bArr = new byte[8192];
        InputStream inputStream = null;
        try {
            MessageDigest instance = MessageDigest.getInstance(str);
            instance.reset();
            inputStream = new FileInputStream(file);
            while (true) {
                int read = inputStream.read(bArr);
                if (read <= 0) {
                    result = new BigInteger(1, instance.digest()).toString(16);
                    break;
                }
                instance.update(bArr, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
        }
        return result;
    }

    // Rebuilds an obfuscated string from the running differences stored in encodedData.
    private static String decodeString(int start, int lengthDelta, int offset) {
        // Emits 23 - lengthDelta bytes, starting at 108 - start. Each later byte adds the table
        // byte from encodedData[66 - offset] onward, plus two, because the index advances before
        // each read.
        byte[] bArr = encodedData;
        int index = 65 - offset;
        int length = 23 - lengthDelta;
        byte[] result = new byte[length];
        int last = length - 1;
        int value = 108 - start;
        int position = 0;
        while (true) {
            index++;
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            position++;
            value = value + bArr[index] + 2;
        }
    }
}
