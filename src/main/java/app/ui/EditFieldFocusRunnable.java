package app.ui;

public class EditFieldFocusRunnable implements Runnable {
    public final CertExportFragment fragment;

    public void run() {
        fragment.titleView.requestFocus();
        fragment.titleView.sendAccessibilityEvent(8);
    }

    public EditFieldFocusRunnable(CertExportFragment fragment) {
        this.fragment = fragment;
    }
}
