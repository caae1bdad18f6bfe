/*
 * Extends ProductInfoItem with the code that inflates view_product_info_item into the instance and
 * assigns its six @ViewById fields. Every constructor registers the instance in init_,
 * onFinishInflate inflates the layout, and onViewChanged then looks the children up by id. The
 * build factories chain these steps, so a row made in code is ready for initData at once.
 */
package com.talraria.android.view.sales.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductInfoItem_
        extends ProductInfoItem
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductInfoItem_(Context context) {
        super(context);
        init_();
    }

    public static ProductInfoItem build(Context context) {
        ProductInfoItem_ instance = new ProductInfoItem_(context);
        // Calling onFinishInflate directly is what inflates and binds the children for an instance
        // created in code; without it every field stays null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes repeated calls skip the inflation, so children are added only once;
        // super.onFinishInflate still runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_product_info_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public ProductInfoItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProductInfoItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ProductInfoItem build(Context context, AttributeSet attrs) {
        ProductInfoItem_ instance = new ProductInfoItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductInfoItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProductInfoItem_ instance = new ProductInfoItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null for an id absent from the layout, and initData would then throw
        // on its first use of that field.
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        tvContent = ((TextView) hasViews.findViewById(R.id.tvContent));
        tvOperation = ((TextView) hasViews.findViewById(R.id.tvOperation));
        btnCopy = ((Button) hasViews.findViewById(R.id.btnCopy));
        ivViewAll = ((ImageView) hasViews.findViewById(R.id.ivViewAll));
        rlContent = ((RelativeLayout) hasViews.findViewById(R.id.rlContent));
    }

}
