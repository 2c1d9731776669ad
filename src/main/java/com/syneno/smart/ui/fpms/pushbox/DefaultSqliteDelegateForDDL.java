/*
 * Runs schema SQL for the create, upgrade and downgrade callbacks of SqliteDelegateForDDL, logging
 * each statement only after it runs. onCreate executes the single statement it is given. onUpgrade
 * and onDowngrade walk a list of statements indexed by schema version and execute one statement
 * per version step.
 */
package com.syneno.smart.ui.fpms.pushbox;

import android.database.sqlite.SQLiteDatabase;

import androidx.percentlayout.R;

import java.util.ArrayList;

import kr.co.cynenia.fpms.util.FPMSLogger;
import kr.co.cynenia.smart.sqlite.SqliteDelegateForDDL;

public class DefaultSqliteDelegateForDDL implements SqliteDelegateForDDL {

    @Override
    public void onCreate(SQLiteDatabase db, int version, String sql) {
        // execSQL runs one statement and no query, so a multi-statement script has to be split by
        // the caller; if it throws, nothing is logged.
        db.execSQL(sql);

        // The log line holds the database path, the version SQLite reports now, the version
        // argument and the statement, which together show any mismatch between the two version
        // numbers.
        String message = R.m("")
                + db.getPath()
                + androidx.vectordrawable.R.m("")
                + db.getVersion()
                + R.m("")
                + version
                + androidx.vectordrawable.R.m("")
                + sql
                + R.m("");
        FPMSLogger.d(message);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, ArrayList<String> list) {
        // Starts one past oldVersion and includes newVersion, so list index i must hold the
        // statement that brings the schema to version i. For example, going from 2 to 4 runs
        // list.get(3), then list.get(4); an index beyond the list throws
        // IndexOutOfBoundsException.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            db.execSQL(list.get(i));

            String message = androidx.vectordrawable.R.m("")
                    + i
                    + R.m("")
                    + list.get(i)
                    + androidx.vectordrawable.R.m("");
            FPMSLogger.d(message);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion, ArrayList<String> list) {
        // Walks from oldVersion - 1 down to newVersion inclusive. For example, going from 4 to 2
        // runs list.get(3), then list.get(2).
        for (int i = oldVersion - 1; i >= newVersion; i--) {
            db.execSQL(list.get(i));

            String message = androidx.vectordrawable.R.m("")
                    + i
                    + R.m("")
                    + list.get(i)
                    + androidx.vectordrawable.R.m("");
            FPMSLogger.d(message);
        }
    }
}
