package app.ui;

import android.os.Handler;

public class MainHandler {

    private static Handler handler;

    // Binds the handler to the calling thread's looper; must run before post/postDelayed
    public static void ensureHandler() {
        if(handler == null) {
            handler = new Handler();
        }
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }
}
