package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.syneno.smart.ui.main.IntroActivity;

/** Intro toolbar menu listener that never consumes the click. */
public class IntroMenuListener implements Toolbar.OnMenuItemClickListener {
    public final IntroActivity activity;
    public IntroMenuListener(IntroActivity target) { this.activity = target; }
    @Override public boolean onMenuItemClick(MenuItem item) { return false; }
}
