package com.seldanex.request;

import com.seldanex.mesg.RequestContainer;

/**
 * Stand-in for the UBpay request telegram 13 (outside code): user check (is this device's user registered, since when, with which institutions).
 */
public class RequestOPCode13 extends RequestContainer {
    private String pDid;
    private String pUniqueId;

    public RequestOPCode13() {
        super(13);
    }

    public void setpDid(String pDid) {
        this.pDid = pDid;
    }

    public void setpUniqueId(String pUniqueId) {
        this.pUniqueId = pUniqueId;
    }
}
