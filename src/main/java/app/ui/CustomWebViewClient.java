package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.interpolator.R;

import com.melvivio.nfilter.NFilter;
import com.syneno.smart.ui.comm.BaseMainActivity;

import java.util.HashMap;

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
        try {
            // 보안 키패드를 여는 주소: 키패드에 공개키를 주고 입력 결과는 onActivityResult(requestCode) 로 받는다
            String uri = url.substring(url.lastIndexOf('/') + 1);
            if (uri.startsWith(R.m(""))) {
                HashMap<String, String> param = AppUtils.parseParamsWithCharset(uri, R.m(""));
                String schema = param.get(R.m(""));
                String key = param.get(R.m(""));
                if (schema != null && schema.equals(R.m("")) && nFilter != null) {
                    nFilter.setPublicKey(key != null && key.trim().length() != 0 ? key : AppConfig4.getInstance().getKeypadPublicKey());
                    if (nFilter.setOnNFilter(view, url, requestCode)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
        }
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, target));
            } catch (Exception e) {
                Logger2.logErrorTag(R.m("") + e.getLocalizedMessage());
            }
            return true;
        }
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
