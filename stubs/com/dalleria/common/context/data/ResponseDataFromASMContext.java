// Stand-in for the vendor common library (com.dalleria.common, not in the tree and not served by any
// registry): the additional data the ASM returns with its response, as JSON (field names follow the setters).
package com.dalleria.common.context.data;

import com.google.gson.Gson;

public class ResponseDataFromASMContext {
    private static final Gson GSON = new Gson();

    private String authToken;
    private String finalchallenge;
    private String newcustomchallenge;
    private String p7SignedData;
    private String[] p7SignedDataList;
    private ResponseMultiSignDataContext[] multiSignedData;
    private byte[] privateCertificate;
    private byte[] privatePublickey;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setFinalchallenge(String finalchallenge) {
        this.finalchallenge = finalchallenge;
    }

    public void setNewcustomchallenge(String newcustomchallenge) {
        this.newcustomchallenge = newcustomchallenge;
    }

    public void setP7SignedData(String p7SignedData) {
        this.p7SignedData = p7SignedData;
    }

    public void setP7SignedDataList(String[] p7SignedDataList) {
        this.p7SignedDataList = p7SignedDataList;
    }

    public void setMultiSignedData(ResponseMultiSignDataContext[] multiSignedData) {
        this.multiSignedData = multiSignedData;
    }

    public void setPrivateCertificate(byte[] privateCertificate) {
        this.privateCertificate = privateCertificate;
    }

    public void setPrivatePublickey(byte[] privatePublickey) {
        this.privatePublickey = privatePublickey;
    }

    public String toJSON() {
        return GSON.toJson(this);
    }
}
