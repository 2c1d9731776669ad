/*
 * Holds how one CertFragment screen is created: its class, argument bundle and tag, two flags, and
 * the owning CertFragment. The raw Class parameter is assigned without a check, so callers must
 * pass a CertFragment subclass.
 */
package app.ui;

import android.os.Bundle;

public class TabInfo {
    public final CertFragment owner;
    public Class<? extends CertFragment> clazz;
    public Bundle args;
    public String tag;
    public boolean isSticky, isSingleTop;

    public TabInfo(CertFragment owner, Class clazz, Bundle args, String tag, boolean isSticky, boolean isSingleTop) {
        this.owner = owner;
        this.clazz = clazz;
        this.args = args;
        this.tag = tag;
        this.isSticky = isSticky;
        this.isSingleTop = isSingleTop;
    }
}
