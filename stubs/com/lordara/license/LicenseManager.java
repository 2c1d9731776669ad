package com.lordara.license;

import java.io.InputStream;

/**
 * Stand-in for the lordara licence checker (outside code). No licence authority is here, so no
 * licence can be verified: every verification refuses.
 */
public final class LicenseManager {
    private final String serviceId;

    private LicenseManager(String serviceId) {
        this.serviceId = serviceId;
    }

    public static LicenseManager getVerifier(InputStream licenseFile, String serviceId) {
        return new LicenseManager(serviceId);
    }

    public static LicenseManager getVerifier(String licenseFilePath, String serviceId) {
        return new LicenseManager(serviceId);
    }

    public void doVerify() throws LicenseException {
        throw new LicenseException("licence for " + serviceId + " cannot be verified");
    }
}
