package com.syneno.smart.ui.fpms.pushbox;

import android.content.Context;

import java.util.HashMap;

import kr.co.cynenia.smart.sqlite.SqliteTxService;

/**
 * The push box table (PUSH_BOX, one row per {@link PushBox}) in the database that
 * SqliteTxService.getSharedInstanceForInit opened (KNBPushService, BaseMainActivity.initPushService).
 */
public class PushBoxDao {
    private static PushBoxDao instance;

    private PushBoxDao() {
    }

    public static synchronized PushBoxDao getInstance(Context context) {
        if (instance == null) {
            instance = new PushBoxDao();
        }
        return instance;
    }

    private SqliteTxService service() {
        return SqliteTxService.getSharedInstance();
    }

    /** The one row the query finds, or null. */
    public PushBox get(String sql, HashMap<String, Object> params) {
        return service().queryForObject(sql, params, PushBox.class);
    }

    /** The one row the query finds, with its parameters given as JSON, or null. */
    public PushBox get(String sql, String jsonParams, boolean snakeCaseColumn) {
        return service().queryForObject(sql, jsonParams, PushBox.class, snakeCaseColumn);
    }

    public int deleteData(String sql) {
        return service().deleteData(sql);
    }

    public void insertData(PushBox pushBox) {
        service().insertObject(pushBox, true);
    }
}
