package app.cert;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 인증서 날짜 문자열 (yyyy-MM-dd 또는 yyyyMMdd 로 시작) 을 날짜로 읽는다. 읽을 수 없으면 null.
 */
class DateUtil {
    static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(digits.substring(0, 8));
        } catch (ParseException e) {
            return null;
        }
    }
}
