package com.seldanex.android.ubpay.dto;

/**
 * Stand-in for the UBpay module's record of a financial institution the user registered
 * (outside code): its code. The string helper returns its argument unchanged.
 */
public class FinancialInstitution {
    private final String pOrgC;

    public FinancialInstitution(String pOrgC) {
        this.pOrgC = pOrgC;
    }

    public static String F(String s) {
        return s;
    }

    public String getpOrgC() {
        return pOrgC;
    }
}
