package com.seldanex.request;

import com.seldanex.mesg.RequestContainer;

/**
 * Stand-in for the UBpay request telegram 63 (outside code): the user's registered account at an institution.
 */
public class RequestOPCode63 extends RequestContainer {
    public String pOrgC;

    public RequestOPCode63() {
        super(63);
    }
}
