/*
 * Holds one menu item (id, title, enabled flag and URL) together with the intro activity it
 * belongs to. All values are set once in the constructor, and only getters follow.
 */
package app.ui;

import com.syneno.smart.ui.main.IntroActivity;

public class MenuEntry {
    public final IntroActivity activity;
    private int menuId;
    private String title;
    private boolean enabled;
    private String url;

    public MenuEntry(IntroActivity introActivity, int i, String str, boolean z, String str2) {
        this.activity = introActivity;
        this.menuId = i;
        this.title = str;
        this.enabled = z;
        this.url = str2;
    }

    public int getMenuId() {
        return this.menuId;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getUrl() {
        return this.url;
    }
}
