// Stand-in for a class of the vendor SDK that is not in the tree (its package has no file in the
// first commit); only the members that built code calls are written.
package com.dalleria.touchen.onepass.sdk.util;

public class OPConfig {
}
