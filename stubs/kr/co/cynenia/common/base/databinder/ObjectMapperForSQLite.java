// Stand-in for kr.co.cynenia.common.base.databinder.ObjectMapperForSQLite (vendor base library
// with no file in the first commit): maps one result row (column → text, as JSON) onto a value
// object. With snakeCaseToUpperValue the columns are SNAKE_CASE names of the camelCase fields.
package kr.co.cynenia.common.base.databinder;

import java.lang.reflect.Field;
import java.util.Iterator;

import kr.co.cynenia.common.base.converter.CaseFormatter;

import org.json.JSONObject;

public class ObjectMapperForSQLite {
    private static boolean snakeCaseToUpperValue = false;

    public static boolean getSnakeCaseToUpperValue() {
        return snakeCaseToUpperValue;
    }

    public static void setSnakeCaseToUpperValue(boolean value) {
        snakeCaseToUpperValue = value;
    }

    public static <T> T toVoFromSQLiteJson(JSONObject p_row, Class<T> p_class) throws Exception {
        T vo = p_class.getDeclaredConstructor().newInstance();
        Iterator<String> keys = p_row.keys();
        while (keys.hasNext()) {
            String column = keys.next();
            String fieldName = snakeCaseToUpperValue ? CaseFormatter.toLowerCamelCase(column) : column;
            Field field = findField(p_class, fieldName);
            if (field == null) {
                continue;
            }
            field.setAccessible(true);
            String text = p_row.optString(column, null);
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(vo, text);
            } else if (text == null) {
                continue;
            } else if (type == int.class || type == Integer.class) {
                field.set(vo, Integer.valueOf(text));
            } else if (type == long.class || type == Long.class) {
                field.set(vo, Long.valueOf(text));
            } else if (type == double.class || type == Double.class) {
                field.set(vo, Double.valueOf(text));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(vo, Boolean.valueOf(text) || "1".equals(text));
            }
        }
        return vo;
    }

    private static Field findField(Class<?> c, String name) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
