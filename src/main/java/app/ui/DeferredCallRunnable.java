/*
 * When run, has the owning listener's activity open the menu for that listener's callback, with
 * the flag false.
 */
package app.ui;

public class DeferredCallRunnable implements Runnable
{
    public final NetfunnelListener owner;

    public DeferredCallRunnable(NetfunnelListener owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.activity.openMenu(owner.callback, false);
    }
}
