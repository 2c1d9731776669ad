/*
 * Level-filtered wrapper over android.util.Log. A static initializer sets the threshold to
 * LEVEL_ALL when AppConfig3.retryCount is 2 and to LEVEL_OFF otherwise, and each method writes
 * only if its level is at or above the threshold. Messages carry the calling file and method name.
 */
package app.ui;

import android.util.Log;

import androidx.multidex.R;

import com.syneno.smart.ui.fpms.pushbox.PushBoxCommander;

public class CertLogger {

	public static final String LOG_TAG = R.m("");

	public static final int LEVEL_ALL = 0;        // 전체 로깅
	public static final int LEVEL_VERBOSE = 1;    // 로그 남기기
	public static final int LEVEL_DEBUG = 2;      // 디버깅
	public static final int LEVEL_INFO = 3;       // 로그 정보 남기기
	public static final int LEVEL_WARN = 4;       // 경고
	public static final int LEVEL_ERROR = 5;      // 에러 발생 시
	public static final int LEVEL_OFF = 10;       // 로깅하지 않음

	private static int logLevel = 0;

	static {
		if(AppConfig3.retryCount == 2){
			logLevel = LEVEL_ALL;
		}else{
			logLevel = LEVEL_OFF;
		}
	}

	public static final void logVerbose(String message) {
		// With LEVEL_OFF (10), levels 1 to 5 all fall below it and nothing is written; with
		// LEVEL_ALL (0), every level is written.
		if (LEVEL_VERBOSE >= logLevel) {
			Log.v(PushBoxCommander.decodeString(""), buildLogMessage(message));
		}
	}

	public static final void logDebug(String message) {
		if (LEVEL_DEBUG >= logLevel) {
			Log.d(R.m(""), buildLogMessage(message));
		}
	}

	public static final void logInfo(String message) {

		if (LEVEL_INFO >= logLevel) {
			Log.i(R.m(""), buildLogMessage(message));
		}
	}

	public static final void logWarn(String message) {

		if (LEVEL_WARN >= logLevel) {
			Log.w(PushBoxCommander.decodeString(""), buildLogMessage(message));
		}
	}

	public static final void logError(String message) {

		if (LEVEL_ERROR >= logLevel) {
			Log.e(PushBoxCommander.decodeString(""), buildLogMessage(message));
		}
	}

	public static String buildLogMessage(String message) {
		// Frame 4 is taken as the code that called a log method; calling this method directly or
		// through another wrapper shifts which frame that is.
		StackTraceElement caller = Thread.currentThread().getStackTrace()[4];

		return PushBoxCommander.decodeString("") + caller.getFileName().replace(R.m(""), "") + PushBoxCommander.decodeString("") + caller.getMethodName() + R.m("") + message;
	}

	// logcat 레벨 설정
	public static void setLogLevel(int logLevel) {
		// Overrides the initializer's choice while the app runs.
		CertLogger.logLevel = logLevel;
	}

}
