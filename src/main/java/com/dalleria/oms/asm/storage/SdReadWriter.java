/*
 * Moves session data and raw bytes between storage paths and the program, and also provides two
 * string helpers. readInto loads a file's bytes and stores them Base64-encoded as a session's
 * challenge, and read parses a UTF-8 file into a SessionInfo. verifyText and verifyBytes write
 * text or bytes to a path and report whether FileUtils succeeded. Failures reported by FileUtils
 * are logged and returned as false or null.
 */
package com.dalleria.oms.asm.storage;

import com.priretec.fido.crypto.text.TextCipher;
import com.priretec.fido.model.SessionInfo;
import com.priretec.fido.util.Base64Helper;
import com.priretec.fido.file.FileUtils;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.bioserver.context.StringDecoder;

public class SdReadWriter {

    final private static String TAG = "SDReadWriter";

    /**
     * Changes the given session only after a successful read; on a null buffer it returns false
     * and leaves the challenge as it was.
     */
    static boolean readInto(String path, SessionInfo session) {

        byte[] buffer;
        OnePassLogger.d(TAG, StringDecoder.decode(""), TextCipher.decode(""));
        OnePassLogger.i(TAG, StringDecoder.decode(""), TextCipher.decode("") + path);

        buffer = FileUtils.readBytesFromStorage(path);
        if (null == buffer) {
            OnePassLogger.w(TAG, StringDecoder.decode(""), TextCipher.decode(""));
            OnePassLogger.d(TAG, StringDecoder.decode(""), TextCipher.decode(""));
            return false;
        }

        String challenge = Base64Helper.encodeToString(buffer);
        // The stored challenge is a decoded prefix followed by the Base64 text of the file's
        // bytes.
        session.setChallenge(StringDecoder.decode("") + challenge);
        OnePassLogger.d(TAG, TextCipher.decode(""), StringDecoder.decode(""));

        return true;
    }

    static SessionInfo read(String path) {

        OnePassLogger.d(TAG, StringDecoder.decode(""), TextCipher.decode(""));
        OnePassLogger.i(TAG, StringDecoder.decode(""), TextCipher.decode("") + path);

        String json = FileUtils.readTextFromStorage(path, "UTF-8");
        if (null == json) {
            OnePassLogger.w(TAG, StringDecoder.decode(""), TextCipher.decode(""));
            OnePassLogger.d(TAG, StringDecoder.decode(""), TextCipher.decode(""));
            return null;
        }

        // A parse exception is logged and swallowed, so both a missing file and malformed JSON
        // yield null and callers cannot tell them apart.
        SessionInfo info = null;
        try {
            info = SessionInfo.fromJson(json);
        } catch (Exception e) {
            OnePassLogger.e(TAG, StringDecoder.decode(""), TextCipher.decode("") + e.getMessage());
        }

        OnePassLogger.d(TAG, StringDecoder.decode(""), TextCipher.decode(""));
        return info;

    }

    static boolean verifyText(String path, String data) {

        OnePassLogger.d(TAG, StringDecoder.decode(""), TextCipher.decode(""));
        OnePassLogger.i(TAG, StringDecoder.decode(""), TextCipher.decode("") + path);
        OnePassLogger.i(TAG, StringDecoder.decode(""), TextCipher.decode("") + data);

        // Text is written as UTF-8, the same charset read uses, so a file written here can be
        // parsed back by read.
        if (false == FileUtils.writeTextToStorage(path, data, "UTF-8")) {
            OnePassLogger.w(TAG, StringDecoder.decode(""), TextCipher.decode(""));
            OnePassLogger.d(TAG, StringDecoder.decode(""), TextCipher.decode(""));
            return false;
        }

        OnePassLogger.d(TAG, StringDecoder.decode(""), TextCipher.decode(""));
        return true;
    }

    /**
     * Arguments are data first, then path, the reverse of verifyText's order.
     */
    static boolean verifyBytes(byte[] data, String path) {

        OnePassLogger.d(TAG, StringDecoder.decode(""), TextCipher.decode(""));
        OnePassLogger.i(TAG, StringDecoder.decode(""), TextCipher.decode("") + path);

        if (false == FileUtils.writeBytesToStorage(data, path)) {
            OnePassLogger.w(TAG, StringDecoder.decode(""), TextCipher.decode(""));
            OnePassLogger.d(TAG, StringDecoder.decode(""), TextCipher.decode(""));
            return false;
        }

        OnePassLogger.d(TAG, StringDecoder.decode(""), TextCipher.decode(""));
        return true;
    }

    // Utility methods
    public static String xorDecode(String cipher) {

        // Uses a two-character key; since XOR is its own inverse, applying this method twice
        // returns the input. A null cipher throws NullPointerException at cipher.length().
        String key = "5#";
        int keyLen = key.length();
        char[] TempData = new char[cipher.length()];
        char PlainData;

        // key position is counted from the last character
        for (int i = cipher.length() - 1; i >= 0; i--) {
            // For a three-character input, index 2 pairs with key index 0, index 1 with key index
            // 1 and index 0 with key index 0.
            PlainData = (char) (cipher.charAt(i) ^ key.charAt((cipher.length() - 1 - i) % keyLen));
            TempData[i] = PlainData;
        }
        return new String(TempData);

    }

    /**
     * Identity function: returns the argument as is, including null.
     */
    public static String decode(String s) {
        return s;
    }
}
