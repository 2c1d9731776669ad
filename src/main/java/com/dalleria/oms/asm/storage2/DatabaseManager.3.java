package com.dalleria.oms.asm.storage2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.auth.utility.crypto.CertificateParser;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseManager {
    private static final String EMPTY = "";
    private static DatabaseManager instance = null;
    private final String databaseName;
    private Context context;
    private SQLiteDatabase database;
    private SQLiteDatabase readableDatabase;

    boolean restoreFromBackup() {
        try {
            OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
            File internalDirectory = new File(this.context.getDatabasePath("").getParent());
            File targetFile = new File(internalDirectory, "");
            File backupFile = new File(internalDirectory, "");
            if (targetFile.exists()) {
                targetFile.delete();
            }
            FileInputStream input = null;
            try {
                input = new FileInputStream(backupFile);
            } catch (IOException ioException) {
                OnePassLogger.e("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(ioException.getMessage()).toString());
            }
            if (input == null) {
                return false;
            }
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(targetFile);
                byte[] buffer = new byte[4096];
                int length = input.read(buffer, 0, buffer.length);
                while (length > 0) {
                    output.write(buffer, 0, length);
                    length = input.read(buffer, 0, buffer.length);
                }
                output.flush();
            } catch (Exception copyException) {
                OnePassLogger.e("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(copyException.getMessage()).toString());
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException ioException2) {
                    OnePassLogger.e("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(ioException2.getMessage()).toString());
                }
            }
            OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
            return true;
        } catch (Throwable restoreError) {
            throw sneakyThrow(restoreError);
        }
    }

    private void initDatabase() {
        try {
            OnePassLogger.d("", CertificateParser.G(""), CryptoStrings.G(""));
            for (int fileIndex = 0; fileIndex < new String[]{""}.length; fileIndex++) {
                File internalDirectory = new File(this.context.getDatabasePath(new String[]{""}[fileIndex]).getParent());
                internalDirectory.mkdirs();
                File targetFile = new File(internalDirectory, new String[]{""}[fileIndex]);
                if (targetFile.exists()) {
                    OnePassLogger.i("", CertificateParser.G(""), CryptoStrings.G(""));
                    if (isOutdated()) {
                        OnePassLogger.i("", CertificateParser.G(""), CryptoStrings.G(""));
                        loadRecords();
                        saveList(loadRecords());
                        updateEntries(loadEntries());
                        this.database.close();
                        this.readableDatabase.close();
                        restoreFromBackup();
                        storeDigest();
                    } else {
                        if (this.database != null) {
                            this.database.close();
                        }
                        if (this.readableDatabase != null) {
                            this.readableDatabase.close();
                        }
                    }
                }
                // Copy the bundled database out of the assets when it is missing.
                if (!targetFile.exists()) {
                    InputStream input = null;
                    try {
                        input = this.context.getAssets().open(new String[]{""}[fileIndex]);
                    } catch (IOException ioException) {
                        OnePassLogger.e("", CertificateParser.G(""), new StringBuilder().insert(0, CryptoStrings.G("")).append(ioException.getMessage()).toString());
                    }
                    if (input == null) {
                        return;
                    }
                    FileOutputStream output = null;
                    try {
                        output = new FileOutputStream(targetFile);
                        byte[] buffer = new byte[4096];
                        int length = input.read(buffer, 0, buffer.length);
                        while (length > 0) {
                            output.write(buffer, 0, length);
                            length = input.read(buffer, 0, buffer.length);
                        }
                        output.flush();
                    } catch (Exception copyException) {
                        OnePassLogger.e("", CertificateParser.G(""), new StringBuilder().insert(0, CryptoStrings.G("")).append(copyException.getMessage()).toString());
                    } finally {
                        try {
                            if (input != null) {
                                input.close();
                            }
                            if (output != null) {
                                output.close();
                            }
                        } catch (IOException ioException2) {
                            OnePassLogger.e("", CertificateParser.G(""), new StringBuilder().insert(0, CryptoStrings.G("")).append(ioException2.getMessage()).toString());
                        }
                    }
                }
            }
            OnePassLogger.d("", CertificateParser.G(""), CryptoStrings.G(""));
        } catch (Throwable initError) {
            throw sneakyThrow(initError);
        }
    }

    public void beginTransaction() {
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
        setLocked(false);
        OnePassLogger.i("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(this.database.inTransaction()).toString());
        if (!this.database.inTransaction()) {
            this.database.beginTransactionWithListenerNonExclusive(new TransactionListener(this));
        }
        setLocked(true);
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
    }

    public void closeDatabase() {
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
        setLocked(false);
        this.database.close();
        setLocked(true);
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
    }

    public boolean deleteByKeys(String firstValue, String secondValue) {
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
        if (firstValue == null) {
            OnePassLogger.w("", CryptoStrings.G(""), CertificateParser.G(""));
            OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
            return false;
        } else if (secondValue == null) {
            OnePassLogger.w("", CryptoStrings.G(""), CertificateParser.G(""));
            OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
            return false;
        } else {
            setLocked(false);
            try {
                this.database.delete("", new StringBuilder().insert(0, CryptoStrings.G("")).append(firstValue).append(CertificateParser.G("")).append("").append(CryptoStrings.G("")).append(secondValue).append(CertificateParser.G("")).toString(), null);
            } catch (Exception deleteError) {
                OnePassLogger.e("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(deleteError.getMessage()).toString());
                setLocked(true);
                OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
                return false;
            }
            setLocked(true);
            OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
            return true;
        }
    }

    public boolean deleteByKey(String value) {
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
        OnePassLogger.i("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(value).toString());
        try {
            setLocked(false);
            this.database.delete("", new StringBuilder().insert(0, CryptoStrings.G("")).append(value).append(CertificateParser.G("")).toString(), null);
        } catch (Exception deleteError) {
            OnePassLogger.e("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(deleteError.getMessage()).toString());
            setLocked(true);
            OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
            return false;
        }
        setLocked(true);
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
        return true;
    }

    public void finishTransaction() {
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
        setLocked(false);
        OnePassLogger.i("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(this.database.inTransaction()).toString());
        if (this.database.inTransaction()) {
            this.database.endTransaction();
        }
        OnePassLogger.i("", CryptoStrings.G(""), new StringBuilder().insert(0, CertificateParser.G("")).append(this.database.inTransaction()).toString());
        setLocked(true);
        OnePassLogger.d("", CryptoStrings.G(""), CertificateParser.G(""));
    }

    public AsmStrings[] getRecords() {
        return loadAllRecords(false);
    }
}
