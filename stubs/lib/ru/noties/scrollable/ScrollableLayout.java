// Stand-in for Scrollable's ScrollableLayout: a header that scrolls away (up to maxScrollY) before the content scrolls.
package ru.noties.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Children are stacked vertically (header, tabs, content). The last child is made as tall as this
 * layout less the draggable view, so once the header is scrolled away the tabs stay on top of a
 * full-height content. Dragging up first collapses the header; dragging down opens it again once
 * the content, asked through the delegate, is back at its top. A drag that starts on the
 * draggable view always moves the header.
 */
public class ScrollableLayout extends LinearLayout {
    private final int touchSlop;
    private View draggableView;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private int maxScrollY;
    private float downX;
    private float downY;
    private float lastY;
    private boolean downOnDraggable;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDraggableView(View view) {
        draggableView = view;
        requestLayout();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        canScrollVerticallyDelegate = delegate;
    }

    public void setMaxScrollY(int maxY) {
        maxScrollY = Math.max(0, maxY);
        if (getScrollY() > maxScrollY) {
            scrollTo(0, maxScrollY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count == 0 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        View last = getChildAt(count - 1);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (draggableView != null && draggableView != last) {
            height -= draggableView.getMeasuredHeight();
        }
        last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                downOnDraggable = isOnDraggableView(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                float dx = event.getX() - downX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && (downOnDraggable || movesHeader(dy))) {
                    lastY = event.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int target = (int) (getScrollY() + lastY - event.getY());
            scrollTo(0, Math.max(0, Math.min(maxScrollY, target)));
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        return true;
    }

    /** dy > 0: the finger moves down. */
    private boolean movesHeader(float dy) {
        if (dy < 0) {
            return getScrollY() < maxScrollY;
        }
        return getScrollY() > 0 && (canScrollVerticallyDelegate == null || !canScrollVerticallyDelegate.canScrollVertically(-1));
    }

    private boolean isOnDraggableView(MotionEvent event) {
        if (draggableView == null || !draggableView.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        draggableView.getHitRect(rect);
        int[] mine = new int[2];
        int[] its = new int[2];
        getLocationInWindow(mine);
        draggableView.getLocationInWindow(its);
        rect.offsetTo(its[0] - mine[0], its[1] - mine[1]);
        return rect.contains((int) event.getX(), (int) event.getY());
    }
}
