/*
 * Extends DateProgressBar to inflate view_date_progress_bar into itself and assign the @ViewById
 * fields. Every constructor runs init_, which registers this object on its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout and has that notifier call
 * onViewChanged, where the child views are looked up. The framework calls onFinishInflate for
 * views declared in XML, while code should use a build method so the children exist before any
 * setter is called.
 */
package com.talraria.android.view.sales.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DateProgressBar_
        extends DateProgressBar
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and bound only once, even if both build and
     * the framework invoke it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DateProgressBar_(Context context) {
        super(context);
        init_();
    }

    public static DateProgressBar build(Context context) {
        DateProgressBar_ instance = new DateProgressBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_date_progress_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public DateProgressBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DateProgressBar_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    private void init_() {
        // replaceNotifier makes ours the current notifier and returns the one it displaced.
        // Registering adds this object to the current notifier, and restoring the previous one
        // leaves any outer registration unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DateProgressBar build(Context context, AttributeSet attrs) {
        DateProgressBar_ instance = new DateProgressBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DateProgressBar build(Context context, AttributeSet attrs, int defStyleAttr) {
        DateProgressBar_ instance = new DateProgressBar_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and a view of another class fails
        // the cast with ClassCastException.
        rlPointOne = ((RelativeLayout) hasViews.findViewById(R.id.rlPointOne));
        tvPointTime1 = ((TextView) hasViews.findViewById(R.id.tvPointTime1));
        tvLabel1 = ((TextView) hasViews.findViewById(R.id.tvLabel1));
        tvPointTime2 = ((TextView) hasViews.findViewById(R.id.tvPointTime2));
        tvLabel2 = ((TextView) hasViews.findViewById(R.id.tvLabel2));
        tvStartLabel = ((TextView) hasViews.findViewById(R.id.tvStartLabel));
        tvEndDate = ((TextView) hasViews.findViewById(R.id.tvEndDate));
        tvEndLabel = ((TextView) hasViews.findViewById(R.id.tvEndLabel));
        rlPointTwo = ((RelativeLayout) hasViews.findViewById(R.id.rlPointTwo));
    }

}
