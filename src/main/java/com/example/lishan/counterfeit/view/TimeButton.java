/*
 * A button that, after startCode(), disables itself and counts down 60 seconds in its text, then
 * restores its earlier text and re-enables. The timer field blocks overlapping countdowns and is
 * cleared when the countdown finishes or the view leaves its window.
 */
package com.example.lishan.counterfeit.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startCode() 后倒计时60秒，期间不可点击
 */
public class TimeButton extends Button {
    private static final long LENGTH = 60 * 1000;
    private CharSequence label;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCode() {
        // Calls made while a countdown runs are ignored.
        if (timer != null) {
            return;
        }
        label = getText();
        setEnabled(false);
        timer = new CountDownTimer(LENGTH, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,400 ms left shows 60, 58,001 ms shows 59.
                setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(label);
                setEnabled(true);
            }
        };
        setText(LENGTH / 1000 + "秒后重新获取");
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here does not restore the saved label or the enabled state.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
