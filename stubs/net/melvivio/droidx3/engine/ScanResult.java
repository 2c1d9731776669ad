package net.melvivio.droidx3.engine;

import java.io.Serializable;

/**
 * Stand-in for the DroidX SDK's scan result (outside code, not served by any registry).
 * type: 0 normal, -1 / -2 engine error, -100 engine busy; resultCode: 0 clean, 1 malware, 2 PUA.
 */
public class ScanResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String packageName;
    private String targetPath;
    private int type;
    private int resultCode;
    private String description;
    private String description2;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }
}
