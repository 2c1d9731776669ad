package com.syneno.csb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.daldator.service.DaldatorService;

import local.server.LocalBankServer;
import net.melvivio.droidx3.library.com.knb.csb.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

/**
 * Starts the app as its host would, outside `mvn test`: Robolectric creates the Application, then the
 * manifest's launcher intent starts the first screen, whose start chain runs; its server address option is set to the local bank
 * server on loopback. Prints the screen's view tree and writes target/screens/intro.png.
 *
 *   mvn -q test-compile exec:exec@explore
 */
public class Explore {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Session.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void session() throws Exception {
            try (LocalBankServer server = new LocalBankServer()) {
                server.put("/", "{}");
                android.app.Application app = RuntimeEnvironment.getApplication();
                // the host binds the anti-malware library service, as Android would
                android.content.ComponentName engine = DroidXLibraryManager.getServiceComponent(app);
                Intent bind = new Intent().setComponent(engine);
                org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, engine,
                        Robolectric.setupService(DroidXLibraryService.class).onBind(bind));
                // and, as on a phone with the companion USIM app: its package, its service bound, a line number
                android.content.pm.PackageInfo usimApp = new android.content.pm.PackageInfo();
                usimApp.packageName = "com.daldator";
                org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(usimApp);
                Intent usim = new Intent("com.daldator.connect").setPackage("com.daldator");
                org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(usim,
                        new android.content.ComponentName("com.daldator", DaldatorService.class.getName()),
                        Robolectric.setupService(DaldatorService.class).onBind(usim));
                org.robolectric.Shadows.shadowOf(app.getSystemService(android.telephony.TelephonyManager.class))
                        .setLine1Number("01012345678");
                System.out.println("application: " + app.getClass().getName());
                Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                System.out.println("launcher: " + launcher.getComponent().getClassName());
                Class<? extends android.app.Activity> type = Class.forName(launcher.getComponent().getClassName())
                        .asSubclass(android.app.Activity.class);
                try (ActivityController<? extends android.app.Activity> c = Robolectric.buildActivity(type, launcher).setup()) {
                    ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
                    // the start option of the non-default mode: the server address, on loopback
                    View address = c.get().findViewById(R.id.et_ServerAddress);
                    if (address != null && address.isShown()) {
                        ((TextView) address).setText(server.getBaseUrl() + "/");
                        c.get().findViewById(R.id.btn_ServerStart).performClick();
                    }
                    for (int i = 0; i < 50 && server.getRequests().size() < 2; i++) {
                        Thread.sleep(100);
                        ShadowLooper.idleMainLooper();
                    }
                    Thread.sleep(300);
                    ShadowLooper.idleMainLooper();
                    for (LocalBankServer.Request request : server.getRequests()) {
                        System.out.println("server got: " + request.method + " " + request.path);
                    }
                    View root = c.get().getWindow().getDecorView();
                    dump(root, "");
                    shot(root, "intro");
                    for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                        if (dialog.isShowing()) {
                            System.out.println("dialog:");
                            dump(dialog.getWindow().getDecorView(), "  ");
                        }
                    }
                    // the configuration's keys are hidden, so its download ends at the code's alert above;
                    // what follows a readable configuration: the intro's own hand-over to the main screen
                    showMain((com.syneno.smart.ui.main.IntroActivity) c.get());
                }
            }
        }

        static void showMain(com.syneno.smart.ui.main.IntroActivity intro) throws IOException {
            com.syneno.smart.ui.main.IntroActivity.finishSetup(intro);
            org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(intro);
            org.robolectric.shadows.ShadowActivity.IntentForResult coach = shadow.getNextStartedActivityForResult();
            if (coach != null) {
                System.out.println("started: " + coach.intent.getComponent().getClassName());
                try (ActivityController<? extends android.app.Activity> marks = Robolectric.buildActivity(
                        Class.forName(coach.intent.getComponent().getClassName()).asSubclass(android.app.Activity.class),
                        coach.intent).create().start().resume()) {
                    // its pages inflate through a system service of hidden name, so it is not drawn here
                    dump(marks.get().getWindow().getDecorView(), "");
                    marks.get().findViewById(R.id.iv_Close).performClick();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                shadow.receiveResult(coach.intent, android.app.Activity.RESULT_OK, null);
            }
            Intent main = shadow.getNextStartedActivity();
            System.out.println("started: " + main.getComponent().getClassName());
            try (ActivityController<? extends android.app.Activity> screen = Robolectric.buildActivity(
                    Class.forName(main.getComponent().getClassName()).asSubclass(android.app.Activity.class), main).setup()) {
                ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
                View root = screen.get().getWindow().getDecorView();
                dump(root, "");
                shot(root, "main");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        static void shot(View v, String name) throws IOException {
            int w = 480, h = 800;
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            File dir = new File("target/screens");
            dir.mkdirs();
            File f = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + f.getAbsolutePath());
        }

        static void dump(View v, String indent) {
            String extra = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            String vis = v.getVisibility() == View.VISIBLE ? "" : " (hidden)";
            System.out.println(indent + v.getClass().getSimpleName() + extra + vis);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
