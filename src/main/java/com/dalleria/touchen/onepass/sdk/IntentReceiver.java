package com.dalleria.touchen.onepass.sdk;

public class IntentReceiver {
}
