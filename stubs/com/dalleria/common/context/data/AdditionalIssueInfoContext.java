// Stand-in for the vendor common library (com.dalleria.common, not in the tree and not served by any
// registry): a JSON data bean read with Gson; the field names follow the getters.
package com.dalleria.common.context.data;

public class AdditionalIssueInfoContext {
    private String authCode;
    private String caAddress;
    private String caCode;
    private String issueType;
    private String refNumber;
    private String rlAddress;
    private String rlCode;

    public String getAuthCode() {
        return authCode;
    }

    public String getCaAddress() {
        return caAddress;
    }

    public String getCaCode() {
        return caCode;
    }

    public String getIssueType() {
        return issueType;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public String getRlAddress() {
        return rlAddress;
    }

    public String getRlCode() {
        return rlCode;
    }
}
