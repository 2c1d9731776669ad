// Stand-in for the OnePass SDK's structs package (no file in the first commit): a job appended to a
// job of the server's job list (its name and transaction).
package com.dalleria.touchen.onepass.sdk.structs;

public class AppendJob {
    private final String job;
    private final String transaction;

    public AppendJob(String job, String transaction) {
        this.job = job;
        this.transaction = transaction;
    }

    public String getJob() {
        return job;
    }

    public String getTransaction() {
        return transaction;
    }
}
