// Stand-in for kr.co.cynenia.common.base.converter.CaseFormatter (vendor base library with no
// file in the first commit): lowCamelCase / UpperCamelCase names to snake_case.
package kr.co.cynenia.common.base.converter;

import java.util.Locale;

public class CaseFormatter {

    /** "PushBox" → "PUSH_BOX" (upper) or "push_box"; "msgId" → "MSG_ID"; "rmrkCntn1" → "RMRK_CNTN1". */
    public static Object toSnakeCase(String p_name, boolean p_upper) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < p_name.length(); i++) {
            char c = p_name.charAt(i);
            if (Character.isUpperCase(c) && i > 0) {
                sb.append('_');
            }
            sb.append(c);
        }
        String snake = sb.toString();
        return p_upper ? snake.toUpperCase(Locale.ROOT) : snake.toLowerCase(Locale.ROOT);
    }

    /** "MSG_ID" or "msg_id" → "msgId". */
    public static String toLowerCamelCase(String p_snake) {
        StringBuilder sb = new StringBuilder();
        boolean upperNext = false;
        for (char c : p_snake.toLowerCase(Locale.ROOT).toCharArray()) {
            if (c == '_') {
                upperNext = sb.length() > 0;
            } else {
                sb.append(upperNext ? Character.toUpperCase(c) : c);
                upperNext = false;
            }
        }
        return sb.toString();
    }
}
