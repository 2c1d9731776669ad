package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 앱 공통 알림창: 제목, 메시지, 보조 메시지, 확인/취소 버튼, 이미지 영역, 설정 바로가기 영역
 */
public class CustomAlertDialog extends Dialog {
    public Context context;
    public DialogInterface.OnClickListener positiveListener = null;
    public DialogInterface.OnClickListener negativeListener = null;

    private CharSequence title = null;
    private CharSequence message = null;
    private CharSequence subMessage = null;
    private int messageGravity = -1;
    private String positiveText = null;
    private String negativeText = null;
    private boolean checkArea = false;
    private boolean imageArea = false;

    public CustomAlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.syneno.csb.R.layout.dialog_custom_alert);

        TextView titleView = (TextView) findViewById(com.syneno.csb.R.id.tv_Title);
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        TextView messageView = (TextView) findViewById(com.syneno.csb.R.id.tv_Description);
        messageView.setText(message);
        if (messageGravity != -1) {
            messageView.setGravity(messageGravity);
        }
        TextView subMessageView = (TextView) findViewById(com.syneno.csb.R.id.tv_Explain);
        if (subMessage != null) {
            subMessageView.setText(subMessage);
            subMessageView.setVisibility(View.VISIBLE);
        }
        findViewById(com.syneno.csb.R.id.iv_Icon).setVisibility(imageArea ? View.VISIBLE : View.GONE);
        View settingsButton = findViewById(com.syneno.csb.R.id.btn_Next);
        settingsButton.setVisibility(checkArea ? View.VISIBLE : View.GONE);
        settingsButton.setOnClickListener(new OpenAppSettingsListener(this));

        Button okButton = (Button) findViewById(com.syneno.csb.R.id.btn_OK);
        if (positiveText != null) {
            okButton.setText(positiveText);
        }
        okButton.setOnClickListener(new DismissClickListener(this, context));
        Button cancelButton = (Button) findViewById(com.syneno.csb.R.id.btn_Cancel);
        if (negativeText != null) {
            cancelButton.setText(negativeText);
            cancelButton.setOnClickListener(new CancelClickListener(this, context));
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage(SpannableStringBuilder message) {
        this.message = message;
    }

    public void setMessageGravity(int gravity) {
        this.messageGravity = gravity;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    public void showCheckArea() {
        this.checkArea = true;
    }

    public void showImageArea() {
        this.imageArea = true;
    }
}
