package com.dalleria.oms.asm.api.dialog.ui.pin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalleria.oms.OMSPinDesign;
import com.priretec.fido.sw.asm.api.ASMProcessorActivity;

/**
 * PIN keypad of the PIN screen. Registration mode (1) asks for the PIN twice and checks the PIN
 * rules of {@link OMSPinDesign}; authentication mode (2) asks once. The PIN goes back to the screen
 * through the result receiver (bundle "data": resultCode 0 and the PIN, or resultCode 1 = cancelled).
 */
public abstract class NewPinCustomView extends LinearLayout {
    public static final int MODE_REG = 1;
    public static final int MODE_AUTH = 2;
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final String KEY_PIN = "pin";

    private ResultReceiver resultReceiver;
    private final StringBuilder input = new StringBuilder();
    private String firstPin = null;
    private TextView messageView;
    private TextView dotsView;
    private int failCount = 0;

    public NewPinCustomView(Context context) {
        super(context);
        init(context);
    }

    public NewPinCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewPinCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** 1: registration, 2: authentication */
    public abstract int getMode();

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        messageView = new TextView(context);
        dotsView = new TextView(context);
        addView(messageView);
        addView(dotsView);
        GridLayout keypad = new GridLayout(context);
        keypad.setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "<", "0", "X"};
        for (String key : keys) {
            Button button = new Button(context);
            button.setText(key);
            button.setTag(key);
            button.setOnClickListener(this::onKey);
            keypad.addView(button);
        }
        addView(keypad);
    }

    public void setResultReceiver(ResultReceiver receiver) {
        this.resultReceiver = receiver;
    }

    /**
     * Starts a PIN entry for the request of the screen.
     */
    public void process(Intent intent) {
        input.setLength(0);
        firstPin = null;
        showMessage(getMode() == MODE_REG ? design().getPinNewInputStr(getContext()) : design().getPinInputStr(getContext()));
        updateDots();
    }

    private OMSPinDesign design() {
        return OMSPinDesign.getInstance();
    }

    private int pinLength() {
        return design().getPinMaxLength();
    }

    private void onKey(View v) {
        String key = (String) v.getTag();
        if ("X".equals(key)) {
            Bundle data = new Bundle();
            data.putInt(KEY_RESULT_CODE, 1);
            sendResult(data);
            return;
        }
        if ("<".equals(key)) {
            if (input.length() > 0) {
                input.setLength(input.length() - 1);
            }
            updateDots();
            return;
        }
        pressDigit(key.charAt(0));
    }

    /**
     * One digit of the PIN; the PIN is checked when it reaches the PIN length.
     */
    public void pressDigit(char digit) {
        if (input.length() >= pinLength()) {
            return;
        }
        input.append(digit);
        updateDots();
        if (input.length() == pinLength()) {
            onPinComplete(input.toString());
        }
    }

    private void onPinComplete(String pin) {
        input.setLength(0);
        updateDots();
        if (getMode() != MODE_REG) {
            deliverPin(pin);
            return;
        }
        if (firstPin == null) {
            if (design().isUseSamePin() && hasRepeatedDigits(pin, design().getPwSameLength())) {
                showMessage(design().getPinSameStr(getContext()));
                return;
            }
            if (design().isUseConsecutivePin() && hasConsecutiveDigits(pin, design().getPwSeqLength())) {
                showMessage(design().getPinConsecutiveStr(getContext()));
                return;
            }
            firstPin = pin;
            showMessage(design().getPinNewReInputStr(getContext()));
            return;
        }
        if (!firstPin.equals(pin)) {
            firstPin = null;
            failCount++;
            showMessage(design().getPinNotSameStr(getContext()));
            return;
        }
        deliverPin(pin);
    }

    private void deliverPin(String pin) {
        Bundle data = new Bundle();
        data.putInt(KEY_RESULT_CODE, 0);
        data.putString(KEY_PIN, pin);
        sendResult(data);
    }

    private void sendResult(Bundle data) {
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putBundle("data", data);
            resultReceiver.send(ASMProcessorActivity.DIALOG_RESULT, bundle);
        }
    }

    /** a run of {@code run} identical digits */
    static boolean hasRepeatedDigits(String pin, int run) {
        int count = 1;
        for (int i = 1; i < pin.length(); i++) {
            count = pin.charAt(i) == pin.charAt(i - 1) ? count + 1 : 1;
            if (count >= run) {
                return true;
            }
        }
        return run <= 1;
    }

    /** a run of {@code run} ascending or descending digits */
    static boolean hasConsecutiveDigits(String pin, int run) {
        int up = 1;
        int down = 1;
        for (int i = 1; i < pin.length(); i++) {
            int diff = pin.charAt(i) - pin.charAt(i - 1);
            up = diff == 1 ? up + 1 : 1;
            down = diff == -1 ? down + 1 : 1;
            if (up >= run || down >= run) {
                return true;
            }
        }
        return run <= 1;
    }

    private void showMessage(String message) {
        messageView.setText(message);
    }

    private void updateDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < pinLength(); i++) {
            dots.append(i < input.length() ? '\u25CF' : '\u25CB');
        }
        dotsView.setText(dots);
    }

    public String getMessage() {
        return messageView.getText().toString();
    }

    public int getFailCount() {
        return failCount;
    }
}
