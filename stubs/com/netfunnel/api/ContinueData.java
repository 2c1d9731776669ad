package com.netfunnel.api;

/**
 * Stand-in for the Netfunnel SDK's queue-progress record (see {@link Netfunnel}): how many callers
 * wait ahead of this one and behind it.
 */
public class ContinueData {
    private final int waitCount;
    private final int nextCount;

    ContinueData(int waitCount, int nextCount) {
        this.waitCount = waitCount;
        this.nextCount = nextCount;
    }

    public float getCurrentWaitTimeSecond() {
        return 0f;
    }

    public float getCurrentWaitPercent() {
        return waitCount == 0 ? 100f : 0f;
    }

    public int getCurrentWaitCount() {
        return waitCount;
    }

    public int getCurrentNextCount() {
        return nextCount;
    }

    public int getAcountNotice() {
        return 0;
    }

    public int getUpdateAcount() {
        return 0;
    }
}
