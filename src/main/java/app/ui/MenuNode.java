/*
 * Plain data holder for one menu entry built by MenuConfigParser: text, link, icon, code and path
 * strings, enabled and expanded flags, and a list of child nodes, so entries can form a tree. The
 * constructor sets every field to null or false, and children stays null, not an empty list, until
 * something assigns it.
 */
package app.ui;

import java.util.ArrayList;

public class MenuNode {
    public final MenuConfigParser owner;
    public String title;
    public String url;
    public boolean enabled;
    public String iconUrl;
    public String code;
    public String label;
    public String path;
    public boolean expanded;
    public String description;
    public String parentName;
    public ArrayList<MenuNode> children;

    public MenuNode(MenuConfigParser menuConfigParser) {
        this.owner = menuConfigParser;
        this.title = null;
        this.url = null;
        this.enabled = false;
        this.iconUrl = null;
        this.code = null;
        this.label = null;
        this.path = null;
        this.expanded = false;
        this.description = null;
        this.parentName = null;
        this.children = null;
    }
}
