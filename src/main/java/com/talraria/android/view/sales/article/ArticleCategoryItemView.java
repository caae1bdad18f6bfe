/*
 * Item view for an article category list. The annotation inflates view_item_article_category into
 * this frame layout and binds the name text and selection image to the public fields, which
 * callers set directly.
 */
package com.talraria.android.view.sales.article;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talraria.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/*
 * 文章分类 目录
 */
@EViewGroup(R.layout.view_item_article_category)
public class ArticleCategoryItemView extends FrameLayout {

    /**
     * Null until the underscore subclass inflates the layout and binds the views in
     * onFinishInflate.
     */
    @ViewById
    public TextView tvName;

    @ViewById
    public ImageView ivSelected;

    public ArticleCategoryItemView(Context context) {
        super(context);
    }

    public ArticleCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
