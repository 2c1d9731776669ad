/*
 * Handles button clicks on a dialog for the web-work screen: when the host client's fragment has
 * session info, the fragment's back-pressed action runs.
 */
package app.ui;

import android.content.DialogInterface;

import com.syneno.smart.ui.web.WebWorkFragment;

public class WebWorkDialogClickListener implements DialogInterface.OnClickListener
{
    public final WebWorkViewClient host;

    public WebWorkDialogClickListener(WebWorkViewClient host)
    {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The which argument is ignored, so every button behaves the same; with no session info,
        // the click does nothing here.
        if (WebWorkFragment.getSessionInfo1(host.fragment) != null)
        {
            WebWorkFragment.getSessionInfo9(host.fragment).onBackPressedAction();
        }
    }
}
