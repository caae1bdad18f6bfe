/*
 * A subclass of FormCheckCodeCell that moves getCode onto a background executor and runs startTime
 * and stop on the UI thread. As a result, the parent's click handler reaches the network off the
 * main thread and touches the countdown view only from the main thread. build creates an instance
 * and calls onFinishInflate, which fires the view-changed notifier once.
 */
package com.talraria.android.view.cell;

import android.content.Context;

import com.draribex.qmbform.descriptor.RowDescriptor;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormCheckCodeCell_ extends FormCheckCodeCell implements HasViews {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FormCheckCodeCell_(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
        init_();
    }

    public static FormCheckCodeCell build(Context context, RowDescriptor rowDescriptor) {
        FormCheckCodeCell_ instance = new FormCheckCodeCell_(context, rowDescriptor);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the notifier from firing again when onFinishInflate is called a second
        // time, for example after build has already called it.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    void startTime() {
        // The parent's startTime is handed to the UI thread with no delay; stop below does the
        // same.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FormCheckCodeCell_. super.startTime();
            }
        }, 0L);
    }

    @Override
    void stop() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FormCheckCodeCell_. super.stop();
            }
        }, 0L);
    }

    @Override
    void getCode(final String mobile) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // The parent already handles ApiException; any other throwable is passed to the
                // default uncaught handler instead of being lost inside the executor.
                try {
                    FormCheckCodeCell_.super.getCode(mobile);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
