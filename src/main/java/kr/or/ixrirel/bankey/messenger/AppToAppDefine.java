package kr.or.ixrirel.bankey.messenger;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 은행 인증 앱과의 앱 간 호출 정의: 결과 콜백, 요청/응답 파라미터 이름과 코드.
 * 요청과 응답은 JSON 을 세션 난수에서 만든 AES 키로 암호화한 Base64 문자열이다.
 */
public class AppToAppDefine {
    public static final String ERROR_OK = "0000";
    public static final String ERROR_DEFAULT = "9999";

    public static final String COMMAND_TYPE_ISSUE = "ISSUE";
    public static final String COMMAND_TYPE_LOGIN = "LOGIN";
    public static final String COMMAND_TYPE_TRANSFER = "TRANSFER";
    public static final String COMMAND_TYPE_CHANGEPWD = "CHANGEPWD";
    public static final String COMMAND_TYPE_DELETE = "DELETE";

    public static final String ERRCD = "ERRCD";
    public static final String COMTY = "COMTY";
    public static final String TRTYPE = "TRTYPE";
    public static final String USERID = "USERID";
    public static final String BANKCD = "BANKCD";
    public static final String BANKNM = "BANKNM";
    public static final String SESSIONKEY = "SESSIONKEY";
    public static final String SIGNEDDOC = "SIGNEDDOC";
    public static final String PHONENO = "PHONENO";
    public static final String SSNUMBER = "SSNUMBER";
    public static final String AUTHYN = "AUTHYN";
    public static final String SIGNEDMETH = "SIGNEDMETH";
    public static final String ACCTERMSYN = "ACCTERMSYN";
    public static final String SIGNTYCD = "SIGNTYCD";
    public static final String SORIGINDOC = "SORIGINDOC";
    public static final String SIGNABLEAUTHTYPE = "SIGNABLEAUTHTYPE";
    public static final String BIRTHDAY = "BIRTHDAY";
    public static final String RANDOMNUM = "RANDOMNUM";

    /** 인증 앱 호출 결과 (결과 코드 또는 암호화된 응답) */
    public interface AppToAppCallback {
        void onComplete(String result);
    }

    /** 인증 앱에 보내는 요청 */
    public static class AppToAppRequest {
        private static final String[] NAMES = {TRTYPE, BANKCD, "CARDNO", "ACCTNO", "AMOUNT", "MEMO", BANKNM,
                "TRANSTYPE", "RECIPIENT", "FEE", "NOTE", "REFERENCE"};

        public AppToAppRequest() {
        }

        /** 요청 값들을 JSON 으로 묶어 암호화한다. 실패하면 ERROR_DEFAULT. */
        public String setReqParam(byte[] random, String sessionKey, String... values) {
            try {
                JSONObject json = new JSONObject();
                json.put(SESSIONKEY, sessionKey);
                for (int i = 0; i < values.length && i < NAMES.length; i++) {
                    json.put(NAMES[i], values[i] == null ? "" : values[i]);
                }
                return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, random, json.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (Exception e) {
                return ERROR_DEFAULT;
            }
        }
    }

    /** 인증 앱이 돌려준 응답 */
    public static class AppToAppResponse {
        private final HashMap<String, String> params = new HashMap<>();

        public AppToAppResponse() {
        }

        /** 암호화된 응답을 풀어 파라미터로 둔다. 성공하면 ERROR_OK, 아니면 ERROR_DEFAULT. */
        public String setDecResParam(byte[] random, String encrypted) {
            params.clear();
            try {
                byte[] plain = crypt(Cipher.DECRYPT_MODE, random, Base64.decode(encrypted, Base64.DEFAULT));
                JSONObject json = new JSONObject(new String(plain, StandardCharsets.UTF_8));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
                return ERROR_OK;
            } catch (Exception e) {
                return ERROR_DEFAULT;
            }
        }

        public String getResParam(String name) {
            return params.get(name);
        }

        public String getCode() {
            return params.containsKey(ERRCD) ? params.get(ERRCD) : ERROR_DEFAULT;
        }

        public String getMessage() {
            return params.get("ERRMSG");
        }
    }

    private static byte[] crypt(int mode, byte[] random, byte[] data) throws Exception {
        if (random == null || random.length == 0) {
            throw new IllegalStateException("no session random");
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(random);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"), new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
        return cipher.doFinal(data);
    }
}
