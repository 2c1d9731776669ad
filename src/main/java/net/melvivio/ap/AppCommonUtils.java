/*
 * Builds a native-library directory path for the running package and reads a system property by
 * reflection, taking every literal string it needs from decodeString over the static encodedData
 * table. getLibraryPath picks between the package manager's nativeLibraryDir and a path assembled
 * around the package name, depending on the API level. getSystemPropertyAsString loads a class and
 * method whose names are decoded, then invokes the method with the requested key. Neither method
 * keeps state of its own.
 */
package net.melvivio.ap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public class AppCommonUtils {
    private static final byte[] encodedData = {64, -28, -83, 23, 12, -11, 13, -4, -7, -6, -55, 64, 3, -70, 36, 37, -7, 0, -16, 7, -30, 33, -4, 0, -12, 12, 1, -12, -5, 13, 48, 60, -4, -8, -52, 29, 12, -1, 0, 4, -85, 70, -3, 14, -85, 79, -16, 1, 7, -11, 5, -3, -70, 72, 4, -9, 8, -3, -13, 18, -12, 5, -2, -3, 14, 52, -4, 18, -20, -51, 52, -4, 18, -20, -51, 12, -1, -4, 2, -83, 86, -16, 0, 2, -8, -70, 75, 2, -15, 2, 4, 4, -8, -72, 75, -4, -8, 15, -18, 16, 6};

    public static String getLibraryPath(Context context) {
        String str;
        // Above FROYO the directory comes from ApplicationInfo plus a decoded suffix; older
        // devices get two decoded pieces around the package name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo == null) {
                    System.err.println(decodeString(encodedData[35], 66, -encodedData[1]));
                    System.exit(1);
                }
            } catch (PackageManager.NameNotFoundException e) {
                System.err.println(decodeString(46, 26, 26));
                int seed = encodedData[17];
                System.err.println(new StringBuilder(decodeString(seed, seed | 0x47, encodedData[26])).append(e.toString()).toString());
                System.exit(1);
            }
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            StringBuilder append = new StringBuilder(String.valueOf(applicationInfo.nativeLibraryDir));
            str = append.append(decodeString(encodedData[59] + 1, encodedData[17], encodedData[17])).toString();
        } else {
            str = new StringBuilder(decodeString(encodedData[59] + 1, encodedData[14], 10)).append(context.getPackageName()).append(decodeString(encodedData[59] + 1, encodedData[41], encodedData[39])).toString();
        }
        return str;
    }

    public static String getSystemPropertyAsString(String str) {
        String value = "";
        try {
            Class propertiesClass = Class.forName(decodeString(44, 97, 26));
            Class[] parameterTypes = {String.class};
            int seed = encodedData[30] - 1;
            Method method = propertiesClass.getMethod(decodeString(seed, seed & 0xf6, encodedData[78]), parameterTypes);
            // The class object is passed as receiver, so the looked-up method has to be static.
            value = (String) method.invoke(propertiesClass, new String(str));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e2) {
        }
        return value;
    }

    // Rebuilds an obfuscated string from the running differences stored in encodedData.
    private static String decodeString(int seed, int offset, int lastIndex) {
        // Emits lastIndex + 1 bytes. The first is seed * 2 + 9, and each later byte adds the next
        // table byte plus one, starting at encodedData[101 - offset]. The deprecated
        // String(byte[], int) constructor with 0 maps each byte to a char from 0 to 255.
        int length = lastIndex + 1;
        byte[] bArr = encodedData;
        byte[] result = new byte[length];
        int last = length - 1;
        int index = 100 - offset;
        int value = seed * 2 + 9;
        int position = 0;
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            position++;
            index++;
            value = value + bArr[index] + 1;
        }
    }
}
