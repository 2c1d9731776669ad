// Stand-in for the vendor common library (com.dalleria.common, not in the tree and not served by any
// registry): one signed item of a multi-sign answer, written with Gson and handed on as a Parcelable.
package com.dalleria.common.context.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ResponseMultiSignDataContext implements Parcelable {
    private String signReqId;
    private String signType;
    private String signedData;

    public ResponseMultiSignDataContext() {
    }

    protected ResponseMultiSignDataContext(Parcel in) {
        signReqId = in.readString();
        signType = in.readString();
        signedData = in.readString();
    }

    public static final Creator<ResponseMultiSignDataContext> CREATOR = new Creator<ResponseMultiSignDataContext>() {
        @Override
        public ResponseMultiSignDataContext createFromParcel(Parcel in) {
            return new ResponseMultiSignDataContext(in);
        }

        @Override
        public ResponseMultiSignDataContext[] newArray(int size) {
            return new ResponseMultiSignDataContext[size];
        }
    };

    public void setSignReqId(String signReqId) {
        this.signReqId = signReqId;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }

    public String toJSON() {
        return new Gson().toJson(this);
    }

    public JsonObject toJsonObject() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(signReqId);
        dest.writeString(signType);
        dest.writeString(signedData);
    }
}
