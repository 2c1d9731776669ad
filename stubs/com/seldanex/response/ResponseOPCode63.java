package com.seldanex.response;

import com.seldanex.mesg.MessageContainer;

/**
 * Stand-in for the UBpay response telegram 63 (outside code): the registered account and its status.
 */
public class ResponseOPCode63 extends MessageContainer {
    private String pOrgC;
    private String accntStatus;

    public ResponseOPCode63() {
        super(63);
    }

    public String getpOrgC() {
        return pOrgC;
    }

    public String getAccntStatus() {
        return accntStatus;
    }
}
