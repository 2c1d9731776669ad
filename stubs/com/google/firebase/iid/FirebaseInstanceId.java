// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid; no served version fits
// beside firebase-messaging 25). The push cloud is absent here: like the real class before the
// cloud has answered, getToken() gives null until a token has been issued. issueToken(String)
// plays the cloud issuing one (and is what a token refresh then reads).
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The current registration token, or null while none has been issued. */
    public String getToken() {
        return token;
    }

    /** The push cloud issues a (new) registration token. */
    public static void issueToken(String newToken) {
        INSTANCE.token = newToken;
    }
}
