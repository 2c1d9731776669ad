/*
 * Updates the waiting screen held by NetfunnelHelper from Netfunnel event messages: msg.what is
 * the event code and msg.obj the Netfunnel instance. For continue events it shows wait progress,
 * remaining time, queue counts and a rotating notice. Every other event code leaves the screen
 * unchanged. Any exception while handling a message is logged and swallowed.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneno.csb.R;
import com.netfunnel.api.ContinueData;
import com.netfunnel.api.Netfunnel;

import java.text.DecimalFormat;

public class NetfunnelMessageHandler extends Handler {
	
	public final NetfunnelHelper waitFragment;
	
	public NetfunnelMessageHandler(NetfunnelHelper waitFragment) {
		super();
		this.waitFragment = waitFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			msg.getData();
	
			int rawEventCode = msg.what;
			Netfunnel.EvnetCode eventCode = Netfunnel.EvnetCode.toEnum(rawEventCode);
	
			// Assumes each message carries a Netfunnel object; otherwise the ClassCastException is
			// logged by the catch below.
			Netfunnel netfunnel = (Netfunnel) msg.obj;
			
			if (eventCode.isContinue()) {
				ContinueData data = netfunnel.getContinueData();
				{
					// Width for fitting text is the message layout width minus 70 pixels; for
					// example, 400 gives 330.
					int width = ((LinearLayout) waitFragment.findViewById(R.id.loNetfunnelMessage)).getWidth() - 70;
		
					// The count block is only made visible here, when getAcountNotice equals 1.
					// Other values leave its visibility as it was.
					if ( data.getAcountNotice() == 1 ) {
						NetfunnelHelper.getWaitCountLayout(waitFragment).setVisibility(View.VISIBLE);
						NetfunnelHelper.fitTextToWidth(waitFragment, (TextView)waitFragment.findViewById(R.id.txtNetfunnelWaitCountText1), width);
						NetfunnelHelper.fitTextToWidth(waitFragment, (TextView)waitFragment.findViewById(R.id.txtNetfunnelWaitCountText2), width);
					}
		
					// ContinueInterval events skip the progress, time and count updates and only
					// refresh the notice text further down.
					if (eventCode != Netfunnel.EvnetCode.ContinueInterval) {
						DecimalFormat decFormat = new DecimalFormat(androidx.documentfile.R.m(""));

						// The percentage is cut to an int for the progress bar, so 42.9 becomes
						// 42.
						NetfunnelHelper.getWaitProgressBar(waitFragment).setProgress((int) data.getCurrentWaitPercent());
		
						float current_sec = data.getCurrentWaitTimeSecond();
		
						// A positive UI limit caps the seconds shown: a limit of 60 turns a
						// 95.2-second wait into 60, while a limit of 0 or less shows the raw
						// value. The figure is then rounded up, so 12.1 displays as 13.
						if (netfunnel.getProperty().getUiWaitTimeLimit() > 0) {
							if (data.getCurrentWaitTimeSecond() > netfunnel.getProperty().getUiWaitTimeLimit()) {
								current_sec = netfunnel.getProperty().getUiWaitTimeLimit();
							}
						}
		
						String waittime = (waitFragment.getContext().getString(R.string.netfunnel_waittime_text))
								.replace(androidx.lifecycle.livedata.core.R.m(""), "" + (decFormat.format((int) Math.ceil(current_sec))));
		
						NetfunnelHelper.getWaitTimeText(waitFragment).setText(Html.fromHtml(waittime));
		
						int current_wait_count = data.getCurrentWaitCount();
		
						// Wait count and next count are capped the same way, each by its own
						// positive limit, before both go into the count template.
						if (netfunnel.getProperty().getUiWaitCountLimit() > 0) {
							if (data.getCurrentWaitCount() > netfunnel.getProperty().getUiWaitCountLimit()) {
								current_wait_count = netfunnel.getProperty().getUiWaitCountLimit();
							}
						}
		
						int current_next_count = data.getCurrentNextCount();
		
						if (netfunnel.getProperty().getUiNextCountLimit() > 0) {
							if (data.getCurrentNextCount() > netfunnel.getProperty().getUiNextCountLimit()) {
								current_next_count = netfunnel.getProperty().getUiNextCountLimit();
							}
						}
		
						String wait_count = waitFragment.getContext().getString(R.string.netfunnel_waitcount_text)
								.replace(androidx.documentfile.R.m(""), decFormat.format((current_wait_count)))
								.replace(androidx.lifecycle.livedata.core.R.m(""), decFormat.format((current_next_count)));
		
						NetfunnelHelper.getWaitCountText(waitFragment).setText(Html.fromHtml(wait_count));
					}
					
					String notice = androidx.documentfile.R.m("");
					// Chosen by getAcountNotice modulo 3. A negative value gives a negative
					// remainder that matches no branch, so the initial text stays.
					if ((data.getAcountNotice() % 3) == 0) {
						notice = androidx.lifecycle.livedata.core.R.m("");
					}
					else if ((data.getAcountNotice() % 3)  == 1) {
						notice = androidx.documentfile.R.m("");
					}
					else if ((data.getAcountNotice() % 3)  == 2) {
						notice = androidx.lifecycle.livedata.core.R.m("");
					}
					
					NetfunnelHelper.getNoticeText(waitFragment).setText(notice);
				}
			} else if (eventCode.isSuccess()) {
				if (eventCode == Netfunnel.EvnetCode.Success) {
					return;
				} else if (eventCode == Netfunnel.EvnetCode.NotUsed) {
					return;
				} else if (eventCode == Netfunnel.EvnetCode.Bypass) {
					return;
				} else if (eventCode == Netfunnel.EvnetCode.ErrorBypass) {
					return;
				} else if (eventCode == Netfunnel.EvnetCode.ExpressNumber) {
					return;
				}
			} else if (eventCode.isBlocking()) {
				if (eventCode == Netfunnel.EvnetCode.Block) {
					return;
				} else if (eventCode == Netfunnel.EvnetCode.IpBlock) {
					return;
				}
			} else if (eventCode.isStop()) {
				return;
			} else if (eventCode == Netfunnel.EvnetCode.ErrorService) {
				return;
			} else if (eventCode == Netfunnel.EvnetCode.ErrorSystem) {
				return;
			}
		} catch (Exception e) {
			// Logging here keeps a failed update from leaving the handler.
			Logger2.logErrorTag(androidx.documentfile.R.m("") + e.getLocalizedMessage());
		}
	}
	
}
