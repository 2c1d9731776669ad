package com.seldanex.request;

import com.seldanex.mesg.RequestContainer;

/**
 * Stand-in for the UBpay request telegram 37 (outside code): register (or change) the user's account at an institution.
 */
public class RequestOPCode37 extends RequestContainer {
    public String pOrgC;
    public String pOrgSubC;
    public String pAccntNo;
    public String pAccntPw;
    public String pUniqueId;
    public String pReserved2;
    public String pReserved3;
    public String pToken;
    public String docVer;
    public String mod_fg;
    public String pPINpw;
    public String pCheckCode;
    public String pCpw;
    public String pRndNum;
    private String pName;
    private String pJuMin;

    public RequestOPCode37() {
        super(37);
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public void setpJuMin(String pJuMin) {
        this.pJuMin = pJuMin;
    }
}
