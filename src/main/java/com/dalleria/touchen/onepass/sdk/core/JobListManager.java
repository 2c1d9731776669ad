/*
 * Turns a JSON array of job objects into an array of InfoJob entries and then hands them out one
 * at a time. parseJobs copies each object's known keys into a new InfoJob, passes the array and
 * any nested appendJobLists through RaonUtil.sortJsonArray with the order key, and stamps each
 * entry with the current main job. nextJob then walks the array with a cursor: it returns each job
 * in turn, then a synthetic job marked complete once all are used, or null when there were no
 * jobs. Call setMainJob before parseJobs, since each parsed entry copies mainJob at parse time.
 */
package com.dalleria.touchen.onepass.sdk.core;

import android.content.Context;

import com.priretec.fido.uaf.processor.AuthPubKey;
import com.priretec.fido.uaf.util.ByteHelper;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.touchen.onepass.sdk.common.LocalizeHelper;
import com.dalleria.touchen.onepass.sdk.common.RaonUtil;
import com.dalleria.touchen.onepass.sdk.structs.InfoJob;

import org.json.JSONArray;
import org.json.JSONException;

public class JobListManager {

    private static final String LOG_TAG = "OPJobListManager";

    /**
     * Job name given to the synthetic entry that nextJob returns after the last real job.
     */
    public static final String JOB_COMPLETE = "complete";

    public InfoJob jobs[];
    /**
     * jobCount comes from parsing, nextIndex is the next slot nextJob hands out, and currentIndex
     * is the slot last handed out, or -1 before the first.
     */
    private int jobCount;
    private int nextIndex;
    private int currentIndex;

    private String mainJob;
    private String subJob;
    private String clientType;
    private String signData;
    private String transaction;
    private String transactionType;

    /**
     * Begins with no jobs and with the cursor before the first slot.
     */
    public JobListManager() {
        reset();
    }

    public void setMainJob(String job) {
        mainJob = job;
    }

    public String getMainJob() {
        return mainJob;
    }

    public String getLocalizedMainJob(Context context) {
        return LocalizeHelper.getLocalizedString(mainJob, context);
    }

    /**
     * Clears the array and rewinds the cursor but leaves jobCount and the string fields unchanged.
     */
    public void reset() {
        jobs = null;
        nextIndex = 0;
        currentIndex = -1;
    }

    public InfoJob[] getJobs() {
        return jobs;
    }

    public int getJobCount() {
        return jobCount;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientType() {
        return clientType;
    }

    public String getSubJob() {
        return subJob;
    }

    public void setSubJob(String job) {
        subJob = job;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getSignData() {
        return signData;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    /**
     * Gives null before the first nextJob call, because currentIndex is still -1 then.
     */
    public InfoJob getCurrentJob() {
        if (jobs != null && jobs.length > 0 && currentIndex >= 0) {
            return jobs[currentIndex];
        }
        return null;
    }

    public int getNextIndex() {
        return nextIndex;
    }

    /**
     * With two jobs: the first call returns jobs[0] and leaves nextIndex at 1, the second returns
     * jobs[1] and leaves it at 2, and every later call finds 2 <= 2 and returns a new complete
     * job.
     */
    public InfoJob nextJob() {
        OnePassLogger.d(LOG_TAG, ByteHelper.decodeString(""), AuthPubKey.decodeString(""));
        InfoJob job = new InfoJob();
        if (jobCount <= nextIndex) {
            // A count of 0 means parsing found nothing or failed, so null tells the caller there
            // is no flow, unlike the complete marker.
            if (jobCount == 0) {
                OnePassLogger.w(LOG_TAG, ByteHelper.decodeString(""), AuthPubKey.decodeString(""));
                job = null;
            } else {
                // All jobs handled: report completion
                OnePassLogger.i(LOG_TAG, ByteHelper.decodeString(""), AuthPubKey.decodeString(""));
                // A fresh InfoJob is built each time, and currentIndex still points at the last
                // real job.
                job.setJob(JOB_COMPLETE);
            }
        } else {
            // Records the slot before moving on, so getCurrentJob returns the job just given out.
            currentIndex = nextIndex;
            job = jobs[nextIndex++];
        }
        if (job != null) {
            OnePassLogger.i(LOG_TAG, ByteHelper.decodeString(""), AuthPubKey.decodeString("") + job.getJob());
        }
        OnePassLogger.d(LOG_TAG, ByteHelper.decodeString(""), AuthPubKey.decodeString(""));
        return job;
    }

    /**
     * Returns the number of jobs: the input length on success, 0 for an empty array, or 0 after a
     * JSON error.
     */
    public int parseJobs(JSONArray jobArray) {
        OnePassLogger.d(LOG_TAG, ByteHelper.decodeString(""), AuthPubKey.decodeString(""));

        jobs = null;
        jobCount = jobArray.length();

        // Returns early for an empty input, with jobs null and jobCount 0, so nextJob will give
        // null.
        if (jobCount <= 0) {
            OnePassLogger.d(LOG_TAG, ByteHelper.decodeString(""), AuthPubKey.decodeString(""));
            return jobCount;
        }

        reset();

        try {
            JSONArray newJobJSON = new JSONArray();

            // The loop runs over the array that comes back, so its length sets the size of jobs.
            newJobJSON = RaonUtil.sortJsonArray(jobArray, orderKey);

            int length = newJobJSON.length();

            jobs = new InfoJob[length];

            OnePassLogger.i(LOG_TAG, ByteHelper.decodeString(""), AuthPubKey.decodeString("") + length);

            for (int i = 0; i < length; i++) {
                InfoJob jobInfo = new InfoJob();

                jobInfo.setMainJob(mainJob);
                // getJSONObject and getString throw JSONException when an entry is not an object
                // or has no job key, which ends the loop in the catch block.
                jobInfo.setJob(newJobJSON.getJSONObject(i).getString(jobKey));
                if (newJobJSON.getJSONObject(i).has(fidoClientTypeKey))
                    jobInfo.setFidoClientType(newJobJSON.getJSONObject(i).getString(fidoClientTypeKey));
                // Nested job lists are passed through the same sort with the same order key as the
                // top level.
                if (newJobJSON.getJSONObject(i).has(appendJobListsKey))
                    jobInfo.setAppendJobList(RaonUtil.sortJsonArray(newJobJSON.getJSONObject(i).getJSONArray(appendJobListsKey), orderKey));
                if (newJobJSON.getJSONObject(i).has(transactionKey)) {
                    jobInfo.setTransaction(newJobJSON.getJSONObject(i).getString(transactionKey));
                }
                // optString turns each element into text rather than throwing on a non-string
                // entry.
                if (newJobJSON.getJSONObject(i).has(transactionListKey)) {
                    JSONArray transactionList = newJobJSON.getJSONObject(i).getJSONArray(transactionListKey);
                    int transactionListCount = transactionList.length();
                    String[] transactions = new String[transactionListCount];
                    for (int j = 0; j < transactionListCount; j++) {
                        transactions[j] = transactionList.optString(j);
                    }
                    jobInfo.setTransactionList(transactions);
                }
                if (newJobJSON.getJSONObject(i).has(transTypeKey)) {
                    jobInfo.setTransType(newJobJSON.getJSONObject(i).getString(transTypeKey));
                }
                if (newJobJSON.getJSONObject(i).has(signReqDtKey)) {
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    jobInfo.setSignReqDt(newJobJSON.getJSONObject(i).getString(signReqDtKey).getBytes());
                }
                if (newJobJSON.getJSONObject(i).has(multiSignDataKey)) {
                    jobInfo.setMultiSignDataFromJSON(newJobJSON.getJSONObject(i).getString(multiSignDataKey));
                }
                jobs[i] = jobInfo;
            }
        } catch (JSONException ex) {
            OnePassLogger.e(LOG_TAG, ByteHelper.decodeString(""), AuthPubKey.decodeString("") + ex.getMessage());
            // Zeroing the count makes nextJob return null, whatever entries were filled before the
            // error.
            jobCount = 0;
        }

        OnePassLogger.d(LOG_TAG, ByteHelper.decodeString(""), AuthPubKey.decodeString(""));
        return jobCount;
    }

    /**
     * Instance field initializers run before the constructor body, so these keys are set before
     * any parseJobs call.
     */
    private final String appendJobListsKey = "appendJobLists";

    private final String jobKey = "job";
    private final String orderKey = "order";
    private final String fidoClientTypeKey = "fidoClientType";
    private final String transactionKey = "transaction";
    private final String transactionListKey = "transactionList";
    private final String transTypeKey = "transType";
    private final String signReqDtKey = "signReqDt";
    private final String multiSignDataKey = "multiSignData";

}
