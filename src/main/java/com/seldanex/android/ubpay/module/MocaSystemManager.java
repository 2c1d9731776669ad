package com.seldanex.android.ubpay.module;

import android.annotation.SuppressLint;
import android.content.Context;

import com.seldanex.android.ubpay.module.process.MocaMessageCallback;
import com.seldanex.android.ubpay.module.process.MocaModuleCallback;
import com.seldanex.mesg.MessageContainer;
import com.seldanex.request.RequestOPCode11;
import com.seldanex.response.ResponseOPCode11;

/**
 * Asks the UBPay server for the user's system information (telegram 11) and keeps the registered
 * financial institutions it names in FinancialInstitutionManager.
 */
public class MocaSystemManager extends RequestHandler {
    @SuppressLint("StaticFieldLeak")
    private static MocaSystemManager instance;

    private MocaSystemManager(Context context) {
        super(context);
    }

    public static synchronized MocaSystemManager getInstance(Context context) {
        if (instance == null) {
            instance = new MocaSystemManager(context);
        }
        return instance;
    }

    public void request11(final MocaModuleCallback module) {
        messageRequest(new RequestOPCode11(), new MocaMessageCallback() {
            @Override
            public void onEndEvent(MessageContainer container, int errorCode) {
                if (errorCode == 0 && container instanceof ResponseOPCode11) {
                    FinancialInstitutionManager.getInstance()
                            .setFinancialInstitution(((ResponseOPCode11) container).getpOrgList());
                }
                module.onEndEvent(container, errorCode);
            }
        });
    }
}
