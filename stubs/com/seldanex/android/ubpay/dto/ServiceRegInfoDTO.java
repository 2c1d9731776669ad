package com.seldanex.android.ubpay.dto;

import app.cert.core.CertCheckCode;

/**
 * Stand-in for the UBpay module's account registration data (outside code).
 */
public class ServiceRegInfoDTO {
    private OrgFinancialInstitution checkCompany;
    private String uniqueId;
    private int processKind;
    private String docVer;
    private String pOrgC;
    private CertCheckCode pCheckCode;

    public void setCheckCompany(OrgFinancialInstitution checkCompany) {
        this.checkCompany = checkCompany;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setProcessKind(int processKind) {
        this.processKind = processKind;
    }

    public void setDocVer(String docVer) {
        this.docVer = docVer;
    }

    public String getDocVer() {
        return docVer;
    }

    public void setpOrgc(String pOrgC) {
        this.pOrgC = pOrgC;
    }

    public String getpOrgC() {
        return pOrgC;
    }

    public void setpCheckCode(CertCheckCode pCheckCode) {
        this.pCheckCode = pCheckCode;
    }

    public CertCheckCode getpCheckCode() {
        return pCheckCode;
    }
}
