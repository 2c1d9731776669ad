package kr.co.cynenia.smart.sqlite;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import kr.co.cynenia.common.base.converter.CaseFormatter;

/**
 * Turns a value object into the ContentValues of one row: each instance field becomes a column,
 * named in SNAKE_CASE when asked (the same naming SqliteTxService uses for the table).
 */
public class ObjectMapperForSqliteTxService {

    public static ContentValues toContentValuesForSQLite(Object p_object, boolean p_snakeCaseColumn) {
        ContentValues values = new ContentValues();
        for (Class<?> c = p_object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || field.isSynthetic()) {
                    continue;
                }
                String column = p_snakeCaseColumn
                        ? (String) CaseFormatter.toSnakeCase(field.getName(), true) : field.getName();
                if (values.containsKey(column)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(p_object);
                    if (value == null) {
                        values.putNull(column);
                    } else if (value instanceof Integer) {
                        values.put(column, (Integer) value);
                    } else if (value instanceof Long) {
                        values.put(column, (Long) value);
                    } else if (value instanceof Double) {
                        values.put(column, (Double) value);
                    } else if (value instanceof Float) {
                        values.put(column, (Float) value);
                    } else if (value instanceof Boolean) {
                        values.put(column, (Boolean) value);
                    } else if (value instanceof byte[]) {
                        values.put(column, (byte[]) value);
                    } else {
                        values.put(column, value.toString());
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return values;
    }
}
