package com.syneno.smart.ui.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.interpolator.R;

import app.ui.FragmentHost;
import app.ui.Logger2;
import app.ui.MainHandler;

/**
 * 메인 웹뷰의 자바스크립트 인터페이스: 각 메소드는 로그를 남기고 해당 작업을 UI 스레드에 넘긴다.
 */
public class KNBJSInterface
{
    /** 웹 페이지 요청을 처리하는 메인 화면 (appController / webHost / webHandler 는 같은 화면) */
    public static FragmentHost appController;
    public static FragmentHost webHost;
    public static FragmentHost webHandler;

    public Context context;

    public KNBJSInterface(Context context, FragmentHost host)
    {
        this.context = context;
        appController = host;
        webHost = host;
        webHandler = host;
    }

    public static String decode(String s)
    {
        return s;
    }

    public static String decodeString(String s)
    {
        return s;
    }

    public static String xorDecode(String s)
    {
        return s;
    }
}
