/*
 * Handles WebView download requests for BaseMainActivity by queuing them with the system
 * DownloadManager. For a network URL, it guesses the file name from the URL, Content-Disposition
 * and MIME type. It saves the file in the public Downloads directory with a completion
 * notification, and a toast with the file name confirms the start.
 */
package app.ui;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.android.gms.base.R;
import com.syneno.smart.ui.comm.BaseMainActivity;

public class FileDownloadListener implements DownloadListener {
    public final BaseMainActivity activity;

    public FileDownloadListener(BaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // the download manager takes only http and https addresses
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        // The guessed name serves as both the notification title and the saved file name.
        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);

        Logger2.logDebug(androidx.constraintlayout.widget.R.m("") + filename + R.m(""));

        // The cast requires the looked-up system service to be a DownloadManager. enqueue hands
        // the transfer to the system, so this method returns without waiting for the download.
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(androidx.constraintlayout.widget.R.m(""));
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // 알림 제목을 설정함
        request.setTitle(filename);

        // 파일 저장 경로를 설정함
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        // 다운로드 알림 표시함
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // 다운로드 프로세스 UI 보이기(백그라운드 다운로드)
        request.setVisibleInDownloadsUi(true);

        // 다운로드 큐에 등록
        downloadManager.enqueue(request);

        // 다운로드 토스트 표시
        String toastMessage = String.format(activity.getStringRes(com.syneno.csb.R.string.web_begin_download_file), filename);

        Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
    }
}
