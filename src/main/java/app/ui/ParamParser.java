/*
 * Holds one entry made of an index, text, name, value, date and enabled flag. It is built either
 * from a delimited parameter string or from explicit values. Both constructors derive level from
 * the date through AppUtils.daysBetween, and the getters only return what was stored. decodeXor is
 * a separate static helper that reverses a two-key character XOR.
 */
package app.ui;

import android.content.Context;

import net.melvivio.droidx3.library_serviceR.R;

/**
 * 파라미터 파서
 */
public class ParamParser {
    public static final int LEVEL_NORMAL = 0;
    public static final int LEVEL_EXPIRED = 1;
    public static final int LEVEL_EXPIRING = 2;
    private int index;
    private String text;
    private String name;
    private String value;
    private String dateText;
    private int level;
    private boolean enabled;

    /**
     * Splits the string into pairs, then splits each pair into key and value. Unknown keys are
     * skipped, a repeated key overwrites the earlier value, and fields for absent keys keep their
     * defaults (null, 0, false, level 0). A non-numeric index or enabled value throws
     * NumberFormatException out of the constructor.
     */
    public ParamParser(String param) {
        String[] paramArr = param.split(R.decodeString(""));
        for (int i = 0; i < paramArr.length; i++) {
            String pair = paramArr[i];
            String[] keyVal = pair.split(androidx.swiperefreshlayout.R.m(""));
            if (keyVal[0].equals(R.decodeString(""))) {
                index = Integer.parseInt(keyVal[1]);
            } else if (keyVal[0].equals(androidx.swiperefreshlayout.R.m(""))) {
                // A text pair with no value part fails on keyVal[1]. The exception is logged and
                // text becomes empty, so parsing continues.
                try {
                    text = keyVal[1];
                } catch (Exception e) {
                    Logger2.logErrorTag(new StringBuilder().insert(0, R.decodeString("")).append(e.getMessage()).append(androidx.swiperefreshlayout.R.m("")).toString());
                    text = "";
                }
            } else if (keyVal[0].equals(R.decodeString(""))) {
                name = keyVal[1];
            } else if (keyVal[0].equals(androidx.swiperefreshlayout.R.m(""))) {
                value = keyVal[1];
            } else if (keyVal[0].equals(R.decodeString(""))) {
                dateText = keyVal[1];
                // below zero days: expired, under 30 days: expiring soon
                int m_days = (int) AppUtils.daysBetween(dateText);
                if (m_days < 0) {
                    level = 1;
                } else if (m_days < 30) {
                    level = 2;
                } else {
                    level = 0;
                }
            } else if (keyVal[0].equals(androidx.swiperefreshlayout.R.m(""))) {
                int enabledNum = Integer.parseInt(keyVal[1]);
                // Only 0 disables; any other integer, such as 2 or -1, enables.
                if (enabledNum == 0) {
                    enabled = false;
                } else {
                    enabled = true;
                }
            }
        }
    }

    public ParamParser(int index, String text, String name, String value, String date, boolean enabled) {
        this.index = index;
        this.text = text;
        this.name = name;
        this.value = value;
        this.dateText = date;
        this.enabled = enabled;
        // Same thresholds as the string constructor: -3 days gives 1, 12 gives 2, and 45 gives 0.
        int m_days = (int) AppUtils.daysBetween(date);
        if (m_days < 0) {
            level = 1;
        } else if (m_days < 30) {
            level = 2;
        } else {
            level = 0;
        }
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    /**
     * Passes the stored name and the context to AppUtils.getIssuerName and returns its result.
     */
    public String resolveName(Context context) {
        return AppUtils.getIssuerName(context, name);
    }

    public String getValue() {
        return value;
    }

    public String getDate() {
        return dateText;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Decodes from the end with two alternating XOR keys
    public static String decodeXor(String encoded) {
        // Positions counted from the end alternate between 0x5c and 0x32. For length 5, indices 4,
        // 2 and 0 use 0x5c and indices 3 and 1 use 0x32. The output has the same length as the
        // input.
        char[] decoded = new char[encoded.length()];
        for (int i = encoded.length() - 1; i >= 0; i--) {
            decoded[i] = (char) (encoded.charAt(i) ^ 0x5c);
            if (i - 1 < 0) {
                break;
            }
            i--;
            decoded[i] = (char) (encoded.charAt(i) ^ 0x32);
        }
        return new String(decoded);
    }
}
