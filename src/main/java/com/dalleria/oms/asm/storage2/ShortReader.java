package com.dalleria.oms.asm.storage2;

import android.database.Cursor;

/**
 * Reads the one short value of the ASM database (the backup key size); its column name is hidden.
 */
public class ShortReader {

    public static short readShort(Cursor c) {
        return c.getShort(c.getColumnIndexOrThrow(StringTable.decode("")));
    }
}
