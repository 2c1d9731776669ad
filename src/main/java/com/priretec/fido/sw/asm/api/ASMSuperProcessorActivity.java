package com.priretec.fido.sw.asm.api;

import android.app.Activity;

/**
 * Base of the ASM user-verification screens (fingerprint, biometric prompt, PIN, Samsung Pass):
 * resolves the screens' resources by type and name.
 */
public class ASMSuperProcessorActivity extends Activity {

    public int getResourceId(String type, String name) {
        return getResources().getIdentifier(name, type, getPackageName());
    }
}
