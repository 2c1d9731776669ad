/*
 * Holds a single string constant, computed by R.m once when the class initializes.
 */
package app.ui;

import androidx.legacy.coreui.R;

public final class Labels {
    public static final String label = R.m("");
}
