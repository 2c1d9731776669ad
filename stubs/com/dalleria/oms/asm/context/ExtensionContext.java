// Stand-in for a class of the vendor ASM context package (no file in the first commit): one extension
// command of a custom challenge, as a JSON object (field names follow the setters).
package com.dalleria.oms.asm.context;

import com.dalleria.common.context.data.ResponseMultiSignDataContext;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ExtensionContext {
    private static final Gson GSON = new Gson();

    private String command;
    private String certificate;
    private String signedData;
    private String[] signedDataList;
    private ResponseMultiSignDataContext[] multiSignedData;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }

    public void setSignedDataList(String[] signedDataList) {
        this.signedDataList = signedDataList;
    }

    public void setMultiSignedData(ResponseMultiSignDataContext[] multiSignedData) {
        this.multiSignedData = multiSignedData;
    }

    public JsonObject getObject() {
        return GSON.toJsonTree(this).getAsJsonObject();
    }
}
