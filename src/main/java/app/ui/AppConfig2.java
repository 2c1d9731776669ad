package app.ui;

import com.dalleria.touchen.onepass.sdk.R;

public class AppConfig2 {

    /**
     * 터치엔 원패스를 사용하기 위해 필요한 SDK KEY
     */
    public static final String sdkKey = R.m("");

    /**
     * 금결원 뱅크페이를 사용하기 위해 필요한 BANKPAY KEY
     */
    public static final String bankPayKey = kr.or.kftc.api.bankpay.R.m("");

    /**
     * 터치엔 원패스를 사용하기 위해 필요한 SDK KEY 복호화키
     */
    public static final String sdkSecret = R.m("");

    /**
     * SDK 테스트를 위한 앱 설정
     */
    public static final AppSettings.AppType appType = AppSettings.AppType.APP;


    /**
     * 터치엔 원패스 사용 모드 설정
     */
    public static final AppSettings.AppMode appMode = AppSettings.AppMode.NORMAL;
}
