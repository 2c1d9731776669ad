package com.syneno.smart.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.ui.ScrollDirectionListener;

/**
 * 가로 스크롤 뷰: 스크롤 방향(왼쪽/오른쪽)이 바뀔 때 리스너에 알린다 (메인 화면 페이지 점 표시).
 */
public class CustomHorizontalScrollView extends HorizontalScrollView
{
    public enum DIRECTION
    {
        LEFT, RIGHT
    }

    private ScrollDirectionListener listener;

    public CustomHorizontalScrollView(Context context)
    {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollDirectionListener(ScrollDirectionListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && l != oldl)
        {
            listener.onScrollDirection(l > oldl ? DIRECTION.RIGHT : DIRECTION.LEFT);
        }
    }
}
