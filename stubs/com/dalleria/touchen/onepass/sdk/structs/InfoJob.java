// Stand-in for the OnePass SDK's structs/context packages (no file in the first commit): JSON beans of
// the server's job list, read and written with Gson; field names follow the accessors.
package com.dalleria.touchen.onepass.sdk.structs;

import com.dalleria.touchen.onepass.sdk.context.MultiSignDataContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoJob {
    private String job;
    private String mainJob;
    private String fidoClientType;
    private String transType;
    private String transaction;
    private String[] transactionList;
    private byte[] signReqDt;
    private MultiSignDataContext[] multiSignData;
    private JSONArray appendJobList;

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMainJob() {
        return mainJob;
    }

    public void setMainJob(String mainJob) {
        this.mainJob = mainJob;
    }

    public void setFidoClientType(String fidoClientType) {
        this.fidoClientType = fidoClientType;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String[] getTransactionList() {
        return transactionList;
    }

    public void setTransactionList(String[] transactionList) {
        this.transactionList = transactionList;
    }

    public byte[] getSignReqDt() {
        return signReqDt;
    }

    public void setSignReqDt(byte[] signReqDt) {
        this.signReqDt = signReqDt;
    }

    public MultiSignDataContext[] getMultiSignData() {
        return multiSignData;
    }

    public void setMultiSignDataFromJSON(String json) {
        try {
            multiSignData = new Gson().fromJson(json, MultiSignDataContext[].class);
        } catch (JsonSyntaxException e) {
            multiSignData = null;
        }
    }

    public AppendJob[] getAppendJobList() {
        if (appendJobList == null) {
            return new AppendJob[0];
        }
        AppendJob[] list = new AppendJob[appendJobList.length()];
        for (int i = 0; i < list.length; i++) {
            JSONObject item = appendJobList.optJSONObject(i);
            list[i] = item == null ? new AppendJob(null, null) : new AppendJob(item.optString("job", null), item.optString("transaction", null));
        }
        return list;
    }

    public void setAppendJobList(JSONArray appendJobList) {
        this.appendJobList = appendJobList;
    }
}
