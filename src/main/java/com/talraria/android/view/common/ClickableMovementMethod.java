package com.talraria.android.view.common;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that also makes ClickAbleImageSpan images clickable: lifting the finger on such
 * an image calls its onClick. Other spans behave as in LinkMovementMethod.
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickAbleImageSpan[] spans = buffer.getSpans(offset, offset, ClickAbleImageSpan.class);
                if (spans.length == 0 && offset > 0) {
                    // the offset of a touch on the right half of an image is the one after it
                    spans = buffer.getSpans(offset - 1, offset, ClickAbleImageSpan.class);
                }
                if (spans.length > 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        spans[0].onClick(widget);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
