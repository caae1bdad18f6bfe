/*
 * Subclass of LineChartView that inflates view_chart into itself the first time onFinishInflate
 * runs, then fills the @ViewById fields through onViewChanged. Each constructor registers the
 * instance as a listener on a private notifier. The static build methods construct and immediately
 * finish inflation, so initView can be called on the returned view right away. An instance
 * inflated from XML receives onFinishInflate from the framework instead.
 */
package com.talraria.android.view.sales.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineChartView_
        extends LineChartView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a second onFinishInflate call only reaches the superclass and
     * cannot add a duplicate set of children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LineChartView_(Context context) {
        super(context);
        init_();
    }

    public static LineChartView build(Context context) {
        LineChartView_ instance = new LineChartView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chart, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public LineChartView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineChartView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    private void init_() {
        // The static current notifier is swapped for this view's own one just long enough to
        // register, then put back, so the registration lands only on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LineChartView build(Context context, AttributeSet attrs) {
        LineChartView_ instance = new LineChartView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineChartView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LineChartView_ instance = new LineChartView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        llBackLine = ((LinearLayout) hasViews.findViewById(R.id.llBackLine));
        llLine = ((LinearLayout) hasViews.findViewById(R.id.llLine));
        llLineChartView = ((LinearLayout) hasViews.findViewById(R.id.llLineChartView));
        tvText1 = ((TextView) hasViews.findViewById(R.id.tvText1));
        // The two bar views are kept as plain View and need no cast; the other fields fail with
        // ClassCastException if the layout holds a different class under their id.
        firstLineChart = hasViews.findViewById(R.id.firstLineChart);
        tvFirstChartDescribe = ((TextView) hasViews.findViewById(R.id.tvFirstChartDescribe));
        tvText2 = ((TextView) hasViews.findViewById(R.id.tvText2));
        secondLineChart = hasViews.findViewById(R.id.secondLineChart);
        tvSecondChartDescribe = ((TextView) hasViews.findViewById(R.id.tvSecondChartDescribe));
    }

}
