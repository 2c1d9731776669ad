package com.dalleria.touchen.onepass.sdk.common;

public class LocalizeHelper {
}
