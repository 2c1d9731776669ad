package app.ui;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.interpolator.R;

import com.melvivio.nfilter.NFilter;
import com.syneno.smart.ui.comm.BaseMainActivity;

/**
 * 메인 웹뷰 클라이언트: 페이지 로딩 레이어, 현재 URL 기록, 단말 정보 헤더를 붙인 페이지 이동
 */
public class CustomWebViewClient extends WebViewClient {

    public final BaseMainActivity activity;
    public final NFilter nFilter;
    public final int requestCode;
    public final FragmentHost host;
    public final BaseMainActivity progressView;
    public final String pageName;
    public long pageStartTime = 0;

    public CustomWebViewClient(BaseMainActivity activity, NFilter nFilter, int requestCode, FragmentHost host,
                               BaseMainActivity progressView, String pageName) {
        this.activity = activity;
        this.nFilter = nFilter;
        this.requestCode = requestCode;
        this.host = host;
        this.progressView = progressView;
        this.pageName = pageName;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.logDebug(R.m("") + url);
        view.loadUrl(url, DeviceAuthHelper.collectDeviceInfo(activity, false));
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageStartTime = System.currentTimeMillis();
        Logger2.logDebug(R.m("") + url);
        host.setCurrentUrl(url);
        progressView.setLoadingVisible(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger2.logDebug(R.m("") + url + R.m("") + (System.currentTimeMillis() - pageStartTime));
        CookieManager.getInstance().flush();
        MainHandler.post(new HideProgressRunnable(this));
    }
}
