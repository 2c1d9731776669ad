/*
 * Holds a relying-party context and a FIDO context, each kept twice: as a JSON string field that
 * is serialized and as a transient parsed object used in code. loadFromJson reads the outer JSON
 * and parses each non-null string into its object. toJson goes the other way, refreshing the
 * string fields from the objects before serializing this instance. The two sides are synced only
 * inside those two methods, so a change made through setRpc or setFidoc reaches the strings only
 * at the next toJson.
 */
package com.priretec.fido.uaf.application;

import com.priretec.fido.uaf.auth.assertion.RegAssertionDecoder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class UAFContext {

    private String rpContext;

    /**
     * Transient, so serialization skips it and its content travels only through rpContext. It
     * starts as an empty RpContext, so getRpc is not null unless setRpc(null) was called.
     */
    private transient RpContext rpc = new RpContext();

    private String fidoContext;

    private transient FidoContext fidoc = new FidoContext();


    /**
     * A malformed outer document becomes a plain Exception. A malformed inner context is only
     * printed, and rpc or fidoc keep their previous values. The string fields are read from the
     * temporary uafCtx and are not copied into this instance's rpContext and fidoContext.
     */
    public void loadFromJson(String s)throws Exception{
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        UAFContext uafCtx;
        try {
            uafCtx = gson.fromJson(s, UAFContext.class);
        }catch (JsonSyntaxException e){
            throw new Exception(RegAssertionDecoder.decodeString(""));
        }
        if(uafCtx.getRpContext() != null) {
            try {
                rpc = RpContext.fromJson(uafCtx.getRpContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(uafCtx.getFidoContext() != null) {
            try{
                fidoc = FidoContext.fromJson(uafCtx.getFidoContext());
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    public String toJson() {
        // When a context is null or isEmpty reports true, its string field is left unchanged, so a
        // fresh instance with empty contexts serializes with both strings still null.
        if(rpc != null && !rpc.isEmpty())
            this.rpContext = rpc.toJson();


        if(fidoc != null &&!fidoc.isEmpty())
            this.fidoContext = fidoc.toJson();

        return GJson.gson.toJson(this);
    }

    public String getRpContext() {
        return rpContext;
    }

    public RpContext getRpc() {
        return rpc;
    }

    public void setRpc(RpContext rpc) {
        this.rpc = rpc;
    }

    public String getFidoContext() {
        return fidoContext;
    }

    public FidoContext getFidoc() {
        return fidoc;
    }

    public void setFidoc(FidoContext fidoc) {
        this.fidoc = fidoc;
    }

    // XORs the characters from the end with the alternating keys 103 and 34
    public static String unscramble(String s) {
        int index = s.length();
        char[] result = new char[index];
        --index;

        while(index >= 0) {
            char current = s.charAt(index);
            result[index] = (char)(current ^ 103);
            --index;
            if (index < 0) {
                break;
            }

            result[index] = (char)(s.charAt(index) ^ 34);
            --index;
        }

        return new String(result);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decodeString(String s) {
        return s;
    }
}
