package com.dalleria.touchen.onepass.sdk;

import com.dalleria.common.OPHandler;

/**
 * Handler of the main flow that nothing posts to yet.
 */
public class FallbackHandler extends OPHandler {
    private final MainCallback callback;

    public FallbackHandler(MainCallback callback) {
        this.callback = callback;
    }
}
