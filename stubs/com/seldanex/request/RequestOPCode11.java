package com.seldanex.request;

import com.seldanex.mesg.RequestContainer;

/**
 * Stand-in for the UBpay request telegram 11 (outside code): system information (the financial institutions the user has registered).
 */
public class RequestOPCode11 extends RequestContainer {

    public RequestOPCode11() {
        super(11);
    }
}
