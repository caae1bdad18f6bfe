// Stand-in for the fleetlabs library's CountDownTextView: a "send code" button that counts down seconds.
package com.fleetlabs.library.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownTextView extends TextView {
    private long millisInFuture = 60000;
    private CountDownTimer timer;
    private CharSequence idleText;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMillisInFuture(long millis) {
        millisInFuture = millis;
    }

    /** Disables the button and shows the seconds left; at the end the text and state come back. */
    public void start() {
        if (timer != null) {
            timer.cancel();
        } else {
            idleText = getText();
        }
        setEnabled(false);
        setText(secondsText(millisInFuture));
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(secondsText(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                stop();
            }
        };
        timer.start();
    }

    /** Cancels the countdown and resets the button. */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(idleText);
        }
        setEnabled(true);
    }

    private static String secondsText(long millis) {
        return ((millis + 999) / 1000) + "秒后重新获取";
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
