// Stand-in for a callback of the vendor private-certificate module (no file in the first commit).
package com.dalleria.touchen.onepass.privatecertmanager.callback;

import android.os.Bundle;

public interface IOPResultCallback {
    void onResult(int resultCode, String resultMsg, Bundle resultBundle);
}
