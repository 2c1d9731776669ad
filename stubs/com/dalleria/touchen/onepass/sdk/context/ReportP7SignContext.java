// Stand-in for the OnePass SDK's structs/context packages (no file in the first commit): JSON beans of
// the server's job list, read and written with Gson; field names follow the accessors.
package com.dalleria.touchen.onepass.sdk.context;

import com.dalleria.common.context.data.ResponseMultiSignDataContext;
import com.google.gson.Gson;

public class ReportP7SignContext {
    private String trId;
    private String resultCode;
    private String resultMessage;
    private String signedData;
    private String[] signedDataList;
    private ResponseMultiSignDataContext[] multiSignedData;

    public void setTrId(String trId) {
        this.trId = trId;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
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

    public String toJSON() {
        return new Gson().toJson(this);
    }
}
