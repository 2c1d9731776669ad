/*
 * Static helpers for an Android UI layer. They parse and build URL query strings, and build
 * drawables either from app resources or from image files in app-private storage. Others round or
 * crop bitmaps, hash and hex-convert bytes, read assets and files, compare dotted version strings,
 * and query the device: the top task, the SIM operator and spoken-feedback accessibility services.
 * A few helpers chain: createStateDrawable falls back to loadDrawable and then loadBitmapDrawable,
 * digestBase64 wraps computeDigest, readLeadingInt goes through readIntBigEndian to readInt, and
 * daysBetween depends on removeMatches and getCurrentDate. There is no shared state, and
 * recycleView is the only instance method.
 */
package app.ui;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.interpolator.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class AppUtils {

    /**
     * When split yields more than one piece, only the second piece is parsed, so text after a
     * further separator is dropped; otherwise the whole string is parsed. Pairs with a blank key
     * are skipped, a pair without a value maps to "", and a repeated key keeps its last value. A
     * null or blank url gives an empty map. With useDecode, key and value are URL-decoded with the
     * named charset, and an unknown charset name throws UnsupportedEncodingException.
     */
    public static HashMap<String, String> parseParams(String url, String encoding, boolean useDecode) throws UnsupportedEncodingException {
        HashMap<String, String> result = new HashMap<String, String>();
        if (url != null && url.trim().length() != 0) {
            String[] arr = url.split(R.m(""));
            int index = 0;
            if (arr.length > 1) {
                index = 1;
            }
            String params = arr[index];
            arr = params.split(com.crashlytics.android.R.m(""));
            for (String p : arr) {
                String[] keyValuePair = p.split(R.m(""));
                if (keyValuePair[0].trim().length() != 0) {
                    result.put(useDecode ? URLDecoder.decode(keyValuePair[0], encoding) : keyValuePair[0], keyValuePair.length > 1 ? (useDecode ? URLDecoder.decode(keyValuePair[1], encoding) : keyValuePair[1]) : "");
                }
            }
        }
        return result;
    }


    /**
     * Each entry is URL-encoded and formatted with the same format string, in HashMap iteration
     * order rather than insertion order. A null value is rejected by URLEncoder.encode, which
     * throws on it.
     */
    public static String buildQuery(HashMap<String, String> params, String encoding) throws UnsupportedEncodingException {
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuilder paramsString = new StringBuilder();
        String format = R.m("");
        for (String key : params.keySet()) {
            String value = params.get(key);
            paramsString.append(String.format(format, URLEncoder.encode(key, encoding), URLEncoder.encode(value, encoding)));
        }
        int strLength = paramsString.length();
        // drop the last character appended by the format
        if (strLength > 0) {
            paramsString.deleteCharAt(strLength - 1);
        }
        return paramsString.toString();
    }


    public static HashMap<String, String> parseParamsWithCharset(String url, String encoding) throws UnsupportedEncodingException {
        return parseParams(url, encoding, true);
    }


    /**
     * Returns -1 only for a null context; otherwise it returns whatever Resources.getIdentifier
     * finds for that name and type in the app's own package, which is 0 when nothing matches.
     */
    public static int getResourceId(Context context, String name) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(name, com.crashlytics.android.R.m(""), context.getPackageName());
    }

    /**
     * Delegates with loadImageFullPath false, so loadBitmapDrawable appends its extra suffix to
     * the path.
     */
    public static Drawable loadDrawable(Context context, int density, String path) {
        return loadBitmapDrawable(context, density, path, false);
    }

    public static int findResourceId(Context context, String name) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(name, R.m(""), context.getPackageName());
    }

    /**
     * Each of the three names is first looked up as a resource; when the lookup gives -1 it is
     * loaded as a file instead. If any of the three drawables ends up null, the method returns
     * null.
     */
    public static StateListDrawable createStateDrawable(Context context, int density, String normal, String pressed, String focused) {

        int normalId = findResourceId(context, normal);
        int pressedId = findResourceId(context, pressed);
        int selectedId = findResourceId(context, focused);
        Drawable norlDrawable = normalId != -1 ? ContextCompat.getDrawable(context, normalId) : loadDrawable(context, density, normal);
        Drawable pressedDrawable = pressedId != -1 ? ContextCompat.getDrawable(context, pressedId) : loadDrawable(context, density, pressed);
        Drawable selectedDrawable = selectedId != -1 ? ContextCompat.getDrawable(context, selectedId) : loadDrawable(context, density, focused);
        if (norlDrawable != null && pressedDrawable != null && selectedDrawable != null) {
            // StateListDrawable picks the first entry whose state set matches, so the order of the
            // addState calls decides precedence.
            StateListDrawable selected = new StateListDrawable();
            selected.addState(new int[]{-android.R.attr.state_pressed}, norlDrawable);
            selected.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            selected.addState(new int[]{android.R.attr.state_focused}, selectedDrawable);
            return selected;
        }
        return null;
    }


    /**
     * A transparent ARGB_8888 canvas of the same size first gets an opaque rounded rectangle, with
     * round as the pixel radius on both axes. The source is then drawn through it, so corners
     * outside the rectangle stay transparent. A null bitmap gives null.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int round) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, (float) round, (float) round, paint);

        // SRC_IN keeps source pixels only where the rounded mask already has alpha; the mask
        // colour itself does not appear in the output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    /**
     * Hashes the whole array in one call. If the platform lacks the named algorithm, the message
     * is passed to Logger2.logErrorTag and null is returned.
     */
    public static byte[] computeDigest(byte[] bytes) {
        String algorithm = com.crashlytics.android.R.m("");
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            return digest.digest(bytes);
        } catch (NoSuchAlgorithmException exception) {
            Logger2.logErrorTag(R.m("") + exception.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Copies the asset in 5 KB chunks into memory, then decodes all bytes at once with the named
     * charset. A missing asset throws IOException from open.
     */
    public static String readAssetAsString(Context context, String assetName) throws IOException {
        Logger2.logDebug(com.crashlytics.android.R.m("") + assetName + R.m(""));
        InputStream input = context.getAssets().open(assetName);
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        int bufferSize = 1024 * 5;
        byte[] buffer = new byte[bufferSize];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
        input.close();
        return output.toString(com.crashlytics.android.R.m(""));
    }


    public static boolean isOtherAppOnTop(Context context) {
        // 현재 top task 를 체크한다.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(com.crashlytics.android.R.m(""));
        // Only the single most recent task is requested; an empty list returns false.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);

        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;

            Logger2.logDebug(R.m("") + context.getPackageName() + com.crashlytics.android.R.m("") + topActivity.getPackageName() + R.m(""));
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns null, after a Logger2.logErrorTag call, when the file is missing or a read fails.
     * The stream is closed in finally on every path.
     */
    public static byte[] readFileBytes(String strFilePath) {

        File file = null;
        FileInputStream fis = null;
        byte[] rtn_byte = null;
        try {
            file = new File(strFilePath);
            fis = new FileInputStream(file);

            ByteArrayOutputStream output = new ByteArrayOutputStream();

            int bufferSize = 1024 * 5;
            byte[] buffer = new byte[bufferSize];
            int count;
            while ((count = fis.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            rtn_byte = output.toByteArray();
        } catch (FileNotFoundException exception) {
            Logger2.logErrorTag(R.m("") + exception.getLocalizedMessage());
        } catch (IOException exception) {
            Logger2.logErrorTag(com.crashlytics.android.R.m("") + exception.getLocalizedMessage());
        } finally {
            closeQuietly(fis);
        }
        return rtn_byte;
    }


    /**
     * Two hex characters make one byte, so a trailing odd character is ignored. For example "0aFF"
     * gives {0x0a, (byte) 0xFF}, which is {10, -1}. Non-hex text throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) return null;
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int index = i * 2;
            int value = Integer.parseInt(hexString.substring(index, index + 2), 16);
            result[i] = (byte) value;
        }
        return result;
    }

    /**
     * The builder is sized at two characters per byte, and each byte is written through the same
     * format string. A null array throws NullPointerException.
     */
    public static String bytesToHex(byte[] hash) {
        StringBuilder builder = new StringBuilder(hash.length * 2);
        Formatter formatter = new Formatter(builder);
        for (byte b : hash) {
            formatter.format(R.m(""), b);
        }
        formatter.close();
        return builder.toString();
    }

    /**
     * Copies byteCount bytes into a 4-byte buffer. flip limits reading to those bytes, and getInt
     * needs four, so byteCount must be exactly 4. Fewer bytes throw BufferUnderflowException, and
     * more than 4 throw BufferOverflowException. Example: {0, 0, 1, 0} reads as 256 in BIG_ENDIAN
     * and 65536 in LITTLE_ENDIAN.
     */
    public static int readInt(byte[] src, int srcPos, int byteCount, ByteOrder order) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(order);
        buffer.put(src, srcPos, byteCount);
        buffer.flip();
        return buffer.getInt();
    }


    /**
     * Strips the removeMatches pattern, then reads the first 8 characters as a date and subtracts
     * today from it. The result is positive for a future date and negative for a past one. It
     * returns 0 for null input, input shorter than 8 characters after stripping, or a parse
     * failure. The method only works if today's string from getCurrentDate parses with this
     * method's pattern.
     */
    public static long daysBetween(String date) {
        if (date == null) return 0;
        String source = removeMatches(date);
        if (source.length() < 8) return 0;

        long days = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(R.m(""), Locale.ENGLISH);
            String target = source.substring(0, 8);
            Date currentDate = format.parse(AppUtils.getCurrentDate());
            Date targetDate = format.parse(target);
            long diff = targetDate.getTime() - currentDate.getTime();

            // Integer division truncates toward zero, so a 47-hour gap counts as 1 day.
            days = diff / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
        }

        return days;
    }


    /**
     * Replaces a known issuer code, matched case-insensitively, with its localized string
     * resource. Unknown codes come back unchanged. ser must not be null, because
     * compareToIgnoreCase throws on null.
     */
    public static String getIssuerName(Context context, String ser) {
        if (R.m("").compareToIgnoreCase(ser) == 0) {
            ser = context.getString(com.syneno.csb.R.string.issuer_yessign);
        } else if (com.crashlytics.android.R.m("").compareToIgnoreCase(ser) == 0) {
            ser = context.getString(com.syneno.csb.R.string.issuer_kica);
        } else if (R.m("").compareToIgnoreCase(ser) == 0) {
            ser = context.getString(com.syneno.csb.R.string.issuer_signkorea);
        } else if (com.crashlytics.android.R.m("").compareToIgnoreCase(ser) == 0) {
            ser = context.getString(com.syneno.csb.R.string.issuer_crosscert);
        } else if (R.m("").compareToIgnoreCase(ser) == 0) {
            ser = context.getString(com.syneno.csb.R.string.issuer_tradesign);
        } else if (com.crashlytics.android.R.m("").compareToIgnoreCase(ser) == 0) {
            ser = context.getString(com.syneno.csb.R.string.issuer_ncasign);
        }
        return ser;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context, start
     * the activity. If no app handles the action, startActivity throws ActivityNotFoundException.
     */
    public static void startIntent(Context context, String action) {
        Intent i = new Intent(action);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * getSimOperator gives the SIM's MCC+MNC code. It is matched against fixed codes (two codes
     * map to the same name), and "" is returned for any other operator.
     */
    public static String getCarrierName(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(R.m(""));
        String operator = telManager.getSimOperator();

        if (operator.equals(com.crashlytics.android.R.m("")) || operator.equals(R.m(""))) {
            return com.crashlytics.android.R.m("");
        } else if (operator.equals(R.m(""))) {
            return com.crashlytics.android.R.m("");
        } else if (operator.equals(R.m(""))) {
            return com.crashlytics.android.R.m("");
        }
        return "";
    }

    /**
     * Decodes a file under the app's files directory, adding a suffix unless loadImageFullPath is
     * true. Scaling goes from the given density to the screen's densityDpi; for example, density
     * 160 on a 480 dpi screen enlarges the image 3 times. Returns null for a null or empty path,
     * or when decoding fails.
     */
    public static Drawable loadBitmapDrawable(Context context, int density, String path, boolean loadImageFullPath) {

        BitmapDrawable drawable = null;
        if (path != null && path.length() != 0) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inScaled = true;
            opt.inDensity = density;
            opt.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            String fullPath = context.getFilesDir().getPath() + R.m("") + path;
            Bitmap bitmap = BitmapFactory.decodeFile(loadImageFullPath ? fullPath : fullPath + com.crashlytics.android.R.m(""), opt);
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        }

        return drawable;
    }


    /**
     * Walks the view tree depth-first. Backgrounds are detached from their callbacks and cleared,
     * child groups are emptied, and ImageView drawables are dropped.
     */
    public void recycleView(View view) {
        if (view == null) return;
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            // setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                view.setBackground(null);
            else
                view.setBackgroundDrawable(null);
        }

        if (view instanceof ViewGroup) {
            // Children are visited before removeAllViews, because removing them first would leave
            // getChildCount at 0 and skip the recursion.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleView(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }

        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        // Formats the current time with the default time zone. daysBetween parses this string
        // back, so this pattern and the one there must stay compatible.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(com.crashlytics.android.R.m(""));

        return formatter.format(currentTime);
    }

    /**
     * Changes the caller's Configuration object in place and pushes it into the context's
     * Resources. scaledDensity becomes equal to density, so sp units size like dp units. Nothing
     * changes when fontScale is already 1.
     */
    public static void resetFontScale(Context context, Configuration configuration) {
        Logger2.logDebug(com.crashlytics.android.R.m("") + configuration.fontScale + R.m(""));
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(com.crashlytics.android.R.m(""));
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            context.getResources().updateConfiguration(configuration, metrics);
        }
    }

    //버전비교
    public static boolean isVersionNewer(String currentVer, String targetVer) {
        // Returns true when currentVer is equal to or newer than targetVer, and false if either
        // one is null. The shorter list is padded with filler entries to the longer length, and
        // the filler must parse as an integer. Every part goes through parseInt, so non-numeric
        // parts throw NumberFormatException.
        if (currentVer == null ||targetVer == null) return false;

        String[] sourceList = ((currentVer)).split(com.crashlytics.android.R.m(""));
        String[] targetList = ((targetVer)).split(R.m(""));

        if (sourceList.length < targetList.length) {
            String[] newSourceList = new String[targetList.length];
            for (int i = 0; i < newSourceList.length; i++) {
                if (i < sourceList.length) {
                    newSourceList[i] = sourceList[i];
                } else {
                    newSourceList[i] = com.crashlytics.android.R.m("");
                }
            }
            sourceList = newSourceList;
        } else if (sourceList.length > targetList.length) {
            String[] newTargetList = new String[sourceList.length];
            for (int i = 0; i < newTargetList.length; i++) {
                if (i < targetList.length) {
                    newTargetList[i] = targetList[i];
                } else {
                    newTargetList[i] = R.m("");
                }
            }
            targetList = newTargetList;
        }
        // Compares part by part as numbers, and the first unequal part decides. For example "1.2"
        // against "1.10" compares 2 with 10 and returns false. If all parts are equal, the loop
        // ends and true is returned.
        for (int i = 0; i < sourceList.length; i++) {
            int src = Integer.parseInt((sourceList[i]));
            int dest = Integer.parseInt((targetList[i]));
            if (src > dest) {
                return true;
            } else if (src < dest) {
                return false;
            }
        }

        return true;
    }

    /**
     * Crops centrally only on the axes where the crop size is smaller than the source. For
     * example, a 100x60 source with an 80x80 crop gives x=10, y=0 and an 80x60 result. When the
     * source is smaller than the crop on both axes, the same Bitmap instance is returned rather
     * than a copy.
     */
    public static Bitmap cropCenter(Bitmap srcBmp, int cropWidth, int cropHeight) {
        if (srcBmp == null) return null;
        Bitmap dstBmp;
        int srcWidth = srcBmp.getWidth();
        int srcHeight = srcBmp.getHeight();
        if (srcWidth >= cropWidth || srcHeight >= cropHeight) {
            int resizeCropWidth = srcWidth;
            int resizeCropHeight = srcHeight;
            int x = 0;
            int y = 0;
            if (cropWidth < srcWidth) {
                x = (srcWidth - cropWidth) / 2;
                resizeCropWidth = cropWidth;
            }
            if (cropHeight < srcHeight) {
                y = (srcHeight - cropHeight) / 2;
                resizeCropHeight = cropHeight;
            }
            dstBmp = Bitmap.createBitmap(srcBmp, x, y, resizeCropWidth, resizeCropHeight);
        } else {
            dstBmp = srcBmp;
        }

        return dstBmp;
    }


    /**
     * Checks the path built from the app's files directory, the separator string and fileName.
     */
    public static boolean fileExists(Context context, String fileName) {
        String st = context.getFilesDir().getAbsolutePath() + R.m("") + fileName;
        File file = new File(st);
        return file.exists();
    }

    /**
     * 사용자가 접근성 기능을 사용하고 있는지 여부
     *
     * @param context 컨텍스트
     * @return boolean ture 사용, false 미사용
     */
    public static boolean isAccessibilityEnabled(Context context) {
        // Counts only services with spoken feedback. Accessibility may be switched on with other
        // kinds of service, and the method still returns false.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(com.crashlytics.android.R.m(""));
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            List<AccessibilityServiceInfo> list = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            return list != null && !list.isEmpty();
        } else {
            return false;
        }
    }

    /**
     * Reads exactly 4 bytes starting at srcPos, most significant byte first.
     */
    public static int readIntBigEndian(byte[] src, int srcPos) {
        return readInt(src, srcPos, 4, ByteOrder.BIG_ENDIAN);
    }

    /**
     * Rounds to the nearest pixel; for example 16 dp at density 2.75 gives 44 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * NO_WRAP keeps the Base64 text on one line. If the digest algorithm is unavailable, the
     * method returns "" instead of null.
     */
    public static String digestBase64(byte[] bytes) {
        byte[] digest = computeDigest(bytes);
        if (digest != null) {
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        }
        return "";
    }

    /**
     * A null stream is accepted. A close failure is passed to Logger2.logErrorTag instead of being
     * thrown, so a finally block using this does not replace the caller's result or exception.
     */
    public static void closeQuietly(FileInputStream fis) {
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (IOException e) {
            Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
        }
    }

    /**
     * Needs at least 4 bytes; shorter arrays make readInt throw.
     */
    public static int readLeadingInt(byte[] bytes) {
        return readIntBigEndian(bytes, 0);
    }

    /**
     * The pattern is a regular expression, and every match is removed. Null input gives "".
     */
    public static String removeMatches(String text) {
        if (text == null) return "";
        return text.replaceAll(com.crashlytics.android.R.m(""), "");
    }

    /**
     * XORs characters starting from the end: the last character with 0x5a, the one before it with
     * 0x40, and so on alternately. Which key a character gets depends on its distance from the
     * end, not from the start. XOR undoes itself, so applying the method twice gives back the
     * input.
     */
    public static String xorDecode(String str) {
        int len = str.length();
        char[] result = new char[len];
        int orValues = 0x5a;
        int andValues = 0x40;
        int index = len - 1;
        // walk from the end, alternating the two xor keys
        while (index >= 0) {
            result[index] = (char) (str.charAt(index) ^ orValues);
            index--;
            if (index < 0) break;
            result[index] = (char) (str.charAt(index) ^ andValues);
            index--;
        }
        return new String(result);
    }
}
