package com.seldanex.response;

import com.seldanex.mesg.MessageContainer;

/**
 * Stand-in for the UBpay response telegram 14 (outside code): account registration cancelled.
 */
public class ResponseOPCode14 extends MessageContainer {

    public ResponseOPCode14() {
        super(14);
    }
}
