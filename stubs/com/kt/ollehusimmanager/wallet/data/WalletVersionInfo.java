package com.kt.ollehusimmanager.wallet.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the USIM wallet service's version record (com.kt.ollehusimmanager.wallet.data, outside
 * code): the service fills the version text; until then it is empty.
 */
public class WalletVersionInfo implements Parcelable {
    private String version = "";

    public WalletVersionInfo() {
    }

    protected WalletVersionInfo(Parcel in) {
        version = in.readString();
    }

    public String getVersion() {
        return version;
    }

    public void readFromParcel(Parcel in) {
        version = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
    }

    public static final Creator<WalletVersionInfo> CREATOR = new Creator<WalletVersionInfo>() {
        @Override
        public WalletVersionInfo createFromParcel(Parcel in) {
            return new WalletVersionInfo(in);
        }

        @Override
        public WalletVersionInfo[] newArray(int size) {
            return new WalletVersionInfo[size];
        }
    };
}
