/*
 * Pairs a token type name with a token value, gives constants for common type names, and has a
 * static helper that XORs the characters of a string.
 */
package com.priretec.fido.uaf.application;

public class Token {
    public static final String Saml11 = "SAML1_1";
    public static final String Saml2 = "SAML2";
    public static final String Oauth = "OAUTH";
    public static final String Oauth2 = "OAUTH2";
    public static final String OpenID = "OPENID_CONNECT";
    public static final String Cookie = "HTTP_COOKIE";
    private String type;
    private String value;
    public static final String Jwt = "";



    public Token() {

    }

    /**
     * Sets only the value; type stays null until setType is called.
     */
    public Token(String value) {

        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }





    // XORs the characters from the end with the alternating keys 47 and 87
    public static String unscramble(String s) {
        // Starts at the last character, so the key pattern depends on the length. For "abc", index
        // 2 uses 47, index 1 uses 87 and index 0 uses 47, while for "ab" index 0 uses 87. XOR with
        // the same key undoes itself, so unscramble applied to its own output returns the input.
        // An empty string gives an empty string.
        int index = s.length();
        char[] result = new char[index];
        --index;

        while(index >= 0) {
            char current = s.charAt(index);
            result[index] = (char)(current ^ 47);
            --index;
            if (index < 0) {
                break;
            }

            result[index] = (char)(s.charAt(index) ^ 87);
            --index;
        }

        return new String(result);
    }
}
