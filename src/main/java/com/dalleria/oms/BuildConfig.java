package com.dalleria.oms;

public final class BuildConfig {
    public static final String assetsFolder = "defaultAssets";

    public static final String versionName = "2.0.33.3";

    public static final String flavorSuffix = "";
    public static final String buildType = "release";

    public static final boolean isDebuggable = false;
    public static final String packageName = "com.dalleria.oms";
}
