/*
 * Drives the main activity's scrolling ticker. Each animation start shows the next text, and each
 * end restarts the animation unless the ticker is stopped.
 */
package app.ui;

import android.view.animation.Animation;

import com.syneno.smart.ui.main.MainActivity;

public class TickerAnimationListener2 implements Animation.AnimationListener {
    public final MainActivity owner;

    public TickerAnimationListener2(MainActivity mainActivity) {
        this.owner = mainActivity;
    }

    @Override  // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override  // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        // tickerIndex is post-incremented and wrapped by the list size. With three texts and index
        // 4, entry 1 is shown and the index becomes 5. An empty tickerTexts list makes the modulo
        // throw ArithmeticException.
        int size = owner.tickerIndex++ % owner.tickerTexts.size();
        String str = owner.tickerTexts.get(size);
        owner.tickerView.setText(str);
        // tickerTags is read at the same index, so it needs at least as many entries as
        // tickerTexts.
        owner.tickerView.setTag(owner.tickerTags.get(size));
    }

    @Override  // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // Restarting from onAnimationEnd makes the ticker loop; setting tickerStopped ends it
        // after the current pass.
        if (!owner.tickerStopped) {
            owner.tickerView.startAnimation(owner.tickerAnimation);
        }
    }
}
