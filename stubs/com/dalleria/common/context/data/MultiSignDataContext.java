// Stand-in for the vendor common library (com.dalleria.common, not in the tree and not served by any
// registry): a JSON data bean read with Gson; the field names follow the getters.
package com.dalleria.common.context.data;

import java.nio.charset.StandardCharsets;

public class MultiSignDataContext {
    protected String signReqId;
    protected String signType;
    protected String signReqDt;
    protected String tranData;
    protected String tranType;

    public String getSignReqId() {
        return signReqId;
    }

    public String getSignType() {
        return signType;
    }

    public byte[] getSignReqDtToByte() {
        return signReqDt == null ? null : signReqDt.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getTranDataToByte() {
        return tranData == null ? null : tranData.getBytes(StandardCharsets.UTF_8);
    }
}
