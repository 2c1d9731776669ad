/*
 * Runnable that lets the intro activity continue by calling its proceed method when run.
 */
package app.ui;

import com.syneno.smart.ui.main.IntroActivity;

public class IntroLaunchTask implements Runnable {
    public final IntroActivity activity;

    public IntroLaunchTask(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.proceed();
    }
}
