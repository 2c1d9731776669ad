// Stand-in for the OnePass SDK's structs / util packages (no file in the first commit): the authenticator
// list grouped for the chooser screen, and the SDK's UI state.
package com.dalleria.touchen.onepass.sdk.structs;

import com.priretec.fido.uaf.protocol.AuthenticatorInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AuthenticatorGroupList {
    private final Map<String, AuthenticatorGroup> groups = new LinkedHashMap<>();
    private List<AuthenticatorGroup> cursorList = new ArrayList<>();
    private int cursor = 0;

    /** groups the authenticators by AAID */
    public void add(AuthenticatorInfo info) {
        AuthenticatorGroup group = groups.get(info.getAaid());
        if (group == null) {
            group = new AuthenticatorGroup();
            groups.put(info.getAaid(), group);
        }
        group.authenticators.add(info);
    }

    public void clear() {
        groups.clear();
        rewind();
    }

    public int getCount() {
        return groups.size();
    }

    public void rewind() {
        cursorList = new ArrayList<>(groups.values());
        cursor = 0;
    }

    public AuthenticatorGroup next() {
        return cursor < cursorList.size() ? cursorList.get(cursor++) : null;
    }
}
