/*
 * Maps a CA code (YESSIGN, SIGNKOREA, SIGNGATE, CROSSCERT, LORDARA) and a mode (REAL or TEST) to
 * the host string and port of that CA's server, plus an RA host and port that only YESSIGN has.
 * Each lookup is a static switch over the int constants, and a code that a switch does not list
 * gets the fallback return. reverseXor is a separate string helper that none of these lookups
 * calls.
 */
package com.selvetra.ks;

public final class KSAddress {

    /**
     * REAL and TEST are the developMode values, and only getCaIp compares against them.
     */
    public static final int REAL = 0;

    public static final int TEST = 1;

    /**
     * CA codes are spaced 100 apart; any other int passed as ca falls to the default branches.
     */
    public static final int YESSIGN = 200;

    public static final int SIGNKOREA = 300;

    public static final int SIGNGATE = 400;

    public static final int CROSSCERT = 500;

    public static final int LORDARA = 600;

    public static final String RA_YESSIGN_IP = "";

    public static final int RA_YESSIGN_PORT = 19610;

    public static final String CA_YESSIGN_IP_REAL = "";

    public static final String CA_YESSIGN_IP_TEST = "";

    public static final int CA_YESSIGN_PORT_REAL = 4512;

    public static final int CA_YESSIGN_PORT_TEST = 4512;

    public static final String CA_SIGNKOREA_IP_REAL = "";

    public static final String CA_SIGNKOREA_IP_TEST = "";

    public static final int CA_SIGNKOREA_PORT_REAL = 4099;

    public static final int CA_SIGNKOREA_PORT_TEST = 4099;

    public static final String CA_SIGNGATE_IP_REAL = "";

    public static final String CA_SIGNGATE_IP_TEST = "";

    public static final int CA_SIGNGATE_PORT_REAL = 4502;

    public static final int CA_SIGNGATE_PORT_TEST = 4502;

    public static final String CA_CROSSCERT_IP_REAL = "";

    public static final String CA_CROSSCERT_IP_TEST = "";

    public static final int CA_CROSSCERT_PORT_REAL = 4512;

    public static final int CA_CROSSCERT_PORT_TEST = 4512;

    public static final String CA_LORDARA_IP_REAL = "";

    public static final String CA_LORDARA_IP_TEST = "";

    public static final int CA_LORDARA_PORT = 4512;

    /**
     * developMode does not change the result: each listed CA returns its _REAL port, and LORDARA,
     * like any unlisted code, returns 0. For example, getCaPort(SIGNGATE, TEST) gives 4502.
     */
    public static int getCaPort(int ca, int developMode) {
        switch (ca) {
            case CROSSCERT:
                return CA_CROSSCERT_PORT_REAL;
            case YESSIGN:
                return CA_YESSIGN_PORT_REAL;
            case SIGNGATE:
                return CA_SIGNGATE_PORT_REAL;
            case SIGNKOREA:
                return CA_SIGNKOREA_PORT_REAL;
            default:
                return 0;
        }
    }

    /**
     * Only YESSIGN has an RA host; every other code breaks out of the switch and reaches the final
     * return.
     */
    public static String getRaIp(int ca) {
        switch (ca) {
            case YESSIGN:
                return RA_YESSIGN_IP;
            default:
                break;
        }
        return "";
    }

    /**
     * Same shape as getRaIp: YESSIGN yields 19610, and every other code yields 0.
     */
    public static int getRaPort(int ca) {
        switch (ca) {
            case YESSIGN:
                return RA_YESSIGN_PORT;
            default:
                break;
        }
        return 0;
    }

    // Walks the string from its last character, XOR-ing alternately with 0x60 and 0x17.
    public static String reverseXor(String s) {
        int length = s.length();
        char[] chars = new char[length];
        // Parity is counted from the end, so the last char always gets 0x60, and the key used at
        // index 0 depends on the length. For length 3, indices 2, 1 and 0 get 0x60, 0x17 and 0x60;
        // for length 4, index 0 gets 0x17.
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 0x60);
            i--;
            // Without this check, an odd-length string would write chars[-1] after its final 0x60
            // step.
            if (i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ 0x17);
            i--;
        }

        return new String(chars);
    }

    /**
     * Only YESSIGN and SIGNKOREA read developMode, and any value other than REAL, not just TEST,
     * selects the _TEST host. CROSSCERT and SIGNGATE always give their _REAL host, and LORDARA and
     * unknown codes fall through to the last return.
     */
    public static String getCaIp(int ca, int developMode) {

        switch (ca) {
            case CROSSCERT:
                return CA_CROSSCERT_IP_REAL;
            case YESSIGN:
                return developMode == REAL ? CA_YESSIGN_IP_REAL : CA_YESSIGN_IP_TEST;
            case SIGNGATE:
                return CA_SIGNGATE_IP_REAL;
            case SIGNKOREA:
                return developMode == REAL ? CA_SIGNKOREA_IP_REAL : CA_SIGNKOREA_IP_TEST;
            default:
                break;
        }

        return "";

    }
}
