package com.dalleria.oms.auth.utility.crypto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of {@link KSHsmNet}: the session is not written to the parcel, the open one is
 * handed on.
 */
public class HsmNetCreator implements Parcelable.Creator<KSHsmNet> {
    @Override
    public KSHsmNet createFromParcel(Parcel source) {
        return KSHsmNet.instance;
    }

    @Override
    public KSHsmNet[] newArray(int size) {
        return new KSHsmNet[size];
    }
}
