package com.netfunnel.api;

/**
 * Stand-in for the Netfunnel SDK's queue-progress record (see {@link Netfunnel}): without a queue
 * nothing is waiting.
 */
public class ContinueData {
    public float getCurrentWaitTimeSecond() {
        return 0f;
    }

    public float getCurrentWaitPercent() {
        return 100f;
    }

    public int getCurrentWaitCount() {
        return 0;
    }

    public int getCurrentNextCount() {
        return 0;
    }

    public int getAcountNotice() {
        return 0;
    }

    public int getUpdateAcount() {
        return 0;
    }
}
