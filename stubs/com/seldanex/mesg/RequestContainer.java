package com.seldanex.mesg;

import com.seldanex.android.ubpay.dao.MocaDAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the UBpay request base class (outside code): every request carries the user
 * number the server gave at sign-up (set at sign-up, else the one the module's store keeps;
 * empty before sign-up).
 */
public class RequestContainer extends MessageContainer {
    private static String pNo = "";

    protected RequestContainer(int opcode) {
        super(opcode);
    }

    public static void setpNo(String no) {
        pNo = no == null ? "" : no;
    }

    public static String getpNo() {
        return pNo.length() > 0 ? pNo : MocaDAO.getInstance().getSerialNumber();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson().put("pNo", getpNo());
    }
}
