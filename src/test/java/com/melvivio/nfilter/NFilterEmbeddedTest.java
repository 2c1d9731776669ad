package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterDynamicView;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A page screen (as UBMainActivity: a web view, a listener for the pad's keys) asks for the pad
 * embedded in its layout; the pad is laid at the bottom of the screen, shown, and closed again.
 */
@RunWith(RobolectricTestRunner.class)
public class NFilterEmbeddedTest {

    private static final long CHAR = 6868156910171058480L;
    private static final long NUM = -2516352365369848050L;

    /** A page screen that takes the pad's key events. */
    public static class PageActivity extends Activity implements NFilterOnClickListener {
        WebView webView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            webView = new WebView(this);
            setContentView(webView);
        }

        @Override
        public void onNFilterClick(NFilterTO to) {
        }
    }

    @Test
    public void pageRequestShowsTheEmbeddedPadAndBackClosesIt() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        NFilter nfilter = new NFilter(page);
        nfilter.setNumPadHeight(0.35f);
        nfilter.setPlainDataEnable(true);

        assertFalse(nfilter.setOnViewNFilter(page.webView, "https://pay.example/main?id=1", 1));
        assertTrue(nfilter.nFilterClose(View.GONE));

        assertTrue(nfilter.setOnViewNFilter(page.webView, "https://pay.example/pad?type=" + CHAR + "&len=6", 1));
        assertTrue(nfilter.isNFilterViewVisibility());
        ViewGroup content = page.findViewById(android.R.id.content);
        View pad = content.getChildAt(content.getChildCount() - 1);
        assertTrue(pad instanceof RelativeLayout);
        assertEquals(View.VISIBLE, pad.getVisibility());
        int screenHeight = page.getResources().getDisplayMetrics().heightPixels;
        assertEquals((int) (screenHeight * 0.35f), pad.getLayoutParams().height);

        // back with the pad shown closes it (false: the page is told), then back goes on (true)
        assertFalse(nfilter.nFilterClose(View.GONE));
        assertEquals(View.GONE, pad.getVisibility());
        assertFalse(nfilter.isNFilterViewVisibility());
        assertTrue(nfilter.nFilterClose(View.GONE));
    }

    @Test
    public void dynamicViewShowsTheCallersViewForTheNumberPad() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        RelativeLayout padView = new RelativeLayout(page);
        padView.setVisibility(View.GONE);
        NFilterViewTO to = new NFilterViewTO();
        to.setKeypadType(NUM);
        to.setView(padView);
        to.setMaxLength(6);

        NFilterDynamicView dynamicView = new NFilterDynamicView(page, to);

        assertSame(padView, dynamicView.getNFilterDynamicView());
        assertEquals(View.VISIBLE, padView.getVisibility());
    }
}
