package net.melvivio.droidx3.common;

/**
 * Stand-in for the DroidX anti-malware SDK's constants (outside code, not served by any registry):
 * Bundle / queue keys exchanged between the library service, its ScanController and the manager.
 */
public final class Constants {
    private Constants() {
    }

    public static final String DX_ACTION = "dx_action";
    public static final String DX_ENGINE_UPDATE = "dx_engine_update";
    public static final String DX_MALWARE_REMOVE_TYPE = "dx_malware_remove_type";
    public static final String DX_QUEUE_FILE = "dx_queue_file";
    public static final String DX_QUEUE_PACKAGE = "dx_queue_package";
    public static final String DX_QUEUE_TYPE = "dx_queue_type";
    public static final String DX_SCAN_RESULT = "dx_scan_result";
    public static final String DX_SCAN_TYPE = "dx_scan_type";
    public static final String DX_SCAN_PATH = "dx_scan_path";

    /** Request actions of the manager's messages to the service (DX_ACTION of sendMessage). */
    public static final int ACTION_UPDATE = 1;
    public static final int ACTION_ROOTING = 2;
    public static final int ACTION_SCAN = 3;
}
