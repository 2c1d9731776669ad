package com.seldanex.android.ubpay.module;

import android.annotation.SuppressLint;
import android.content.Context;

import com.seldanex.android.ubpay.dto.PhoneRegisterDTO;
import com.seldanex.request.RequestOPCode37;

/**
 * UBPay account registration: builds the registration telegram (37) for an institution and gives
 * the signed-up phone user's data.
 */
public class ServiceRegModule {
    @SuppressLint("StaticFieldLeak")
    private static ServiceRegModule instance;

    private final Context context;

    private ServiceRegModule(Context context) {
        this.context = context;
    }

    public static synchronized ServiceRegModule getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceRegModule(context);
        }
        return instance;
    }

    public RequestOPCode37 createRequest37(String orgCode, String orgSubCode, String accountNo, String accountPw,
                                           String checkCode, String uniqueId) {
        RequestOPCode37 request = new RequestOPCode37();
        request.pOrgC = orgCode;
        request.pOrgSubC = orgSubCode;
        request.pAccntNo = accountNo;
        request.pAccntPw = accountPw;
        request.pCheckCode = checkCode;
        request.pUniqueId = uniqueId;
        return request;
    }

    public PhoneRegisterDTO getPhoneRegisterDTO() {
        return com.seldanex.android.ubpay.dao.MocaDAO.getInstance(context).getPhoneRegisterDTO();
    }
}
