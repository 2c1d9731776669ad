// Stand-in for the vendor common library (com.dalleria.common, not in the tree and not served by any
// registry): a JSON data bean read with Gson; the field names follow the getters.
package com.dalleria.common.context.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;

public class AdditionalInfoContext {
    private static final Gson GSON = new Gson();

    private String avlblTime;
    private AdditionalCertInfoContext[] certInfoContext;
    private String customChallenge;
    private String deviceId;
    private AdditionalIssueInfoContext issueInfoContext;
    private String job;
    private String jobType;
    private MultiSignDataContext[] multiSignData;
    private String[] onScreen;
    private String packageNm;
    private String serviceAppId;
    private String serviceEventId;
    private String serviceURL;
    private String serviceUserId;
    private String trId;
    private String transaction;
    private String[] transactionList;

    public static AdditionalInfoContext fromJSON(String json) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, AdditionalInfoContext.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String toJSON() {
        return GSON.toJson(this);
    }

    public String getAvlblTime() {
        return avlblTime;
    }

    public AdditionalCertInfoContext[] getCertInfoContext() {
        return certInfoContext;
    }

    public String getCustomChallenge() {
        return customChallenge;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public AdditionalIssueInfoContext getIssueInfoContext() {
        return issueInfoContext;
    }

    public String getJob() {
        return job;
    }

    public String getJobType() {
        return jobType;
    }

    public MultiSignDataContext[] getMultiSignData() {
        return multiSignData;
    }

    public String[] getOnScreen() {
        return onScreen;
    }

    public String getPackageNm() {
        return packageNm;
    }

    public String getServiceAppId() {
        return serviceAppId;
    }

    public String getServiceEventId() {
        return serviceEventId;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public String getServiceUserId() {
        return serviceUserId;
    }

    public String getTrId() {
        return trId;
    }

    public byte[] getTransaction() {
        return transaction == null ? null : transaction.getBytes(StandardCharsets.UTF_8);
    }

    public String[] getTransactionList() {
        return transactionList;
    }
}
