// Stand-in for the vendor common library (com.dalleria.common, not in the tree and not served by any
// registry): a JSON data bean read with Gson; the field names follow the getters.
package com.dalleria.common.context.data;

public class AdditionalCertInfoContext {
    private String aaid;
    private String certificate;
    private String statusCode;

    public String getAaid() {
        return aaid;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
