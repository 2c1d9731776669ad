/*
 * Shared interface of the request contexts, supplying only the default business request type.
 */
package com.dalleria.touchen.onepass.lib.context;

public interface RequestContext {
    String DEFAULT_BIZ_REQ_TYPE = "app";
}
