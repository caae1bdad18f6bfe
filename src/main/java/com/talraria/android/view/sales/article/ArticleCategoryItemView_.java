/*
 * Subclass that does the inflation and view binding declared on ArticleCategoryItemView. Each
 * constructor registers this object as a listener on its own notifier. onFinishInflate inflates
 * the layout into the view once and fires the notifier, which calls onViewChanged to look up
 * tvName and ivSelected. The static build methods run onFinishInflate right after construction, so
 * a view made in code has its children and fields ready before it is returned.
 */
package com.talraria.android.view.sales.article;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.talraria.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleCategoryItemView_ extends ArticleCategoryItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation, since onFinishInflate can run both from build and from
     * the framework. Inflating twice would add the layout's children twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ArticleCategoryItemView_(Context context) {
        super(context);
        init_();
    }

    public ArticleCategoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ArticleCategoryItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ArticleCategoryItemView build(Context context, AttributeSet attrs) {
        ArticleCategoryItemView_ instance = new ArticleCategoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ArticleCategoryItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ArticleCategoryItemView_ instance = new ArticleCategoryItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ArticleCategoryItemView build(Context context) {
        ArticleCategoryItemView_ instance = new ArticleCategoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_item_article_category, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the static current one only long enough to register, then
        // restores whatever was there before. This way the registration never lands in another
        // view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvName = (TextView) hasViews.findViewById(R.id.tvName);
        ivSelected = (ImageView) hasViews.findViewById(R.id.ivSelected);
    }
}
