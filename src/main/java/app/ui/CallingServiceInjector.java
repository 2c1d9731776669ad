/*
 * ButterKnife view binder for CallingService: inject finds the call-number TextView and the close
 * button in the given source, stores the first on the service and wires the second to a
 * CallingServiceClickListener.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syneno.csb.R;
import com.syneno.smart.ui.call.CallingService;

public class CallingServiceInjector<T extends CallingService> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T service, Object source) {
        // findRequiredView throws when the id is absent, so a layout lacking either view fails at
        // bind time instead of leaving a null field.
        service.callNumberView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_call_number, androidx.percentlayout.R.m("")), R.id.tv_call_number, AlertHelper.m(""));
        ((View) finder.findRequiredView(source, R.id.btn_close, androidx.percentlayout.R.m(""))).setOnClickListener(new CallingServiceClickListener(this, service));
    }

    @Override // butterknife.ButterKnife.Injector
    public void reset(T service) {
        // Dropping the reference lets the unbound view be collected; only the TextView needs this
        // because the button is never stored.
        service.callNumberView = null;
    }
}
