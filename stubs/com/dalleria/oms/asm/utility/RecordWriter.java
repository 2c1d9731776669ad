// Stand-in for a class of the vendor ASM utility package (no file in the first commit): writes the ASM's
// record of the built-in authenticator into the ASM database, or removes it again.
package com.dalleria.oms.asm.utility;

import android.content.Context;

import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.asm.storage2.DatabaseManager;
import com.priretec.fido.model.SessionInfo;

public class RecordWriter {

    public static boolean writeRecord(Context context, SessionInfo session, short userNameSize, String passcode, String verifyType) {
        DatabaseManager db = open(context);
        if (db == null) {
            return false;
        }
        AsmStrings record = new AsmStrings();
        record.setAaid(session.getTitle());
        record.setName(session.getName());
        record.setUsageFlags(session.getWindow());
        record.setConfirmFlagSet(session.isEnabled());
        record.setPasscode(passcode);
        record.setMaxPasscodeFails(session.getRetries());
        record.setVerifyType(verifyType);
        record.setVerifyRandomLength(userNameSize);
        return db.insertRecord(record);
    }

    public static boolean writeRecord(Context context, String aaid) {
        DatabaseManager db = open(context);
        return db != null && db.deleteByKey2(aaid);
    }

    /** the ASM database, or null when it cannot be opened */
    private static DatabaseManager open(Context context) {
        try {
            return DatabaseManager.getInstance(context);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
