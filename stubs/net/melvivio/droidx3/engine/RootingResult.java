package net.melvivio.droidx3.engine;

/**
 * Stand-in for the DroidX SDK's rooting-check record (outside code, not served by any registry):
 * type (severity, < 0 = error), path found, description, detail.
 */
public class RootingResult {
    private int type;
    private String path = "";
    private String description = "";
    private String detailDescription = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailDescription() {
        return detailDescription;
    }

    public void setDetailDescription(String detailDescription) {
        this.detailDescription = detailDescription;
    }

    /** String helper of the SDK; returns its argument unchanged (no decoding here). */
    public static String decodeString(String s) {
        return s;
    }

    /** String helper of the SDK; returns its argument unchanged (no decoding here). */
    public static String decryptString(String s) {
        return s;
    }
}
