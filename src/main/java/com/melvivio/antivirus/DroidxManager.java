package com.melvivio.antivirus;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.ListIterator;

public class DroidxManager {
    private static final byte[] encodedStrings = {3, 82, -69, 4, 17, 3, -58, 59, 19, 2, -1, 0, -49, 79, -69, 74, -9, 18, 9, -8, -1,
            7, -50, 74, 6, -14, 22, 7, 38, 0, 6, -75, 41, 51, 2, -1, 0, -50, 48, -51, 38, 50, 11, -6, 18, -8, 14, 8, 3,
            -64, 17, 3, -58, 56, 18, -5, 19, 2, -1, 0, -49, 59, 19, 2, -1, 0, -49, 79, -69, 74, -9, 18, 9, -8, -1, 7,
            -10, 7, 13, -5, 11, 3, 7, 22, -6, 18, -8, 16, 10, 18, -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65,
            56, 7, 22, -6, 11, 4, -59, 27, 6, 12, -2, 20, -10, 58, 2, 24, -14, -45, 58, 2, 24, -14, -45, 57, 17, 3, -58,
            69, 6, 9, -6, 18, -10, 14, 11, -66, 56, 18, -5, 19, 2, -1, 0, -49, 74, 7, 73, 11, -1, 6, -10, 13, -57, 78,
            -17, 12, 10, -58, 73, 7, 17, 3, -58, 59, 19, 2, -1, 0, -49, 79, -69, 74, -9, 18, 9, -8, -1, 7, -50, 27, 51,
            2, -1, 0, -7, -18, 50, 11, -6, 18, -8, 14, 8, 3, 17, 3, -58, 59, 19, 2, -1, 0, -49, 79, -69, 74, -9, 18, 9,
            -8, -1, 7, 20, 5, 1, 2, -1, 3, 24, -6, 11, 4, -58, 76, -3, -5, -49, 56, 18, -5, 19, 2, -1, 0, -49, 71, -10,
            7, 13, -5, 11, 3, -51, 57, 22, -10, 10, 6, 18, -12, 73, 11, -1, 6, -10, 13, -57, 73, -12, 12, 10, -58, 73,
            7, 51, 2, -1, 0, -7, -18, 50, 11, -6, 18, -8, 14, 8, 3, -64, 56, 20, 0, 73, 11, -1, 6, -10, 13, -57, 56, 12,
            10, -58, 73, 7, 25, 3, 20, 18, 6, -5, 11, 4, -59, 64, 10, 0, 17, 3, -58, 56, 18, -5, 19, 2, -1, 0, -49, 59,
            19, 2, -1, 0, -49, 79, -69, 74, -9, 18, 9, -8, -1, 7, -50, 27, 51, 2, -1, 0, -7, -18, 50, 11, -6, 18, -8,
            14, 8, 3, 73, -12, 12, 10, -58, 73, 7, 18, -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22,
            -6, 11, 4, -59, 45, -8, 1, 23, 7, 22, -6, 11, 4, 38, -14, 22, 7, -79, 41, 51, 2, -1, 0, -50, 48, -51, 38,
            50, 11, -6, 18, -8, 14, 8, 3, -64};
    /**
     * Not final. Several calls mix it into their arguments, so changing it alters the decoded
     * strings.
     */
    private static int baseIndex = 187;
    private static String emptyText = "";

    private Context context = null;
    private String[] rootPaths;
    private boolean[] rootFound;

    private int currentVersion = -1;
    private int installVersion = -1;
    private int state = 0;

    public DroidxManager(Context context) {
        rootPaths = new String[]{            decodeString(347, baseIndex&103, encodedStrings[11]),
                decodeString(280, 29, encodedStrings[11]),
                decodeString(248, encodedStrings[110]+1, encodedStrings[11]),
                decodeString(baseIndex&980, encodedStrings[110]+1, encodedStrings[11]),
                decodeString(111, encodedStrings[18], encodedStrings[11])        };
        // Sized from rootPaths so each flag index matches its path.
        rootFound = new boolean[rootPaths.length];
        this.context = context;
    }

    /**
     * This field is initialized before the constructor body sets context. run reads context only
     * when it executes, so it must run after construction. It repeats start() using strings from
     * its own table.
     */
    public Runnable start = new Runnable() {
        private static final byte[] encodedNames = {99, -30, 118, -19, -17, -3, 58, -59, -19, -2, 1, 0, 49, -79, 69, -74, 9, -18, -9, 8, 1, -7, 50, -74, -6, 14, -22, -7, -7, -22, 6, -11, -4, -38, 14, -22, -7, 79, -41, -51, -2, 1, 0, 50, -48, 51, -38, -50, -11, 6, -18, 8, -14, -8, -3, 64};
        private static int decodeBase = 231;

        @Override
        public final void run() {
            if(!chkProc()) {
                Intent service = new Intent(decodeString(encodedNames[19], encodedNames[19]|21, encodedNames[11]).intern());
                service.putExtra(decodeString(-encodedNames[21], -encodedNames[21]-2, -encodedNames[3]).intern(), 2);
                context.startService(service);
                Toast.makeText(context, decodeString(encodedNames[11], encodedNames[11], encodedNames[10]).intern(), Toast.LENGTH_SHORT).show();
            }
        }

        // The output length is 25 - lengthKey. The first character is firstKey * 2 + 83, and each
        // next one subtracts a table entry and 5, reading from index 33 - offsetKey onward.
        private static String decodeString(int firstKey, int offsetKey, int lengthKey) {
            int length = 25 - lengthKey;
            byte[] encodedString = encodedNames;
            int currentInt = firstKey * 2 + 83;
            int encInt = 32 - offsetKey;
            byte[] dString = new byte[length];
            int lastIndex = length - 1;
            int iIndex = 0;

            if (encodedString == null) {

                currentInt = lastIndex + -encInt -5;

            }

            while (true) {
                encInt++;
                dString[iIndex] = (byte) currentInt;
                if (iIndex == lastIndex)
                    return new String(dString, 0);

                iIndex++;
                currentInt = currentInt + -encodedString[encInt] -5;
            }
        }
    }
            ;

    public boolean chkProc() {
        Context context = this.context;
        ActivityManager am = (ActivityManager) context.getSystemService(decodeString(encodedStrings[156] -1, baseIndex&103, encodedStrings[41]));
        // Looks at up to 1000 running services and returns true as soon as either of the two class
        // names matches.
        List<ActivityManager.RunningServiceInfo> rs = am.getRunningServices(1000);

        for (int i = 0; i < rs.size(); i++) {
            ActivityManager.RunningServiceInfo rsi = rs.get(i);
            String className = rsi.service.getClassName();

            if (className.equals(decodeString(305, encodedStrings[11], encodedStrings[11]|52))
                    || className.equals(decodeString(158, encodedStrings[47], encodedStrings[33]+1))) {
                return true;
            }
        }
        return false;
    }

    public boolean chkInstall() {
        boolean isInstalled = isInstallPackage();
        if(! isInstalled) {
            installPackage();
        }

        // Returns the state from before installing, so false means an install was started, not
        // that it failed.
        return isInstalled;
    }

    public boolean isInstallPackage() {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            ListIterator<PackageInfo> iter = packageInfos.listIterator();

            while (iter.hasNext()) {
                PackageInfo t = iter.next();
                String packageName = t.packageName;

                if (packageName.equals(decodeString(encodedStrings[380], encodedStrings[87], encodedStrings[87]|36))) {
                    return true;
                }

                // This is the same package name that isOldVersion and removeOldVersion use, so an
                // older build also counts as installed.
                if (packageName.equals(decodeString(baseIndex + 5, encodedStrings[118], encodedStrings[33]+1))) {
                    return true;
                }
            }//end while                    
        }//end if (packageInfos != null)

        return false;
    }//end isInstallPackage()

    public void installPackage() {
        String dxFileName = decodeString(262, encodedStrings[118], encodedStrings[118] - 3);
        String filename = context.getFilesDir() + File.separator + dxFileName;

        File aptFile = new File(filename);
        try {
            InputStream in = context.getAssets().open(dxFileName);
            // World-readable so the installer started below, which runs as another app, can open
            // the file by path.
            OutputStream out = context.openFileOutput(dxFileName, Context.MODE_WORLD_READABLE);

            int read = 0;
            byte[] buffer = new byte[1024];
            while ((read = in.read(buffer)) > 0)  {
                out.write(buffer, 0, read);
            }

            out.flush();
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // context must be an Activity for the result call below; any other Context throws
        // ClassCastException.
        Uri packageUri = Uri.fromFile(aptFile);
        Intent intent = new Intent(decodeString(354, encodedStrings[4], encodedStrings[41]));
        intent.setDataAndType(packageUri, decodeString(210, encodedStrings[3], encodedStrings[41]));
        ((Activity)context).startActivityForResult(intent, 0);
    }

    public boolean isRooting() {
        boolean isRooting = false;
        // Every entry is rewritten, so flags from an earlier call never linger. getStatusCode
        // reads the result of the last call, and all flags are false before the first one.
        for (int i = 0; i < rootPaths.length; i++) {
            File disafr = new File(rootPaths[i]);
            if (disafr.exists()) {
                rootFound[i] = true;
                isRooting = true;
            } else {
                rootFound[i] = false;
            }
        }

        return isRooting;
    }

    public boolean isOldVersion() {

        String pkgName = decodeString(baseIndex + 5, encodedStrings[118], encodedStrings[33]+1);

        boolean isOldVersion = false;

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            ListIterator<PackageInfo> iter = packageInfos.listIterator();

            while (iter.hasNext()) {
                PackageInfo t = iter.next();
                String packageName = t.packageName;

                if (packageName.equals(pkgName)) {
                    isOldVersion = true;
                    break;
                }
            }//end while                    
        }//end if (packageInfos != null)

        return isOldVersion;
    }//end isOldVersion()

    public void removeOldVersion() {
        Intent uninIntent = new Intent(decodeString(84, encodedStrings[87] - 1, encodedStrings[41]));
        uninIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The uninstall target is the same package name that isInstallPackage treats as the older
        // build.
        Uri uri = Uri.fromParts(decodeString(encodedStrings[238], 0x24, -encodedStrings[102]), decodeString(baseIndex + 5, encodedStrings[118], encodedStrings[33]+1), null );
        uninIntent.setData(uri);
        ((Activity)context).startActivityForResult(uninIntent, Activity.RESULT_FIRST_USER);
    }

    public int getCurrentVersion() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(decodeString(encodedStrings[380], encodedStrings[87], encodedStrings[87]|36), 0);
            return pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
        }

        // 0 means the package is not installed. The currentVersion field is left unchanged.
        return 0;
    }

    public int getInstallVersion() {
        try {
            InputStream in = context.getAssets().open(decodeString(293, 30, encodedStrings[26]-1));
            BufferedReader reader = new BufferedReader( new InputStreamReader(in));
            // Only the first line is read. A missing asset or a non-number yields 0. An empty file
            // makes readLine return null, which parseInt rejects with NumberFormatException, so
            // the result is also 0.
            installVersion = Integer.parseInt(reader.readLine());

        } catch (IOException e) {
            installVersion = 0;
            e.printStackTrace();
        } catch (NumberFormatException e) {
            installVersion = 0;
        }

        return installVersion;
    }

    public void update() {
        // Compares the stored fields, not fresh queries. Both start at -1 and only
        // getInstallVersion writes one of them here, so nothing installs until it has stored a
        // value above currentVersion.
        if (currentVersion < installVersion) {
            // install
            installPackage();
        }
    }

    public int getStatusCode() {
        // This local shadows the state field, which stays 0.
        int state = 0;

        for (int i = 0; i < rootFound.length; i++) {
            if (rootFound[i] == true) {
                // Bit i marks rootPaths[i]. With paths 0 and 2 found the code is 1 + 4 = 5, and
                // five paths give 0 to 31.
                state += (int) Math.pow(2.0, i);
            }
        }

        return state;
    }

    public void start() {
        // Starts the service only when chkProc finds neither service running, so repeated calls
        // don't restart it. stop mirrors this and shows no toast when nothing runs.
        if (!chkProc()) {
            Intent service = new Intent(decodeString(encodedStrings[10], encodedStrings[17], encodedStrings[33]+1));
            service.putExtra(decodeString(379, encodedStrings[28]-1, encodedStrings[41]), 0x2);
            context.startService(service);
            Toast.makeText(context, decodeString(384, encodedStrings[8], 36), Toast.LENGTH_SHORT).show();
        }
    }

    public void stop() {
        if (chkProc()) {
            Intent service = new Intent(decodeString(encodedStrings[10], encodedStrings[17], encodedStrings[33]+1));
            context.stopService(service);
            Toast.makeText(context, decodeString(encodedStrings[383], encodedStrings[114], 36), Toast.LENGTH_SHORT).show();
        }
    }

    // first character from delta, the rest as running sums of table deltas after stringIndex + 4
    private static String decodeString(int stringIndex,int length, int delta) {
        byte[] table = encodedStrings;
        int current = delta + 47;
        // The output length is 43 - length, so length must be below 43, and 42 gives one
        // character. Each later character adds a table entry and subtracts 5.
        int count = 43 - length;
        int pos = stringIndex + 4;
        byte _chr[] = new byte[count];
        int i;
        if (table == null) {
            current = pos + count - 5;
            i = 0;
        } else {
            i = 0;
        }
        while (true) {
            int next = i + 1;
            pos++;
            _chr[i] = (byte) current;
            if (next == count) {
                return new String(_chr, 0).intern();
            }
            current = current + table[pos] - 5;
            i = next;
        }
    }
}
