/*
 * ButterKnife-bound close-button handler for a CallingService; each click that gets through is
 * forwarded to the service's onCloseClick.
 */
package app.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.syneno.smart.ui.call.CallingService;

public class CallingServiceClickListener extends DebouncingOnClickListener {
    public final CallingServiceInjector injector;
    public final CallingService service;

    /**
     * DebouncingOnClickListener calls doClick only for a click arriving after the previous one was
     * handled, so a burst of taps reaches onCloseClick once.
     */
    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.service.onCloseClick();
    }

    public CallingServiceClickListener(CallingServiceInjector injector, CallingService service) {
        super();
        this.injector = injector;
        this.service = service;
    }
}
