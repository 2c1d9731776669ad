package com.seldanex.request;

import com.seldanex.mesg.RequestContainer;

/**
 * Stand-in for the UBpay request telegram 23 (outside code): user sign-up with the identity check's data.
 */
public class RequestOPCode23 extends RequestContainer {
    private String pName;
    private String pJuMin;
    private String pAuth;
    private String pDid;
    private String pCertId;
    private String pUniqueId;
    private String pCI;
    private String pAgreement;

    public RequestOPCode23() {
        super(23);
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public void setpJuMin(String pJuMin) {
        this.pJuMin = pJuMin;
    }

    public void setpAuth(String pAuth) {
        this.pAuth = pAuth;
    }

    public void setpDid(String pDid) {
        this.pDid = pDid;
    }

    public void setpCertId(String pCertId) {
        this.pCertId = pCertId;
    }

    public void setpUniqueId(String pUniqueId) {
        this.pUniqueId = pUniqueId;
    }

    public void setpCI(String pCI) {
        this.pCI = pCI;
    }

    public String getpAgreement() {
        return pAgreement;
    }

    public void setpAgreement(String pAgreement) {
        this.pAgreement = pAgreement;
    }
}
