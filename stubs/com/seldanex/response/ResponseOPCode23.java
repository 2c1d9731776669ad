package com.seldanex.response;

import com.seldanex.mesg.MessageContainer;

/**
 * Stand-in for the UBpay response telegram 23 (outside code): the new user's number and registration date.
 */
public class ResponseOPCode23 extends MessageContainer {
    private String pNo;
    private String pRegDate;

    public ResponseOPCode23() {
        super(23);
    }

    public String getpNo() {
        return pNo;
    }

    public String getpRegDate() {
        return pRegDate;
    }
}
