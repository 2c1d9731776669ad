package com.seldanex.response;

import com.seldanex.mesg.MessageContainer;

/**
 * Stand-in for the UBpay response telegram 11 (outside code): the institutions the user has registered, comma-separated codes.
 */
public class ResponseOPCode11 extends MessageContainer {
    private String pOrgList;

    public ResponseOPCode11() {
        super(11);
    }

    public String getpOrgList() {
        return pOrgList;
    }
}
