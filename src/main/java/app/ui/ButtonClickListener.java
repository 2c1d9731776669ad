package app.ui;

import android.view.View;

/**
 * 클릭 이벤트를 기록하고 showMain을 호출한다.
 */
public class ButtonClickListener implements View.OnClickListener {
    public final CompleteFragment owner;

    /**
     * 생성자!
     *
     * @param owner 클릭을 처리할 CompleteFragment
     */
    public ButtonClickListener(CompleteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DeviceAuthHelper.logViewEvent(v);

        owner.showMain();
    }
}
