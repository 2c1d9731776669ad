/*
 * Click handler for the pay button of a CertSignFragment. It pauses the fragment's scanner, copies
 * the card at selectedPosition into the fragment's selected fields and derives typeValue from the
 * card type. With no registered card it asks to register one, and with an empty selected number it
 * shows a message. Otherwise it either sends the card data as JSON through the fragment's sender,
 * when AppConfig.inProgress is set, or opens the secure keypad for a password.
 */
package app.ui;

import android.view.View;

import com.google.android.gms.tasks.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PayClickListener implements View.OnClickListener {
    
    public final CertSignFragment payView;

    public PayClickListener(CertSignFragment payView) {
        this.payView = payView;
    }

    @Override
    public void onClick(View view) {
        DeviceAuthHelper.logViewEvent(view);
        
        // The scanner is paused first. Only the empty-number branch resumes it; the dialog, send
        // and keypad paths leave it paused.
        CertSignFragment.getScanner(payView).pause();

        // All five fields come from the same cardList entry, so selectedPosition must be a valid
        // index into cardList.
        payView.selectedNumber = payView.cardList.get(payView.selectedPosition).getNumber();
        payView.selectedSubNumber = payView.cardList.get(payView.selectedPosition).getSubNumber();
        payView.selectedCode = payView.cardList.get(payView.selectedPosition).getCode();
        payView.selectedValue = payView.cardList.get(payView.selectedPosition).getValue();
        payView.selectedType = payView.cardList.get(payView.selectedPosition).getType();

        if (payView.selectedType.equals(R.m(""))) {
            payView.typeValue = com.syneno.psb.R.m("");
        } else {
        	payView.typeValue = R.m("");
        }

        Logger2.logDebug(com.syneno.psb.R.m("")+payView.selectedNumber+R.m(""));
        Logger2.logDebug(com.syneno.psb.R.m("")+payView.registeredCard+R.m(""));

        // An empty registeredCard ends the click with a confirm dialog whose OK button calls
        // registerCard through CardRegisterDialogListener.
        if("".equals(payView.registeredCard)) {

        AlertHelper2.showDialogWithButtons(payView.getContext(), payView.getContext().getString(com.syneno.csb.R.string.default_alert_title),
                                                              payView.getContext().getString(com.syneno.csb.R.string.ok_text),
                                                              payView.getContext().getString(com.syneno.csb.R.string.cancel_text),
                                                              payView.getContext().getString(com.syneno.csb.R.string.pay_simple_confirm_reg_bccard),
                                                              new CardRegisterDialogListener(this));

            return;
        }

        // An empty or null selected number stops the payment with an alert and lets the scanner
        // run again.
        if("".equals(payView.selectedNumber) ||  payView.selectedNumber == null ) {
            AlertHelper2.showMessage(payView.getContext(), payView.loadString(com.syneno.csb.R.string.default_alert_title), com.syneno.psb.R.m(""));
            CertSignFragment.getScanner(payView).resume();
            return;
        }

        // The selected card fields and typeValue go into a JSON body. A JSONException while
        // filling it is only printed, so the keys put before the failure are still sent.
        if (AppConfig.inProgress) {

            JSONObject reqBodyJson = new JSONObject();

            try {
                reqBodyJson.put(R.m(""), com.syneno.psb.R.m(""));
                reqBodyJson.put(R.m(""), com.syneno.psb.R.m(""));
                reqBodyJson.put(R.m(""), "");
                reqBodyJson.put(com.syneno.psb.R.m(""), "");
                reqBodyJson.put(R.m(""), payView.typeValue);
                reqBodyJson.put(com.syneno.psb.R.m(""), payView.selectedNumber);
                reqBodyJson.put(R.m(""), payView.selectedSubNumber);
                reqBodyJson.put(com.syneno.psb.R.m(""), payView.selectedCode);
                reqBodyJson.put(R.m(""), payView.selectedValue);
                reqBodyJson.put(com.syneno.psb.R.m(""), payView.selectedType);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON text is wrapped between a fixed prefix and suffix, sent, and the fragment
            // is then notified with code 272.
            String sendData = R.m("") + reqBodyJson.toString() + com.syneno.psb.R.m("");

            Logger2.logDebug(R.m("") + sendData + com.syneno.psb.R.m(""));

            payView.sender.send(sendData);

            payView.notifyResult(272);

        } else {
                // The keypad gets a description, a maximum input length of 6 and the fragment as
                // its click listener before onNFilter opens it for the clicked view.
                payView.nFilter.setDesc(payView.loadString(com.syneno.csb.R.string.simple_pw_input_txt));
                payView.nFilter.setMaxLength(6);
                CertSignFragment.getKeypad(payView).setOnClickListener(payView);

            payView.nFilter.onNFilter(view, -2516352365369848050L, 512);

                payView.showStatus(payView.loadString(com.syneno.csb.R.string.execute_secure_keyboard));
        }
    }
}
