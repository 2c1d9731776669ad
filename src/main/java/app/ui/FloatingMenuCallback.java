package app.ui;

import android.widget.ImageView;

import com.lordara.mobilepart.ui.extern.FloatingImageMenu;

public interface FloatingMenuCallback {
    /**
     * @param parent 플로팅 메뉴 객체
     * @param position 메뉴 아이템의 순번
     * @param imageView 메뉴 아이템이 표현되는 이미지뷰 객체
     */
    void onBindMenuItem(FloatingImageMenu parent, int position, ImageView imageView);
}
