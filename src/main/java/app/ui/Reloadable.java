/*
 * Single-method contract for anything that can be asked to reload its content.
 */
package app.ui;

public interface Reloadable {
    void reload();
}
