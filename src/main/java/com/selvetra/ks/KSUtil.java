package com.selvetra.ks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 인증서 저장소의 파일, 비밀번호, 날짜 도우미.
 */
public final class KSUtil {
    public static final String CERT_FILE = "signCert.der";
    public static final String KEY_FILE = "signPri.key";

    private KSUtil() {
    }

    /** 날짜와 정책 OID 를 화면에 보일 글로 바꾸는 도구 */
    public interface Translator {
        String TranslateDate(int year, int month, int day, int hour, int minute, int second);

        String TranslatePolicy(byte[] policyOid);
    }

    private static final Translator TRANSLATOR = new Translator() {
        @Override
        public String TranslateDate(int year, int month, int day, int hour, int minute, int second) {
            return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
        }

        @Override
        public String TranslatePolicy(byte[] policyOid) {
            if (policyOid == null) {
                return "";
            }
            try {
                return org.spongycastle.asn1.ASN1ObjectIdentifier.getInstance(policyOid).getId();
            } catch (RuntimeException e) {
                return "";
            }
        }
    };

    public static Translator getTranslator() {
        return TRANSLATOR;
    }

    public static byte[] readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static void saveFile(String path, byte[] data) throws IOException {
        saveFileAppend(path, data, false);
    }

    public static void saveFileAppend(String path, byte[] data, boolean append) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
        }
    }

    /** 민감한 바이트를 지운다. */
    public static void removeBytes(byte[] data) {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }

    public static String makeCertFilePath(String dir) {
        return dir.endsWith(CERT_FILE) ? dir : new File(dir, CERT_FILE).getPath();
    }

    public static String makeKeyFilePath(String dir) {
        return dir.endsWith(KEY_FILE) ? dir : new File(dir, KEY_FILE).getPath();
    }

    /**
     * 보안 키패드가 준 암호화된 비밀번호를 푼다: 입력과 키를 XOR 한 값의 0 앞까지.
     */
    public static byte[] getPasswdFromTranskeyEncData(byte[] encData, byte[] key) throws KSException {
        if (encData == null || key == null || key.length == 0) {
            throw new KSException(KSException.FAIL_TRANSKEY_DECRYPT);
        }
        byte[] out = new byte[encData.length];
        int n = 0;
        for (int i = 0; i < encData.length; i++) {
            byte b = (byte) (encData[i] ^ key[i % key.length]);
            if (b == 0) {
                break;
            }
            out[n++] = b;
        }
        return Arrays.copyOf(out, n);
    }

    /** 10 자 이상, 영문/숫자/특수문자를 모두 쓴 비밀번호인지 */
    public static boolean isValidPassword(byte[] password) throws KSException {
        if (password == null) {
            throw new KSException(KSException.FAIL_CERT_INVALID_INPUT);
        }
        if (password.length < 10) {
            return false;
        }
        boolean letter = false, digit = false, special = false;
        for (byte b : password) {
            char c = (char) (b & 0xFF);
            if (Character.isLetter(c)) {
                letter = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else {
                special = true;
            }
        }
        return letter && digit && special;
    }

    /** from (yyMMdd...) 부터 to (yyMMdd...) 까지 남은 날 수. from 이 비어 있으면 오늘부터. */
    public static int diffTime(byte[] from, byte[] to) {
        Calendar end = toCalendar(to);
        Calendar start = from == null || from.length < 6 ? Calendar.getInstance(TimeZone.getTimeZone("UTC")) : toCalendar(from);
        if (end == null || start == null) {
            return 0;
        }
        return (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / 86400000L);
    }

    private static Calendar toCalendar(byte[] time) {
        if (time == null || time.length < 6) {
            return null;
        }
        String s = new String(time);
        try {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.clear();
            c.set(2000 + Integer.parseInt(s.substring(0, 2)), Integer.parseInt(s.substring(2, 4)) - 1, Integer.parseInt(s.substring(4, 6)));
            return c;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
