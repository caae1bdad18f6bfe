/*
 * Shows every adapter item in one row and scrolls by shifting the children, not by changing the
 * view's own scroll position. A GestureDetector turns touches into drags, flings and taps.
 * scrollOffset, always clamped to 0..maxScroll by scrollToOffset, records how far the row has
 * moved, and onLayout recomputes maxScroll from the total child width on each pass. Any adapter
 * change goes through the registered observer and rebuilds all children, and computeScroll steps a
 * running fling frame by frame.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its items out side by side and scrolls horizontally (drag and fling). A tap
 * on an item calls the OnItemClickListener. All items are created at once, so it suits the short
 * lists it is used for (a product's videos).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * The number of pixels the content is shifted left, so each child's left edge is its natural x
     * minus this value.
     */
    private int scrollOffset;
    /**
     * Set only in onLayout, so it is 0 before the first layout. Until then drags clamp to 0 and
     * flings do not move the row.
     */
    private int maxScroll;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Both a data change and an invalidation rebuild every row from the adapter.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so that a new touch grabs the row. Returning true is
                // required for the detector to report the scroll, fling or tap that follows.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so a 30 px drag to the left
                // raises the offset by 30 and moves the content left.
                scrollToOffset(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has negative velocity but must
                // increase the offset. The scroller's bounds keep the fling within 0..maxScroll.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxScroll, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The hit test uses the children's current rectangles, which already include the
                // scroll shift. Child index i equals adapter position i because rebuild adds the
                // children in adapter order.
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Resetting the offset before rebuilding makes a new adapter start at its first item.
        scrollOffset = 0;
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // A child's left edge already has scrollOffset subtracted, so adding it back gives the
            // child's absolute offset. For example, left 120 with offset 40 scrolls to 160, which
            // scrollToOffset then clamps.
            scrollToOffset(getChildAt(position).getLeft() + scrollOffset);
        }
    }

    private void rebuild() {
        // Every rebuild creates a fresh view for each position with a null convertView, so no
        // views are reused.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Items without their own params take their natural width and the full height
                    // of the row.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // The view is added without requesting a layout for each item; a single
                // requestLayout follows the loop.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure supplies the measured width. The children are measured here, and the
        // height is decided below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed pixel width is kept exactly. Wrap or match widths are measured
            // unconstrained, so each item takes its natural width and the row can exceed the view.
            int childWidthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // The child gets the inner height: exactly for MATCH_PARENT, at most for other sizes,
            // and unconstrained when the parent imposes no limit.
            int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(),
                    params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // When the height is not fixed, it wraps the tallest child plus padding, capped under
        // AT_MOST. For example, a tallest child of 80, padding of 8 + 8 and at most 90 gives 90.
        if (heightMode != MeasureSpec.EXACTLY) {
            int wanted = maxChildHeight + getPaddingTop() + getPaddingBottom();
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Items are placed end to end from the left padding, each shifted back by the current
            // scroll.
            int childLeft = x - scrollOffset;
            child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // The scroll range is the content's right end, including the right padding, minus the view
        // width. For example, three 200 px items in a 500 px view with no padding give 100;
        // content narrower than the view gives 0.
        maxScroll = Math.max(0, x + getPaddingRight() - (right - left));
        // If the content or view size changed so that the range shrank, the offset is pulled back
        // inside it.
        if (scrollOffset > maxScroll) {
            scrollToOffset(maxScroll);
        }
    }

    private void scrollToOffset(int offset) {
        int clamped = Math.max(0, Math.min(maxScroll, offset));
        // dx is old minus new. Moving from 0 to 30 gives -30, which shifts every child 30 px to
        // the left, the same result a fresh layout would give.
        int dx = scrollOffset - clamped;
        scrollOffset = clamped;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame moves to the scroller's current x and schedules the next
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The list handles every touch itself: drags scroll it and taps become item clicks.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a drag moves a row that can scroll, the parent is stopped from taking the gesture.
        // A row that fits entirely lets its parent keep intercepting.
        if (event.getAction() == MotionEvent.ACTION_MOVE && maxScroll > 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // All touches go to the gesture detector, whose listener above returns true for down,
        // scroll, fling and handled taps.
        return gestureDetector.onTouchEvent(event);
    }
}
