package com.seldanex.android.ubpay.module;

import com.seldanex.android.ubpay.dto.FinancialInstitution;

import java.util.ArrayList;

/**
 * The financial institutions the user has registered with UBPay, as the server last told them
 * (system information, telegram 11).
 */
public class FinancialInstitutionManager {
    private static FinancialInstitutionManager instance;

    private final ArrayList<FinancialInstitution> institutions = new ArrayList<>();

    public static synchronized FinancialInstitutionManager getInstance() {
        if (instance == null) {
            instance = new FinancialInstitutionManager();
        }
        return instance;
    }

    public synchronized boolean isEmpty() {
        return institutions.isEmpty();
    }

    public synchronized ArrayList<FinancialInstitution> getFinancialInstitution() {
        return new ArrayList<>(institutions);
    }

    /** Replaces the list with the comma-separated institution codes the server sent. */
    public synchronized void setFinancialInstitution(String orgCodes) {
        institutions.clear();
        if (orgCodes == null) {
            return;
        }
        for (String code : orgCodes.split(",")) {
            if (code.trim().length() > 0) {
                institutions.add(new FinancialInstitution(code.trim()));
            }
        }
    }
}
