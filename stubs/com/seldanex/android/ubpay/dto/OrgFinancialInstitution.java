package com.seldanex.android.ubpay.dto;

/**
 * Stand-in for the UBpay module's institution a user picks for an account (outside code):
 * its code and the version of its terms document.
 */
public class OrgFinancialInstitution {
    public String pOrgC;
    public String pDocVer;
}
