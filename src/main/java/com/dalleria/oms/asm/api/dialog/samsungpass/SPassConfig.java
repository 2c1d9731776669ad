package com.dalleria.oms.asm.api.dialog.samsungpass;

import com.dalleria.oms.asm.StringDecoderA;

/**
 * Samsung Pass certificate settings: address of the bank's CA (hidden).
 */
public class SPassConfig {
    public static String CA_INFO_ADDRESS = StringDecoderA.decode("");
}
