package com.dalleria.touchen.onepass.sdk;

public class OPPlainViewActivity extends android.app.Activity {
}
