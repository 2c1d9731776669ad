package com.dalleria.oms.asm.api.dialog;

public class ASMAccessSilentDlgHelper {
}
