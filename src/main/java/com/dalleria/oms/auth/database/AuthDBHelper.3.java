package com.dalleria.oms.auth.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.priretec.fido.codec.ByteArrayUtils;
import com.priretec.fido.model.SessionInfo;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.storage2.AsmStrings;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AuthDBHelper {

    private static AuthDBHelper instance;
    private SQLiteDatabase configDatabase;
    boolean initialized;

    private Context context;

    private SQLiteDatabase database;

    public boolean updateConfigs(ArrayList<AuthConfig> item) {

        String kid;
        String where;
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        if(item!=null)
        {
            if(item.size()==0)
            {
                OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                return false;
            }
        }else{
            OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
            return false;
        }
        this.writeTempDatabaseMarker(false);
        for(int i = 0; i< item.size(); ++i) {
            kid = ByteArrayUtils.toHexString(item.get(i).getKeyId());
            String val = kid;
            where = new StringBuilder().insert(0, CryptoStrings.decode("")).append(val).append(AsmStrings.decode("")).toString();
            try {
                ContentValues values = new ContentValues();
                values.put("userverify", item.get(i).getUserVerify());
                values.put("tokenlifetime", item.get(i).getTokenLifetime());
                values.put("passcode", item.get(i).getPasscode());
                values.put("tokencreationtime", item.get(i).getTokenCreationTime());
                values.put("tokenvalue", item.get(i).getTokenvalue());
                if(1!=configDatabase.update("configtble", values, where, null))
                {
                    OnePassLogger.w("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                    this.writeTempDatabaseMarker(true);
                    OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                    return false;
                }
            }
            catch(SQLException e)
            {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString());
                this.writeTempDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                return false;
            }
            catch(Exception e)
            {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString() );
                this.writeTempDatabaseMarker(true);
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                return false;
            }
        }
        this.writeTempDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        return true;
    }
    private void copyDatabaseFromAssets() {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        String[] files = {""};

        for (int i = 0; i < files.length; i++) {
            // create the path leading to the database if it doesn't
            // already exist.


            String tmpdir = this.context.getDatabasePath(files[i]).getParent();

            File f = new File(tmpdir);
            f.mkdirs();

            File target = new File(f, files[i]);
            if(target.exists()){
                OnePassLogger.i("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                if(this.hasKeyChanges()){
                    ArrayList<KeyInfo> holdkeys = this.loadKeyInfos();
                    this.saveKeyInfoList(holdkeys);
                    ArrayList<AuthConfig> holdconfigs = this.loadConfigs();
                    this.updateConfigs(holdconfigs);
                    this.database.close();
                    this.configDatabase.close();
                    this.restoreFromTempDb();
                    saveAssetHash();
                }else{
                    if(database!=null)
                        this.database.close();
                    if(configDatabase!=null)
                        this.configDatabase.close();
                }
            }
            if (target.exists()) {
                continue;
            }

            int buffersize = 4096;

            // Open your local db as the input stream
            InputStream myinput = null;

            try {
                myinput = this.context.getAssets().open(files[i]);
            } catch (IOException e) {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString());
            }
            if(myinput==null)
                return;

            FileOutputStream out = null;

            try {
                // Open the empty db as the output stream
                out = new FileOutputStream(target);

                // transfer bytes from the inputfile to the outputfile

                byte[] buffer = new byte[buffersize];
                int length = myinput.read(buffer, 0, buffer.length);

                while (length > 0) {
                    out.write(buffer, 0, length);
                    length = myinput.read(buffer, 0, buffer.length);
                }
                out.flush();

            } catch (Exception e) {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString());
            } finally {
                // Close the streams
                try {
                    if (myinput != null) {
                        myinput.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString() );
                }
            }
        }
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
    }

    public void beginTransaction()
    {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        this.writeDatabaseMarker(false);
        if( database.inTransaction() )
        {
        }
        else{
            if( database.inTransaction() )
            {
            } else {
                database.beginTransactionWithListenerNonExclusive(new TransactionListener(this));
            }
        }
        this.writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
    }

    public void closeDatabase()
    {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        this.writeDatabaseMarker(false);
        database.close();
        this.writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
    }
    private AuthenticatorInfo2 buildKeyInfo(SessionInfo session, byte[] certificate, byte[] pubkey, short field, byte selection, short status)  {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        AuthenticatorInfo2 info = new AuthenticatorInfo2();
        info.setTitle(session.getTitle().getBytes());
        info.setKeyData(certificate);
        info.setPublicKey(pubkey);
        info.setVersion(0);
        info.setWindow(field);
        info.setFlags(selection);
        info.setCount((int)(status));
        info.setRetries(session.getRetries());
        info.setDelay(session.getRetries());
        info.setTimeout(session.getTimeout());
        info.setPolicy(session.getPolicy());
        info.setExpiry(session.getExpiry());
        info.setLevel(session.getLevel());
        info.setLabel(session.getLabel().getBytes());
        short[] test = session.getTags();
        if(test==null)
        {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
            return null;
        }
        // only the two known tag values are accepted; any other one rejects the entry
        for(int i=0;i<test.length;++i)
        {
            if(test[i]==15879)
                info.setEnabled(true);
            else if(test[i]==15880)
                info.setLocked(true);
            else {
                OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(test[i]).toString());
                OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
                return null;
            }
        }
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        return info;
    }


    public boolean deleteAuthenticator(byte[] aaid)
    {
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        this.writeDatabaseMarker(false);
        try
        {
            String kid;
            kid = ByteArrayUtils.toHexString(aaid);
            String val = kid;
            String where = new StringBuilder().insert(0, CryptoStrings.decode("")).append(val).append(AsmStrings.decode("")).toString();
            database.delete("authenticatortbl", where, null);
            this.writeDatabaseMarker(true);
        }
        catch(Exception e)
        {
            OnePassLogger.e("AuthDBHelper", CryptoStrings.decode(""),  new StringBuilder().insert(0, AsmStrings.decode("")).append(e.getMessage()).toString());
            this.writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
            return false;
        }
        this.writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", CryptoStrings.decode(""),AsmStrings.decode(""));
        return true;
    }

    public boolean deleteKeyInfo(byte[] aaid, byte[] newkeyYd)
    {
        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
        if (aaid != null)
        {
            if(newkeyYd==null)
            {
                OnePassLogger.w("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
                OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
                return false;
            }
        }
        else{
            OnePassLogger.w("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
            return false;
        }
        try
        {
            this.writeDatabaseMarker(false);

            String b1 = null;
            String b2 = null;

            String where = null;

            b1 = ByteArrayUtils.toHexString(aaid);
            b2 = ByteArrayUtils.toHexString(newkeyYd);
            String v1 = b1;
            String v2 = b2;
            where = new StringBuilder().insert(0, AsmStrings.decode("")).append(v1).append(CryptoStrings.decode("")).append( "keyid" ).append(AsmStrings.decode("")).append(v2).append(CryptoStrings.decode("")).toString();
            database.delete( "keyinfotbl", where, null);
        }
        catch(Exception e)
        {
            OnePassLogger.e("AuthDBHelper", AsmStrings.decode(""),  new StringBuilder().insert(0, CryptoStrings.decode("")).append(e.getMessage()).toString());
            this.writeDatabaseMarker(true);
            OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
            return false;
        }
        this.writeDatabaseMarker(true);
        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
        return true;
    }

    public void endTransaction(){
        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
        if( database.inTransaction() )
        {
            database.endTransaction();
        }
        OnePassLogger.d("AuthDBHelper", AsmStrings.decode(""),CryptoStrings.decode(""));
    }
    public AuthenticatorInfo2[] getKeys() { return getAuthenticators(false); }
}
