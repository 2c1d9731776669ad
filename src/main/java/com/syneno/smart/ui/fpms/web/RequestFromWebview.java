/*
 * Holds one request received from the web view as five string fields, filled either by parseJson
 * from a JSON text or through the setters. parseJson requires the name entry and aborts with a
 * RuntimeException when it cannot be read, while label, path, data and kind fall back to empty
 * strings. The JSON keys and the toString separators come from the static m helpers of the
 * imported R classes, not from literals. A static helper turns scrambled text back into readable
 * text with XOR.
 */
package com.syneno.smart.ui.fpms.web;

import androidx.annotation.NonNull;
import androidx.arch.core.R;

import kr.co.cynenia.fpms.util.FPMSLogger;

import org.json.JSONObject;

/**
 * Webview에서 받은 결과
 */

public class RequestFromWebview {

    /**
     * The only required entry: parseJson fails as a whole when it cannot be read.
     */
    private String name;
    private String label;
    private String data;
    private String path;
    private String kind;

    public void parseJson(String jsonString)
    {

        try {
            JSONObject jObject = new JSONObject(jsonString);

            // A failure here is not absorbed but passed on to the outer catch. Because name is
            // read first, none of the other fields are assigned in that call, so they keep their
            // earlier values.
            try{
                name = jObject.getString(R.m(""));
            }catch (Exception e)
            {
                throw e;
            }

            // Each optional entry falls back to an empty string, never null, when it is missing or
            // unreadable.
            try{
                label = jObject.getString(androidx.transition.R.m(""));
            }catch (Exception e)
            {
                label = "";
            }

            try{
                path = jObject.getString(R.m(""));
            }catch (Exception e)
            {
                path = "";
            }

            try{
                data = jObject.getString(androidx.transition.R.m(""));
            }catch (Exception e)
            {
                data = "";
            }

            try{
                kind = jObject.getString(R.m(""));
            }catch (Exception e)
            {
                kind = "";
            }

        }catch (Exception e)
        {
            // Any failure is printed, logged as a warning and rethrown unchecked, so parseJson
            // declares no checked exception.
            e.printStackTrace();
            FPMSLogger.w(e.toString());
            RuntimeException runtimeException = new RuntimeException(e);
            throw runtimeException;
        }

    }

    public String getData() {
        return data;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public void setKind(String kind)
    {
        this.kind = kind;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getKind() {
        return kind;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    // XOR-decodes the text with two keys, alternating from the last character backwards
    public static String unscrambleText(String codeDisplayName)
    {
        // A null input throws NullPointerException here, and an empty one returns an empty string.
        char[] buffer = codeDisplayName.toCharArray();
        char[] chars  = new char[buffer.length];
        int flagValue = 109;
        int flagValue2 = 0x50;

        // Walks backwards two characters per pass. For a 3-character input, index 2 uses
        // flagValue2, index 1 uses flagValue and index 0 uses flagValue2, so the key pattern is
        // anchored at the end.
        for(int i = buffer.length-1; i>=0; i--)
        {
            chars[i] = (char)(buffer[i] ^ flagValue2);
            i--;
            if( i>= 0)
                chars[i] = (char)(buffer[i] ^ flagValue);
        }
        return new String(chars);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // path is not part of this text.
        sb.append(androidx.transition.R.m(""))
                .append(name).append(R.m(""))
                .append(label).append(androidx.transition.R.m(""))
                .append(data).append(R.m(""))
                .append(kind).append(androidx.transition.R.m(""));


        return sb.toString();
    }
}
