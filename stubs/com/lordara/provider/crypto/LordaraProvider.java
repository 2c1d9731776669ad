package com.lordara.provider.crypto;

/**
 * Stand-in for the lordara JCA provider (outside code). The crypto of this build is done by the
 * platform and spongycastle providers; the provider's operating mode (approved / non-approved) has
 * nothing to switch here.
 */
public final class LordaraProvider {
    private static boolean approvedMode = true;

    private LordaraProvider() {
    }

    public static void changeMode() {
        approvedMode = !approvedMode;
    }

    public static boolean isApprovedMode() {
        return approvedMode;
    }
}
