package com.dalleria.touchen.onepass.lib.ids;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Modifier;

public class JsonCodec {
    // Skips final and transient fields, so static constants such as command names are not serialized
    @Expose
    public final static Gson GSON = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL | Modifier.TRANSIENT)
            .disableHtmlEscaping()
            .create();
}
