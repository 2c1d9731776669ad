// Stand-in for a class of the vendor SDK that is not in the tree (its package has no file in the
// first commit): constants of the ASM.
package com.dalleria.oms.asm;

public class ASMConst {
    /** handler type of the authenticators whose keys live in the TEE (AndroidKeyStore) */
    public static final int TEE_HANDLER = 1;
    /** AAIDs of the authenticators that issue a private certificate; none in this build */
    public static String[] aaidsPrivAuthnr = new String[0];
}
