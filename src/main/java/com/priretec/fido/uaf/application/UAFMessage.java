/*
 * Wraps a UAF protocol message string together with free-form additional data, and converts the
 * pair to and from JSON through the shared GJson.gson instance.
 */
package com.priretec.fido.uaf.application;

public class UAFMessage {
    private String uafProtocolMessage;
    /**
     * Typed as Object, so after fromJson its runtime type is whatever the parser chooses for that
     * JSON, not the type that was set before toJson.
     */
    private Object additionalData;

    public UAFMessage(){

    }

    public String getUafProtocolMessage() {
        return uafProtocolMessage;
    }

    public void setUafProtocolMessage(String uafProtocolMessage) {
        this.uafProtocolMessage = uafProtocolMessage;
    }

    public Object getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(Object additionalData) {
        this.additionalData = additionalData;
    }

    public String toJson(){
        return GJson.gson.toJson(this);
    }

    public static UAFMessage fromJson(String json)throws Exception{
        return GJson.gson.fromJson(json,UAFMessage.class);
    }
}
