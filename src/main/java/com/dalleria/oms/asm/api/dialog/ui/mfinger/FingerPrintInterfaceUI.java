package com.dalleria.oms.asm.api.dialog.ui.mfinger;

import com.priretec.fido.sw.asm.api.ASMAccessDlgSDKHelper;

/**
 * Resource names of the fingerprint screen (hidden).
 */
public class FingerPrintInterfaceUI {
    public static String resName_containerLayout = ASMAccessDlgSDKHelper.decodeXorString("");
}
