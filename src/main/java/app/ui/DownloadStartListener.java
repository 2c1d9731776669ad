/*
 * Handles a WebView download request by deriving a file name, queueing the file with the system
 * DownloadManager into the public Downloads directory under that name, and showing a short toast
 * that names the file.
 */
package app.ui;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.print.R;

import com.syneno.smart.ui.web.NoticePopupActivity;

// DownloadListener implementation
public class DownloadStartListener implements DownloadListener {
    public final NoticePopupActivity activity;
    
    public DownloadStartListener(NoticePopupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDownloadStart(String url, String userAgent,
                               String contentDisposition, String mimetype, long contentLength) {
        // URLUtil.guessFileName takes the name from Content-Disposition when it has one, otherwise
        // from the URL path, and may add an extension that fits the MIME type.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        
        Logger2.logDebug(androidx.recyclerview.R.m("") + fileName
                + R.m(""));
        
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(
                androidx.recyclerview.R.m(""));
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        
        request.setTitle(fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Keeps the download notification shown while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        downloadManager.enqueue(request);
        
        // The resource string is a format pattern, and the file name fills its placeholder.
        String message = String.format(activity.getResourceString(com.syneno.csb.R.string.web_begin_download_file), fileName);
        Toast.makeText(NoticePopupActivity.contextFrom(activity), message, Toast.LENGTH_SHORT).show();
    }
}
