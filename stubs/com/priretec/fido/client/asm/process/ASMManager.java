// Stand-in for the vendor FIDO UAF client (com.priretec.fido uaf/client packages with no file in the first
// commit). It answers as a device on which no authenticator is registered.
package com.priretec.fido.client.asm.process;

public class ASMManager {
    public static void reset() {
    }
}
