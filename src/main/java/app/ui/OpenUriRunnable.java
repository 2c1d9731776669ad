/*
 * Starts an activity for a URI built by prefixing the given url with a fixed string. The intent
 * uses a fixed action and a string extra that carries the title, and it is launched from the JS
 * interface's context.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import com.syneno.smart.ui.web.KNBJSInterface;

public class OpenUriRunnable implements Runnable {
	public final KNBJSInterface jsInterface;
	public final String url;
	public final String extra;

	public OpenUriRunnable(KNBJSInterface target, String uri, String title) {
		jsInterface = target;
		url = uri;
		extra = title;
	}

	@Override
	public void run() {
		String mUri = PushMessageUtil.unscrambleText("") + url;
		Intent intent = new Intent(KNBJSInterface.xorDecode(""), Uri.parse(mUri));
		intent.putExtra(PushMessageUtil.unscrambleText(""), extra);
		jsInterface.context.startActivity(intent);
	}
}
