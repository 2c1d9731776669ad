/*
 * Runnable that moves focus to the import fragment's input field and then sends a focus
 * accessibility event, so screen readers announce it.
 */
package app.ui;

import android.view.accessibility.AccessibilityEvent;

import com.syneno.smart.ui.cert.CertImportFragment;

public class FocusRunnable5 implements Runnable {
 public final CertImportFragment fragment;

 public FocusRunnable5(CertImportFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public void run() {
  this.fragment.inputField.requestFocus();
  this.fragment.inputField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
 }
}
