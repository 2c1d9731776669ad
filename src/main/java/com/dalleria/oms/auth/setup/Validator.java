package com.dalleria.oms.auth.setup;

import com.dalleria.common.logger.OnePassLogger;

/**
 * Checks a prepared setup item (request description or generated key) before it is used.
 */
public class Validator {

    public static boolean validate(String value, String tag) {
        boolean valid = value != null && !value.isEmpty();
        OnePassLogger.i(tag, "validate", String.valueOf(valid));
        return valid;
    }

    public static boolean validate(byte[] value, String tag) {
        boolean valid = value != null && value.length > 0;
        OnePassLogger.i(tag, "validate", String.valueOf(valid));
        return valid;
    }
}
