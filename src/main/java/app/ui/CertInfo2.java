/*
 * Wraps a parsed parameter record and presents its fields as certificate details for display:
 * subject, serial, owner, short name, status code, and status icon and text resources. The getters
 * read the wrapped record and keep no state of their own.
 */
package app.ui;

import android.content.Context;

import androidx.lifecycle.livedata.core.R;

public class CertInfo2 {
    private ParamParser data;

    public CertInfo2(ParamParser paramParser) {
        this.data = paramParser;
    }

    public CertInfo2(int i, String str, String str2, String str3, String str4, boolean z) {
        this.data = new ParamParser(i, str, str2, str3, str4, z);
    }

    public String getSubject() {
        // The subject is taken from the record's date field, with every match of the first
        // argument replaced by the second; replaceAll treats its first argument as a regular
        // expression.
        return data.getDate().replaceAll(R.m(""), com.lordara.keystore.R.m(""));
    }

    public String getSerial() {
        return data.getName();
    }

    public String getOwner() {
        return data.getValue();
    }

    public String getOwnerName(Context context) {
        return data.resolveName(context);
    }

    public String getDisplayName() {
        return getShortName(true);
    }

    public String getShortName(boolean z) {
        int lastIndexOf;
        // The shortened form applies only when z is true, the record's name matches a fixed string
        // ignoring case, and the last separator in the text lies past index 3. The text is then
        // cut just after it: with the separator at index 6, the first 7 characters are returned.
        if (z && R.m("").equalsIgnoreCase(data.getName()) && (lastIndexOf = data.getText().lastIndexOf(com.lordara.keystore.R.m(""))) > 3) {
            return data.getText().substring(0, lastIndexOf + 1);
        }
        return data.getText();
    }

    public int getStatusCode() {
        return data.getIndex();
    }

    public int getStatusIconRes() {
        // Level 1 maps to the _03 icon and level 2 to _02; level 0 and any unknown level fall back
        // to _01.
        switch (data.getLevel()) {
            case 0:
            default:
                return com.syneno.csb.R.drawable.ico_certi_status_01;
            case 1:
                return com.syneno.csb.R.drawable.ico_certi_status_03;
            case 2:
                return com.syneno.csb.R.drawable.ico_certi_status_02;
        }
    }

    public int getStatusTextRes() {
        // Uses the same level mapping as the icon: 1 is invalid, 2 is renewal, and 0 or anything
        // else reads as valid.
        switch (data.getLevel()) {
            case 0:
            default:
                return com.syneno.csb.R.string.cert_status_valid;
            case 1:
                return com.syneno.csb.R.string.cert_status_invalid;
            case 2:
                return com.syneno.csb.R.string.cert_status_renewal;
        }
    }

    // XORs the characters from the end, alternately with 0x30 and 3
    public static String xorMask(String str) {
        int length = str.length();
        char[] cArr = new char[length];
        int i = length - 1;
        // Each pass handles two characters. With an odd length the last pass covers only index 0,
        // which gets the 0x30 mask; length 3 masks index 2 with 0x30, index 1 with 3 and index 0
        // with 0x30.
        while (i >= 0) {
            int i2 = i - 1;
            cArr[i] = (char) (str.charAt(i) ^ '0');
            if (i2 >= 0) {
                i = i2 - 1;
                cArr[i2] = (char) (str.charAt(i2) ^ 3);
            } else {
                i = i2;
            }
        }
        return new String(cArr);
    }

}
