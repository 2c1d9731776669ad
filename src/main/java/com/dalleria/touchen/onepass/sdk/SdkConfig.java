package com.dalleria.touchen.onepass.sdk;

import com.dalleria.touchen.onepass.sdk.structs.StateInfo;

/**
 * The SDK's current state kept by DataManager (cleared when the main flow releases everything).
 */
public class SdkConfig extends StateInfo {
}
