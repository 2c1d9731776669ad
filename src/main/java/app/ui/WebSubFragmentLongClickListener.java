package app.ui;

import android.view.View;

import com.syneno.smart.ui.web.WebSubFragment;

/**
 * 서브 웹뷰의 길게 누르기를 막는다 (메인 웹뷰의 LongClickConsumer 와 같은 역할).
 */
public class WebSubFragmentLongClickListener implements View.OnLongClickListener {
    public final WebSubFragment fragment;

    public WebSubFragmentLongClickListener(WebSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
