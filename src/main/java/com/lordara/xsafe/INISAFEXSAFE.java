/*
 * A static facade that keeps process-wide settings in static fields and answers queries about
 * them, and that backs up certificates and checks licenses. The setters change storageType,
 * twoFactorEncryption and internalOtherStorage, and the isUse and get methods read them back;
 * nothing synchronizes these fields across threads. Each backup method builds a CertificateManager
 * in mode 1, reads its full certificate list, and may narrow it with one of the manager's filters.
 * saveCertificates then saves each entry again, and when at least one save succeeds it sets a
 * SharedPreferences flag that backupExist reads. The checkLicense overloads hand a stream or a
 * path, together with a service id, to the LicenseManager verifier.
 */
package com.lordara.xsafe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.xsafe.cert.CertInfo;
import com.lordara.xsafe.cert.CertUtil;
import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.util.IniSafeBaseLog;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class INISAFEXSAFE {
    // 1: 외부, 2: 내부, 3: 내부/외부 모두, 4: ATON
    public static int storageType = 1;
    /**
     * Starts true, and setUseAtonStorage forces it back to true on its fallback path.
     */
    public static boolean twoFactorEncryption = true;
    /**
     * Only setUseInternalOtherStorage writes this field, and it only sets it to true, so no method
     * here can switch it off again.
     */
    public static boolean internalOtherStorage = false;

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences are updated right away,
     * so a backupExist call made straight after this one already returns true.
     */
    public static void markBackupExists(Context context) {
        // The file name and key must match backupExist, or the flag written here is never read.
        SharedPreferences pref = context.getSharedPreferences("com_lordara_xsafe_shared_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("preference_key_exist_backup", true);
        editor.apply();
    }

    /**
     * Only checks whether the manager lists any certificate; the backup flag is not consulted.
     */
    public static boolean backupAvailable(Context context) {
        CertificateManager cm = new CertificateManager(context, 1);
        ArrayList<CertInfo> certList = cm.getCertList();

        return (certList.size() > 0);
    }

    /**
     * Backs up every listed certificate without filtering and returns how many were saved.
     */
    public static int backupCertList(Context context) {
        CertificateManager cm = new CertificateManager(context, 1);
        ArrayList<CertInfo> certList = cm.getCertList();

        return saveCertificates(context, cm, certList);
    }

    /**
     * This and the other filter variants below load the full list first and let CertificateManager
     * choose the subset, so their cost does not shrink with the filter.
     */
    public static int backupCertListExpiredFilter(Context context) {
        CertificateManager cm = new CertificateManager(context, 1);
        ArrayList<CertInfo> certList = cm.getCertList();

        return saveCertificates(context, cm, cm.getCertListExpiredFilter(certList));
    }

    public static int backupCertListIssuerCnFilter(Context context, String issuerCn) {
        CertificateManager cm = new CertificateManager(context, 1);
        ArrayList<CertInfo> certList = cm.getCertList();

        return saveCertificates(context, cm, cm.getCertListIssuerCnFilter(certList, issuerCn));
    }

    public static int backupCertListIssuerDnFilter(Context context, String issuerDn) {
        CertificateManager cm = new CertificateManager(context, 1);
        ArrayList<CertInfo> certList = cm.getCertList();
        return saveCertificates(context, cm, cm.getCertListIssuerDnFilter(certList, issuerDn));
    }

    public static int backupCertListOidAliasFilter(Context context, String oidAlias) {
        CertificateManager cm = new CertificateManager(context, 1);
        ArrayList<CertInfo> certList = cm.getCertList();

        return saveCertificates(context, cm, cm.getCertListOidAliasFilter(certList, oidAlias));
    }

    public static int backupCertListOidFilter(Context context, String oid) {
        CertificateManager cm = new CertificateManager(context, 1);
        ArrayList<CertInfo> certList = cm.getCertList();

        return saveCertificates(context, cm, cm.getCertListOidFilter(certList, oid));
    }

    /**
     * Loads each entry's certificate and private key from its stored paths in mode 1, then passes
     * both to saveCertificate with true. Each entry is handled alone: an exception is printed and
     * skipped, and a false result is simply not counted. For example, with three entries where the
     * second throws, the method returns 2 and sets the flag. An empty list returns 0.
     */
    public static int saveCertificates(Context context, CertificateManager cm, ArrayList<CertInfo> certList) {
        int backupCnt = 0;
        for(CertInfo certInfo : certList) {
            try {
                if(cm.saveCertificate(CertUtil.getCertificate(certInfo.certPath, 1), CertUtil.getPrivateKey(certInfo.priPath, 1), true)) {
                    backupCnt++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The flag is only ever set and never cleared, so a later run that saves nothing leaves an
        // earlier true in place.
        if(backupCnt > 0) {
            markBackupExists(context);
        }

        return backupCnt;
    }

    /**
     * Returns false when markBackupExists has never run for this app's preferences.
     */
    public static boolean backupExist(Context context) {
        return context.getSharedPreferences("com_lordara_xsafe_shared_pref", Context.MODE_PRIVATE).getBoolean("preference_key_exist_backup", false);
    }

    public static void changeMode() {
        LordaraProvider.changeMode();
    }

    public static int getUseStorageType() {
        return storageType;
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static boolean hasLicense() {
        return BuildConfig.FREE_LICENSE;
    }

    public static boolean isUseAtonStorage() {
        return storageType == 4;
    }

    public static boolean isUseExternalStorage() {
        // Value 3 counts as both external and internal, so 3 makes both this method and
        // isUseInternalStorage return true, while 4 makes both return false.
        return storageType == 1 || storageType == 3;
    }

    public static boolean isUseInternalOtherStorage() {
        return internalOtherStorage;
    }

    public static boolean isUseInternalStorage() {
        return storageType == 2 || storageType == 3;
    }

    public static boolean isUseTwoFactorEncryption() {
        return twoFactorEncryption;
    }

    public static void setDebugLogger(boolean bytesOutputMode) {
        // true selects level 2 and false selects level 5.
        IniSafeBaseLog.setLevel(bytesOutputMode ? 2 : 5);
    }

    /**
     * The boolean that checkLicense returns is ignored here, so a failed verification is only
     * logged. An asset that cannot be opened is also just logged.
     */
    public static void setLicense(Context context, String licenseFile) {
        try {
            checkLicense(context.getAssets().open(licenseFile), context.getPackageName());
        } catch (IOException e) {
            IniSafeLog.error("License file open failed.", e);
        }
    }

    public static void setLogger(int logLevel) {
        IniSafeBaseLog.setLevel(logLevel);
    }

    public static void setUseAtonStorage() {
        // Build.VERSION_CODES.M is API level 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            storageType = 4;
        } else { // 6.0 미만은 ATON을 사용할 수 없으므로 내장 저장소로 대체함
            storageType = 2;
            // This overrides any earlier setUseTwoFactorEncryption(false), so the order of calls
            // matters on older devices.
            twoFactorEncryption = true;
        }
    }

    public static void setUseBothStorage() {
        IniSafeLog.debug("외부/내부 저장소 모두 사용하도록 설정 함");
        storageType = 3;
    }

    public static void setUseInternalOtherStorage() {
        internalOtherStorage = true;
    }

    /**
     * @param useInternal 내부 저장소 사용시 true, 외부 저장소 사용시 false
     *
     * @deprecated
     * setUseOnlyInternalStorage와 setUseOnlyExternalStorage로 분리됨
     */
    @Deprecated
    public static void setUseInternalStorage(boolean useInternal) {
        if(useInternal) {
            IniSafeLog.debug("내부 저장소만 사용하도록 설정 함");
            storageType = 2;
        } else {
            IniSafeLog.debug("외부 저장소만 사용하도록 설정 함");
            storageType = 1;
        }
    }

    public static void setUseOnlyExternalStorage() {
        IniSafeLog.debug("외부 저장소만 사용하도록 설정 함");
        storageType = 1;
    }

    public static void setUseOnlyInternalStorage() {
        IniSafeLog.debug("내부 저장소만 사용하도록 설정 함");
        storageType = 2;
    }

    /**
     * A later setUseAtonStorage call on a device below API 23 turns this back to true.
     */
    public static void setUseTwoFactorEncryption(boolean useTwoFactorEncryption) {
        twoFactorEncryption = useTwoFactorEncryption;
    }

    /**
     * 이 함수는 checkLicense(InputStream licenseFile, null)와 같음
     */
    public static boolean checkLicense(InputStream isLicense) {
        return checkLicense((InputStream)isLicense, null);
    }

    public static boolean checkLicense(InputStream isLicense, String appId) {
        String serviceId = "INISAFEMobilianWeb(J)";

        try {
            // A null appId uses the bare service id, and otherwise the two are joined with a
            // double underscore, so appId "abc" gives "INISAFEMobilianWeb(J)__abc". Only
            // LicenseException is caught, so any other exception from the verifier reaches the
            // caller.
            LicenseManager.getVerifier(isLicense, appId==null?serviceId:(serviceId+"__"+appId)).doVerify();
            return true;
        } catch (LicenseException e) {
            IniSafeLog.error("Fail to verify license.", e);
            return false;
        }
    }

    public static boolean checkLicense(String filePath) {
        return checkLicense((String)filePath, null);
    }

    public static boolean checkLicense(String filePath, String appId) {
        String serviceId = "INISAFEMobilianWeb(J)";

        try {
            // Builds the service id the same way as the stream overload; only the source of the
            // license differs.
            LicenseManager.getVerifier(filePath, appId==null?serviceId:(serviceId+"__"+appId)).doVerify();
            return true;
        } catch (LicenseException e) {
            IniSafeLog.error("Fail to verify license.", e);
            return false;
        }
    }
}
