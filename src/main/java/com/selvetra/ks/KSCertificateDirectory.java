package com.selvetra.ks;

/**
 * 인증서 저장소의 기본 위치.
 */
public interface KSCertificateDirectory {
    String SDCARD_ROOT = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
}
