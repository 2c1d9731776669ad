package com.seldanex.android.ubpay.dto;

/**
 * Stand-in for the UBpay module's record of the signed-up phone user (outside code).
 */
public class PhoneRegisterDTO {
    private String company;
    private String name;
    private String authCode;
    private String juminNumber;

    public void setCompany(String company) {
        this.company = company;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setJuminNumber(String juminNumber) {
        this.juminNumber = juminNumber;
    }

    public String getJuminNumber() {
        return juminNumber;
    }
}
