/*
 * Carries the fields of one server reply (status code and description, location, post data, a new
 * UAF request string, a custom challenge context, expired key IDs, a session key and any extra
 * tokens) and turns it to and from JSON through the shared GJson.gson instance. Callers fill it
 * with setters before toJson, or get a filled object back from fromJson. The token array is the
 * only field with logic of its own: addToken grows it by one element per call instead of keeping a
 * list.
 */
package com.priretec.fido.uaf.application;

import com.dalleria.touchen.onepass.sdk.context.CustomChallengeContext;

import java.util.ArrayList;
import java.util.Arrays;

public class ServerResponse {
    private int statusCode;
    private String description;
    private String location;
    /**
     * Stays null until the first addToken or setAdditionalTokens call, so getAdditionalTokens can
     * return null on a fresh object.
     */
    private Token[] additionalTokens = null;

    private String postData;
    private String newUAFRequest;
    /**
     * Package-private rather than private, so other classes in this package can reach it without
     * the accessors.
     */
    CustomChallengeContext customChallenge;
    private String[] expiredKeyIds;

    private String sessionKey;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String toJson(){
        return GJson.gson.toJson(this);
    }

    public static ServerResponse fromJson(String s){
        return GJson.gson.fromJson(s,ServerResponse.class);
    }

    public Token[] getAdditionalTokens() {
        return additionalTokens;
    }

    public void setAdditionalTokens(Token[] additionalTokens) {
        this.additionalTokens = additionalTokens;
    }

    /**
     * Returns a new array one element longer than arr, with obj as the last element, and leaves
     * arr itself as it was. Each call copies every element, so adding n tokens one at a time
     * copies about n²/2 references in total.
     */
    private Object[] appendToArray(Object obj, Object[] arr){
        ArrayList<Object> list = new ArrayList<>(Arrays.asList(arr));
        list.add(obj);
        // keep the runtime component type of the source array
        return list.toArray(Arrays.copyOf(arr, 0));
    }

    /**
     * The first token creates a one-element array, and each later token goes after the existing
     * ones, so the order of calls is kept. For example, adding A then B gives [A, B]. The cast
     * works because appendToArray builds its result with the runtime type of additionalTokens.
     */
    public void addToken(Token t){
        if(additionalTokens == null) {
            additionalTokens = new Token[1];
            additionalTokens[0] = t;
        }else
            additionalTokens = (Token[]) appendToArray(t,additionalTokens);
    }


    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public String getNewUAFRequest() {
        return newUAFRequest;
    }

    public void setNewUAFRequest(String newUAFRequest) {
        this.newUAFRequest = newUAFRequest;
    }

    public void setCustomChallenge(CustomChallengeContext customChallenge) {
        this.customChallenge = customChallenge;
    }

    public CustomChallengeContext getCustomChallenge() {
        return customChallenge;
    }

    public String[] getExpiredKeyIds() {
        return expiredKeyIds;
    }

    public void setExpiredKeyIds(String[] expiredKeyIds) {
        this.expiredKeyIds = expiredKeyIds;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
