package com.dalleria.oms.asm.storage2;

import android.database.sqlite.SQLiteTransactionListener;

import com.dalleria.common.logger.OnePassLogger;

/**
 * Follows the transactions of the ASM database.
 */
public class TransactionListener implements SQLiteTransactionListener {
    private final DatabaseManager manager;

    public TransactionListener(DatabaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBegin() {
        OnePassLogger.d("DatabaseManager", "onBegin", manager.getName());
    }

    @Override
    public void onCommit() {
        OnePassLogger.d("DatabaseManager", "onCommit", manager.getName());
    }

    @Override
    public void onRollback() {
        OnePassLogger.d("DatabaseManager", "onRollback", manager.getName());
    }
}
