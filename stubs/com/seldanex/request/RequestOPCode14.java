package com.seldanex.request;

import com.seldanex.mesg.RequestContainer;

/**
 * Stand-in for the UBpay request telegram 14 (outside code): cancel an account registration.
 */
public class RequestOPCode14 extends RequestContainer {
    public String CVer;
    public String pOrgC;
    public String pOrgSubC;
    public String transdate;
    public String pCheckCode;
    public String pPINpw;

    public RequestOPCode14() {
        super(14);
    }
}
