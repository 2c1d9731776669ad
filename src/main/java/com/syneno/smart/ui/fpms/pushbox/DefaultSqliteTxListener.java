/*
 * Implements SqliteTxListener with empty onOpen and onTransaction callbacks, so opening a database
 * or running a transaction does no extra work.
 */
package com.syneno.smart.ui.fpms.pushbox;

import android.database.sqlite.SQLiteDatabase;

import kr.co.cynenia.smart.sqlite.SqliteTxListener;

public class DefaultSqliteTxListener implements SqliteTxListener {

    @Override
    public void onOpen(SQLiteDatabase db) {

    }

    @Override
    public void onTransaction(SQLiteDatabase db) {

    }
}
