package dorlato.codeguard;

/**
 * Runs checker.runCheck on this new thread instead of the caller's.
 */
class DeviceCheckThread extends Thread {
    final DeviceInfoChecker checker;

    DeviceCheckThread(DeviceInfoChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        this.checker.runCheck();
    }
}
