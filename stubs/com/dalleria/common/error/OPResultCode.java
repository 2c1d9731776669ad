// Stand-in for the vendor's common library (com.dalleria.common, not in the tree and not served by
// any registry): base of the SDK result-code tables; it adds no member of its own that is called.
package com.dalleria.common.error;

public class OPResultCode implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
