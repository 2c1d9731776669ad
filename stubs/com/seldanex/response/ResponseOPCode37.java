package com.seldanex.response;

import com.seldanex.mesg.MessageContainer;

/**
 * Stand-in for the UBpay response telegram 37 (outside code): account registered.
 */
public class ResponseOPCode37 extends MessageContainer {
    private String pRegDate;

    public ResponseOPCode37() {
        super(37);
    }

    public String getpRegDate() {
        return pRegDate;
    }
}
