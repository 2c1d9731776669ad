package app.ui;

import android.view.View;

import com.syneno.csb.R;

public class SecureKeyboardClickListener implements View.OnClickListener
{
    public final EditableFragment owner;

    public SecureKeyboardClickListener(EditableFragment owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        DeviceAuthHelper.logViewEvent(view);
        owner.selectedTag = (Integer) view.getTag();
        EditableFragment.getSecureKeyboard(owner).setDesc(owner.getResourceString(R.string.cert_input_certpassword));
        EditableFragment.getSecureKeyboard(owner).setMaxLength(AppConfig4.getInstance().getTimeoutSeconds());
        EditableFragment.getKeyboardHelper(owner).attach(owner);
        EditableFragment.getSecureKeyboard(owner).onNFilter(view, 6868156910171058480L, 257);

        owner.showMessage(owner.getResourceString(R.string.execute_secure_keyboard));
    }
}
