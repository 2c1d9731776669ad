/*
 * Mutable holder that pairs a certificate alias and file path with the AppConfig4 manager it was
 * created for.
 */
package app.ui;

public class CertEntry {
    public String alias;
    public String filePath;
    public final AppConfig4 manager;

    public CertEntry(AppConfig4 manager) {
        this.manager = manager;
    }
}
