package com.seldanex.response;

import com.seldanex.mesg.MessageContainer;

/**
 * Stand-in for the UBpay response telegram 13 (outside code): registration date (empty: not registered), registered institutions, terms agreement.
 */
public class ResponseOPCode13 extends MessageContainer {
    private String pRegDate;
    private String pOrgC;
    private String pAgreement;

    public ResponseOPCode13() {
        super(13);
    }

    public String getpRegDate() {
        return pRegDate;
    }

    public String getpOrgC() {
        return pOrgC;
    }

    public String getpAgreement() {
        return pAgreement;
    }
}
