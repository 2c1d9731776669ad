package com.dalleria.oms.asm.api.dialog.samsungpass;

/**
 * Host setting of the Samsung Pass screens: Samsung's own system UI or the SDK's dialogs.
 */
public class SpassManager {
    private static boolean systemUI = false;

    public static void SetIsSystemUI(boolean useSystemUI) {
        systemUI = useSystemUI;
    }

    public static boolean GetIsSystemUI() {
        return systemUI;
    }
}
