/*
 * Opens the keypad for a certificate password. The clicked view's tag picks the certificate, and
 * the keypad gets its prompt and the maximum length from AppConfig4. The fragment is pushed to the
 * listener before the keypad opens, and a message is shown afterwards.
 */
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
        // The tag must be an Integer; a null tag or one of another type makes this line throw.
        EditableFragment.setSelectedCert(owner, (Integer) view.getTag());
        EditableFragment.getNFilter(owner).setDesc(owner.getResString(R.string.cert_input_certpassword));
        EditableFragment.getNFilter(owner).setMaxLength(AppConfig4.getInstance().getCertPasswordMaxLength());
        EditableFragment.getNFilterListener(owner).pushFragment(owner);
        EditableFragment.getNFilter(owner).onNFilter(view, 6868156910171058480L, 257);

        owner.showMessage(owner.getResString(R.string.execute_secure_keyboard));
    }
}
