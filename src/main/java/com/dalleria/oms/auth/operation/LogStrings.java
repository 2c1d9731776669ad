package com.dalleria.oms.auth.operation;

import android.content.Context;

import com.dalleria.oms.auth.database.AuthDBHelper;
import com.dalleria.oms.auth.database.AuthenticatorInfo2;
import com.dalleria.oms.auth.sign.DeregisterCmd;
import com.dalleria.oms.auth.sign.DeregisterResponseTlv;
import com.priretec.fido.protocol.FidoException;

/**
 * The authenticator's deregister operation (removes the registered key of the command's authenticator);
 * also holder of hidden strings.
 */
public class LogStrings {

    /** runs a deregister command TLV and returns the response TLV (status 0 = removed, 1 = failed) */
    public byte[] execute(Context context, byte[] command) {
        short status = 1;
        try {
            DeregisterCmd cmd = DeregisterCmd.parse(command);
            AuthDBHelper db = AuthDBHelper.getInstance(context);
            AuthenticatorInfo2 info = db == null ? null : db.loadAuthenticator(cmd.getType());
            if (info != null && db.deleteKeyInfo(info.getAaid(), cmd.getData())) {
                status = 0;
            }
        } catch (FidoException | RuntimeException e) {
            // malformed command, or the authenticator database cannot be opened
            status = 1;
        }
        try {
            return new DeregisterResponseTlv(status).toBytes();
        } catch (FidoException e) {
            return null;
        }
    }

    public static String G(String s) {
        return s;
    }
    public static String decode(String s) {
        return s;
    }
    public static String unscramble(String s) {
        return s;
    }
}
