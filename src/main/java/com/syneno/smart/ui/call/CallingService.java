package com.syneno.smart.ui.call;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.ui.CallingServiceInjector;
import app.ui.DragTouchListener;
import app.ui.Logger2;

/**
 * 통화 도우미 창: 다른 화면 위에 떠 있는 작은 창 (끌어서 옮기고, 닫기 버튼으로 닫는다)
 */
public class CallingService extends Service
{
    public View floatingView;
    public WindowManager.LayoutParams params;
    public TextView callNumberView;

    private WindowManager windowManager;
    private final CallingServiceInjector<CallingService> injector = new CallingServiceInjector<CallingService>();

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatingView = LayoutInflater.from(this).inflate(com.syneno.csb.R.layout.view_calling, null);
        injector.inject(ButterKnife.Finder.VIEW, this, floatingView);

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = 0;

        floatingView.setOnTouchListener(new DragTouchListener(this));
        try
        {
            windowManager.addView(floatingView, params);
        }
        catch (RuntimeException e)
        {
            // 다른 앱 위에 그리기 권한이 없으면 창을 띄우지 못한다
            Logger2.logErrorTag(String.valueOf(e));
            floatingView = null;
            stopSelf();
        }
    }

    /** 닫기 버튼 */
    public void onCloseClick()
    {
        stopSelf();
    }

    @Override
    public void onDestroy()
    {
        if (floatingView != null)
        {
            windowManager.removeView(floatingView);
            injector.reset(this);
            floatingView = null;
        }
        super.onDestroy();
    }

    public static WindowManager getWindowManager(CallingService service)
    {
        return service.windowManager;
    }
}
