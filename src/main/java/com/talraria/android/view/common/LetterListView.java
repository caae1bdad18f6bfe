/*
 * Draws the 27 entries of LETTERS in equal vertical slots and maps the finger's y position to a
 * slot index. choose holds the highlighted slot: it is set on down and move, and reset to -1 on up
 * and cancel. Both onDraw and the listener follow it, so onTouchingLetterChanged fires only when
 * the finger enters a different slot.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talraria.android.R;

/**
 * The A-Z index bar at the right of a list. Touching or sliding over it reports the letter under
 * the finger (and its index in the bar); lifting the finger reports unTouchLetter.
 */
public class LetterListView extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is highlighted.
     */
    private int choose = -1;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangeListerer(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        // Each letter gets an equal share of the inner height. The text size is 70% of that share
        // or 80% of the width, whichever is smaller. For example, a 540 px bar gives 20 px slots
        // and a size of 14.
        float singleHeight = height / (float) LETTERS.length;
        paint.setTextSize(Math.min(singleHeight * 0.7f, width * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == choose ? R.color.common : R.color.text_gray));
            // ascent is negative, so subtracting half of descent + ascent places the middle of the
            // glyph at the middle of its slot.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no inner height there are no slots to map to, so the touch is left unhandled.
        if (height <= 0) {
            return false;
        }
        // For example, with a 540 px inner height, a touch at y = 100 gives 100 / 540 * 27 = 5,
        // which is "F". The clamp maps a finger above or below the bar to "A" or "#".
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index], index);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) {
                    listener.unTouchLetter();
                }
                invalidate();
                return true;
            // Other actions are still consumed so that the rest of the gesture keeps arriving.
            default:
                return true;
        }
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter, int i);

        void unTouchLetter();
    }
}
