// Stand-in for the OnePass SDK's context package (no file in the first commit): a request body sent
// to the FIDO server as JSON (Gson); the same fields as the authentication request's.
package com.dalleria.touchen.onepass.sdk.context;

public class RequestDregContext extends RequestAuthContext {
}
