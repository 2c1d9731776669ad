// Stand-in for the OnePass SDK's structs / util packages (no file in the first commit): the authenticator
// list grouped for the chooser screen, and the SDK's UI state.
package com.dalleria.touchen.onepass.sdk.util;

import android.app.Activity;

import com.dalleria.touchen.onepass.sdk.structs.AuthenticatorGroupList;

public class OPUIHelper {
    private static final AuthenticatorGroupList currentState = new AuthenticatorGroupList();

    public static AuthenticatorGroupList getCurrentState() {
        return currentState;
    }

    /** label of the chooser screen: the host app's label */
    public static String getLabel(Activity activity) {
        return String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
    }

    /** no FIDO client session is connected */
    public static boolean isConnected() {
        return false;
    }
}
