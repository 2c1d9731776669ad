package net.melvivio.droidx3.common;

/** Stand-in for the DroidX SDK's engine state holder (outside code, not served by any registry). */
public final class DroidXState {
    public enum EngineState { ENGINE_STATE_IDLE, ENGINE_STATE_RUNNING }

    private static volatile EngineState state = EngineState.ENGINE_STATE_IDLE;

    private DroidXState() {
    }

    public static void SetEngineState(EngineState engineState) {
        state = engineState;
    }

    public static boolean IsRunning() {
        return state == EngineState.ENGINE_STATE_RUNNING;
    }

    /** String helper of the SDK; returns its argument unchanged (no decoding here). */
    public static String decryptString(String s) {
        return s;
    }
}
