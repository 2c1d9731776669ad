// Stand-in for the vendor FIDO UAF client (com.priretec.fido uaf/client packages with no file in the first
// commit). It answers as a device on which no authenticator is registered.
package com.priretec.fido.uaf.protocol;

import java.util.ArrayList;

public class Policy {
    private final ArrayList<MatchCriteria> accepted = new ArrayList<>();

    public ArrayList<MatchCriteria> getMatchCriteriaList() {
        return accepted;
    }
}
