// Stand-in for the OnePass SDK's structs package (not in the tree): the current UI state holder
// kept by DataManager. No member is called.
package com.dalleria.touchen.onepass.sdk.structs;

public class StateInfo {
}
