// Stand-in for the OnePass SDK's callback package (not in the tree): the host's hook for a custom
// authenticator-list UI. No member is called.
package com.dalleria.touchen.onepass.sdk.callback;

public interface IOnePassAsmListUIHelper {
}
