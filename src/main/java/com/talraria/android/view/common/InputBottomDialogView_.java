/*
 * Concrete subclass that inflates the dialog_input layout into itself, looks up the child views
 * into the parent's fields, wires the cancel and OK clicks to the parent's handlers, and then runs
 * initViews. Construction registers this object with its own OnViewChangedNotifier.
 * onFinishInflate inflates once and fires that notifier, which calls onViewChanged. The static
 * build methods call onFinishInflate themselves, so instances made in code are bound before
 * setters such as setMaxLength touch the views.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talraria.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputBottomDialogView_ extends InputBottomDialogView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when onFinishInflate is reached both from build and from
     * layout inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InputBottomDialogView_(Context context) {
        super(context);
        init_();
    }

    public InputBottomDialogView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static InputBottomDialogView build(Context context) {
        InputBottomDialogView_ instance = new InputBottomDialogView_(context);
        // Bound here so the returned view can take setters immediately.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_input, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier current so registration lands on it, then
        // restores the previous one so any outer notifier is left undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static InputBottomDialogView build(Context context, AttributeSet attrs) {
        InputBottomDialogView_ instance = new InputBottomDialogView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled before initViews runs, because its watcher reads etContent, tvOK and
        // tvCurrentLength.
        tvCancel = (TextView) hasViews.findViewById(R.id.tvCancel);
        tvTitle = (TextView) hasViews.findViewById(R.id.tvTitle);
        tvOK = (TextView) hasViews.findViewById(R.id.tvOK);
        etContent = (EditText) hasViews.findViewById(R.id.etContent);
        tvCurrentLength = (TextView) hasViews.findViewById(R.id.tvCurrentLength);
        tvMaxLength = (TextView) hasViews.findViewById(R.id.tvMaxLength);

        // If the layout has no view with that id, the lookup gives null and no click handler is
        // attached.
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputBottomDialogView_.this.tvCancelOnClick();
                }
            });
        }
        if (tvOK != null) {
            tvOK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputBottomDialogView_.this.TvOKOnClick();
                }
            });
        }
        // Runs last, once every field is assigned and both clicks are wired.
        initViews();
    }

}
