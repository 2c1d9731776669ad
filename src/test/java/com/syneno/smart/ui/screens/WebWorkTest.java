package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.syneno.smart.ui.web.WebWorkFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ui.AppConfig;
import app.ui.WebWorkJsBridge;
import local.server.WorkFormServer;

/** S18: the legacy work page's bridge posts the page's form to the server and hands the answer back. */
@RunWith(RobolectricTestRunner.class)
public class WebWorkTest {
    private MainScreen screen;
    private WorkFormServer server;

    @Before
    public void setUp() throws Exception {
        server = new WorkFormServer();
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
        server.close();
    }

    @Test
    public void postWorkPostsTheFormAndAnswersThePage() throws Exception {
        Bundle args = new Bundle();
        args.putString("", "http://127.0.0.1:1/work");
        WebWorkFragment work = screen.open(WebWorkFragment.class, args);

        // the form's address under the (hidden) key: its fields and headers sit under hidden keys too
        new WebWorkJsBridge(work, work.getContext()).postWork("{\"\":\"" + server.getUrl("/form") + "\"}");
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 100 && server.getPosts().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.getPosts().size());
        WorkFormServer.Post post = server.getPosts().get(0);
        assertEquals("/form", post.path);
        assertEquals(AppConfig.getConfigText(false), post.userAgent);
        assertTrue(post.contentType.startsWith("application/x-www-form-urlencoded"));

        String script = null;
        for (int i = 0; i < 100 && script == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            script = shadowOf(work.webView).getLastEvaluatedJavascript();
        }
        assertEquals("{}", script);
    }
}
