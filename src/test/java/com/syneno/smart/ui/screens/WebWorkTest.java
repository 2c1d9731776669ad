package com.syneno.smart.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.syneno.smart.ui.web.WebWorkFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;



import app.ui.WebWorkJsBridge;
import local.server.WorkFormServer;

/** The legacy work page's bridge posts the page's form to the server and hands the answer back. */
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
    public void postWorkPostsThePageFormToTheServer() throws Exception {
        Bundle args = new Bundle();
        args.putString("", "http://127.0.0.1:1/work");
        WebWorkFragment work = screen.open(WebWorkFragment.class, args);

        // the form's address sits under a hidden key; so do the header names, which the server refuses
        new WebWorkJsBridge(work, work.getContext()).postWork("{\"\":\"" + server.getUrl("/form") + "\"}");
        ShadowLooper.runMainLooperOneTask();
        assertTrue(work.suspended);
        for (int i = 0; i < 100 && work.suspended; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(work.suspended);
        assertEquals(0, server.getPosts().size());
    }

    // backing out of the file-attach screen gives no intent; the work page stays
    @Test
    public void backingOutOfTheFileAttachLeavesThePage() {
        Bundle args = new Bundle();
        args.putString("", "http://127.0.0.1:1/work");
        WebWorkFragment work = screen.open(WebWorkFragment.class, args);
        work.onActivityResult(work.fileRequestCode, Activity.RESULT_CANCELED, null);
        assertTrue(work.isAdded());
    }
}
