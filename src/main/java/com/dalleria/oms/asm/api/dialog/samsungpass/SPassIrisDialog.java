package com.dalleria.oms.asm.api.dialog.samsungpass;

public class SPassIrisDialog {
}
