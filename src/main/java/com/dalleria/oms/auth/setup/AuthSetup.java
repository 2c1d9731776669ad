/*
 * Builds a fixed registration request, saves it to local storage and checks it and a fresh AES key
 * (prepare), enrolls using that saved request and three stored byte arrays (register), and runs a
 * check on an empty byte array (verify). Each public method stops at the first failing step, logs
 * a warning and a debug exit, and returns false; otherwise it returns true. State passes between
 * calls only through LocalStorage under the tag constants, and register reads the request that
 * prepare stored under tagI, so prepare must succeed first.
 */
package com.dalleria.oms.auth.setup;

import android.content.Context;

import com.priretec.fido.codec.ByteCodec;
import com.priretec.fido.crypto.error.CryptoException;
import com.priretec.fido.crypto.keys.SecretKeys;
import com.priretec.fido.model.ItemEntry;
import com.priretec.fido.model.GridCell;
import com.priretec.fido.model.SessionInfo;
import com.priretec.fido.model.ShortPair;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.oms.asm.util.AsmStrings;
import com.dalleria.oms.auth.utility.AuthProcessor;
import com.dalleria.oms.auth.utility.LocalStorage;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

public class AuthSetup {
    /**
     * Keys for LocalStorage and kinds for Validator; prepare and register must use the same
     * constant for the stored request.
     */
    private static final String tagA = "";
    public static final String tagB = "";
    public static final String tagD = "";
    public static final String tagE = "";
    public static final String tagI = "";
    public static final String tagN = "";
    public static final String tagP = "";
    public static final String tagR = "";
    public static final String tagS = "";
    public static final String tagU = "";

    /**
     * 등록 요청 정보를 생성하여 로컬 저장소에 저장하고, 요청 정보와 생성한 키를 검증합니다.
     *
     * @return 준비 성공/실패 여부
     */
    public static boolean prepare(Context context) {
        OnePassLogger.d("", CryptoStrings.decode(""), AsmStrings.decode(""));
        SessionInfo request = new SessionInfo();

        // buildRequest fills this same object in place, so the steps below see every field it
        // sets.
        if (!buildRequest(request)) {
            OnePassLogger.w("", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("", CryptoStrings.decode(""), AsmStrings.decode(""));
            return false;
        }

        // Saves the request under tagI, where register later reads it back with loadSession.
        if (!LocalStorage.store(context, tagI, request)) {
            OnePassLogger.w("", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("", CryptoStrings.decode(""), AsmStrings.decode(""));
            return false;
        }

        // These bytes must already be in storage under tagU; a null result ends prepare with
        // false.
        byte[] output = LocalStorage.loadBytes(context, tagU);
        if (output == null) {
            OnePassLogger.w("", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("", CryptoStrings.decode(""), AsmStrings.decode(""));
            return false;
        } else {
            // ByteCodec turns the loaded bytes into a string that becomes the request's only tag,
            // replacing any earlier tags array.
            request.setTags(new String[]{ByteCodec.encodeToString(output)});
        }

        // The check runs on the toJson2 form, after the tag above has been set on the object.
        if (!Validator.validate(request.toJson2(), tagB)) {
            OnePassLogger.w("", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("", CryptoStrings.decode(""), AsmStrings.decode(""));
            return false;
        }

        // byteKey stays null if generation throws, because the exception is only logged; the
        // validate call below then gets null and alone decides the outcome.
        byte[] byteKey = null;
        try {
            byteKey = SecretKeys.generateAesKey();
        } catch (CryptoException e) {
            OnePassLogger.e("", CryptoStrings.decode(""), AsmStrings.decode("") + e.getMessage());
        }

        if (!Validator.validate(byteKey, tagA)) {
            OnePassLogger.w("", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("", CryptoStrings.decode(""), AsmStrings.decode(""));
            return false;
        }

        OnePassLogger.d("", CryptoStrings.decode(""), AsmStrings.decode(""));
        return true;
    }

    /***
     * 로컬에 요청정보를 생성한다.
     *
     * @param request 요청정보를 받기 위한 SessionInfo 객체
     * @return 요청정보 생성 성공/실패 여부
     *
     */
    private static boolean buildRequest(SessionInfo request) {
        OnePassLogger.d("", CryptoStrings.decode(""), AsmStrings.decode(""));
        request.setTitle(tagS);
        request.setOrigin(CryptoStrings.decode(""));

        request.setWindow((short) 1);

        // Exactly one step pair is set, with first 0x01 and second 0x00.
        ShortPair[] ids = new ShortPair[1];
        ShortPair id1 = new ShortPair();
        id1.setFirst((short) 0x01);

        id1.setSecond((short) 0x00);
        ids[0] = id1;

        request.setSteps(ids);

        request.setName(tagN);
        request.setTimeout((short) 2);

        request.setLevel((short) 0x0101);

        short[] ranks = new short[]{(short) 0x3e07, (short) 0x3e08};
        request.setRanks(ranks);

        // The grid is a one-by-one jagged array: one row holding one cell of size 4.
        GridCell[] group = new GridCell[1];
        group[0] = new GridCell();
        group[0].setSize(4);
        request.setGrid(new GridCell[][] { group });

        request.setRetries((short) 1);
        request.setDelay((short) 1);

        request.setCount(1);
        request.setEnabled(false);

        request.setPolicy((short)0x0003);
        request.setLabel(tagP);

        // One entry holds a 320 by 240 item with flags 0x10 and mode 0x02; its kind, priority and
        // weight bytes are all zero.
        ItemEntry[] entry = new ItemEntry[1];

        entry[0] = new ItemEntry();
        entry[0].setWidth(320);
        entry[0].setHeight(240);
        entry[0].setFlags((byte) 0x10);
        entry[0].setMode((byte) 0x02);
        entry[0].setKind((byte) 0x00);
        entry[0].setPriority((byte) 0x00);
        entry[0].setWeight((byte) 0x00);

        request.setEntries(entry);
        OnePassLogger.d("", AsmStrings.decode(""), CryptoStrings.decode(""));
        // Always returns true once every setter above has run.
        return true;
    }

    /**
     * 저장된 요청 정보와 데이터를 불러와 등록을 수행합니다.
     *
     * @return 등록 성공/실패 여부
     */
    public static boolean register(Context context) {
        OnePassLogger.d("", AsmStrings.decode(""), CryptoStrings.decode(""));
        SessionInfo request = LocalStorage.loadSession(context, tagI);
        if (request == null) {
            OnePassLogger.w("", AsmStrings.decode(""),CryptoStrings.decode(""));
            OnePassLogger.d("", AsmStrings.decode(""), CryptoStrings.decode(""));
            return false;
        }

        // The bytes under tagI are wrapped in a one-element two-dimensional array, the shape that
        // enroll takes for this argument.
        byte[][] keyBlob = {LocalStorage.loadBytes(context, tagI)};
        if(keyBlob[0] == null){
            OnePassLogger.w("", AsmStrings.decode(""), CryptoStrings.decode(""));
            OnePassLogger.d("", AsmStrings.decode(""), CryptoStrings.decode(""));
            return false;
        }

        byte[] pubBlob = LocalStorage.loadBytes(context, tagD);
        if(pubBlob == null){
            OnePassLogger.w("", AsmStrings.decode(""), CryptoStrings.decode(""));
            OnePassLogger.d("", AsmStrings.decode(""), CryptoStrings.decode(""));
            return false;
        }

        // All three byte loads must give non-null arrays before enroll runs; the first missing one
        // returns false.
        byte[] seed = LocalStorage.loadBytes(context, tagR);
        if(seed == null){
            OnePassLogger.w("", AsmStrings.decode(""), CryptoStrings.decode(""));
            OnePassLogger.d("", AsmStrings.decode(""), CryptoStrings.decode(""));
            return false;
        }

        // The numbers 64, 10 and 4 are cast to short, byte and short to match enroll's parameter
        // types.
        if (!AuthProcessor.enroll(context, request, pubBlob, keyBlob, seed,
                (short) 64, (byte) 10, (short) 4)) {
            OnePassLogger.w("", AsmStrings.decode(""), CryptoStrings.decode(""));
            OnePassLogger.d("", AsmStrings.decode(""), CryptoStrings.decode(""));
            return false;
        }

        OnePassLogger.d("", AsmStrings.decode(""), CryptoStrings.decode(""));
        return true;
    }

    /**
     * 빈 데이터로 확인 작업을 수행하고 그 결과를 반환합니다.
     *
     * @return 확인 성공/실패 여부
     */
    public static boolean verify(Context context) {
        OnePassLogger.d("", CryptoStrings.decode(""), AsmStrings.decode(""));
        // The data checked is an empty byte array made by "".getBytes(), so only the result of
        // check decides what verify returns.
        if (!AuthProcessor.check(context, "".getBytes())) {
            OnePassLogger.w("", CryptoStrings.decode(""), AsmStrings.decode(""));
            OnePassLogger.d("", CryptoStrings.decode(""), AsmStrings.decode(""));
            return false;
        }
        OnePassLogger.d("", CryptoStrings.decode(""), AsmStrings.decode(""));
        return true;
    }

    // 끝에서부터 두 문자씩, 뒤 문자는 0x38, 앞 문자는 9로 XOR 하여 복원합니다.
    public static String decodeXor(String str) {
        int len = str.length();
        char[] chars = new char[len];
        // Walks from the last index down, two characters per pass: the later one is XORed with
        // 0x38 and the earlier with 9. For length 3, index 2 uses 0x38, index 1 uses 9 and index 0
        // uses 0x38, so which key applies is counted from the end, not the start.
        for(--len; len >= 0; --len) {
            chars[len] = (char) (str.charAt(len) ^ 0x38);
            // Stops once index 0 is done, which happens on odd lengths, so the pre-decrement below
            // never reaches -1.
            if(len <= 0)
                break;
            chars[--len] = (char) (str.charAt(len) ^ 9);
        }

        // The output has the same length as the input; a null input throws at str.length().
        return new String(chars);
    }
}
