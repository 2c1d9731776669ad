package com.dalleria.oms.auth.database;

import android.database.sqlite.SQLiteTransactionListener;

import com.dalleria.common.logger.OnePassLogger;

/**
 * Follows the transactions of the authenticator database.
 */
public class TransactionListener implements SQLiteTransactionListener {
    private final AuthDBHelper helper;

    public TransactionListener(AuthDBHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onBegin() {
        OnePassLogger.d("AuthDBHelper", "onBegin", helper.getDatabaseName());
    }

    @Override
    public void onCommit() {
        OnePassLogger.d("AuthDBHelper", "onCommit", helper.getDatabaseName());
    }

    @Override
    public void onRollback() {
        OnePassLogger.d("AuthDBHelper", "onRollback", helper.getDatabaseName());
    }
}
