package com.syneno.smart.ui.screens;

import com.syneno.smart.ui.main.MainStart;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syneno.smart.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.ui.AppConfig;
import app.ui.CertFragment;

/** The main screen, with a screen fragment opened on it the way the app opens them (launchFragment). */
final class MainScreen {
    final ActivityController<MainActivity> controller;

    MainScreen() {
        AppConfig.inProgress = false;
        controller = MainStart.open(MainActivity.class);
    }

    MainActivity main() {
        return controller.get();
    }

    <T extends CertFragment> T open(Class<T> screen, Bundle args) {
        main().launchFragment(screen, args);
        ShadowLooper.idleMainLooper();
        return screen.cast(shown(screen));
    }

    Fragment shown(Class<? extends Fragment> screen) {
        ShadowLooper.idleMainLooper();
        Fragment fragment = main().getSupportFragmentManager().findFragmentByTag(screen.getSimpleName());
        assertNotNull(screen.getSimpleName() + " not shown", fragment);
        return fragment;
    }

    void close() {
        controller.close();
    }
}
