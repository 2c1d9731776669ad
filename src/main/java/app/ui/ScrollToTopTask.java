/*
 * Smoothly scrolls the holder's scroll view so the top of the holder's layout sits 3 pixels below
 * the visible top.
 */
package app.ui;

public class ScrollToTopTask implements Runnable {
    public final ScrollRevealClickListener holder;

    public ScrollToTopTask(ScrollRevealClickListener holder) {
        this.holder = holder;
    }

    public void run() {
        this.holder.scrollView.smoothScrollTo(0, this.holder.layout.getTop() - 3);
    }
}
