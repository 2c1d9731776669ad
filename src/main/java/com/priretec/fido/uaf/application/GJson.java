package com.priretec.fido.uaf.application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Shared Gson instance of the UAF application messages.
 */
public class GJson {
    public static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
}
