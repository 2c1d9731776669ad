/*
 * Click handler for the sitemap button. While AppConfig.inProgress is true, it shows the
 * user-info-modify message in a dialog instead of opening the sitemap; otherwise it opens the
 * sitemap.
 */
package app.ui;

import android.view.View;

import com.syneno.csb.R;
import com.syneno.smart.ui.main.MainActivity;

public class SitemapClickListener2 implements View.OnClickListener {
 public final MainActivity activity;

 public SitemapClickListener2(MainActivity activity) {
  this.activity = activity;
 }

 @Override
 public void onClick(View paramView) {
   DeviceAuthHelper.logViewEvent(paramView);
   Logger2.logDebug(HttpClientHelper.decode(""));
   if (AppConfig.inProgress) {
     String msg = this.activity.getString(R.string.sitemap_userinfo_modify);
     this.activity.showDialog(msg, null, false);
   } else
     this.activity.openSitemap();
   return;
 }
}
