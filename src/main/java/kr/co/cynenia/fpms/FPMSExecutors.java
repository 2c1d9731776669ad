package kr.co.cynenia.fpms;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's background threads: one for the local database, a small pool for the network.
 */
class FPMSExecutors {
    private static FPMSExecutors instance;
    private final Executor diskIO = Executors.newSingleThreadExecutor();
    private final Executor networkIO = Executors.newFixedThreadPool(3);

    static synchronized FPMSExecutors getInstance() {
        if (instance == null) {
            instance = new FPMSExecutors();
        }
        return instance;
    }

    Executor getDiskIO() {
        return diskIO;
    }

    Executor getNetworkIO() {
        return networkIO;
    }
}
