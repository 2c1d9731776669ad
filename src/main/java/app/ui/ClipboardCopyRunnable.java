/*
 * Copies the given text to the system clipboard as a plain-text clip and shows a long toast naming
 * the text and a done message, using the interface's context for both.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.Toast;

import ch.acra.acra.R;

import com.syneno.smart.ui.web.KNBJSInterface;

public class ClipboardCopyRunnable implements Runnable {

    public final KNBJSInterface kbsInterface;
    public final String text;

    public ClipboardCopyRunnable(KNBJSInterface kbsInterface, String text) {
        this.kbsInterface = kbsInterface;
        this.text = text;
    }

    @Override
    public void run() {
        // The service name comes from decodeString at run time, and the cast expects it to resolve
        // to the clipboard service.
        ClipboardManager clipboard = (ClipboardManager) kbsInterface.context.getSystemService(CertRecordParser.decodeString(""));
        ClipData clip = ClipData.newPlainText(R.m(""), text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(kbsInterface.context, CertRecordParser.decodeString("") + text  + R.m("") + kbsInterface.context.getString(com.syneno.csb.R.string.copycliboard_done), Toast.LENGTH_LONG).show();
    }
}
