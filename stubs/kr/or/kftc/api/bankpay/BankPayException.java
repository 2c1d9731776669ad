package kr.or.kftc.api.bankpay;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the KFTC BankPay SDK's exception (see {@link BankPay}); parcelable so it can travel in a Bundle. */
public class BankPayException extends Exception implements Parcelable {

    public BankPayException(String message) {
        super(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getMessage());
    }

    public static final Creator<BankPayException> CREATOR = new Creator<BankPayException>() {
        @Override
        public BankPayException createFromParcel(Parcel in) {
            return new BankPayException(in.readString());
        }

        @Override
        public BankPayException[] newArray(int size) {
            return new BankPayException[size];
        }
    };
}
