package com.talraria.android.view.sales.article;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talraria.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/*
 * 文章编辑 图片块
 */
@EViewGroup(R.layout.view_item_article_image)
public class ArticleImageItemView extends FrameLayout {

    /**
     * Bound by ArticleImageItemView_ after the layout is inflated; create instances through its
     * build methods.
     */
    @ViewById
    public ImageView imageView;

    @ViewById
    public ImageView ivDelete;

    /**
     * The local file of a picture added in this edit; null for a picture loaded from the server.
     */
    public String path;

    /**
     * The storage key of the uploaded picture, saved as the block's content.
     */
    public String tokenKey;

    public ArticleImageItemView(Context context) {
        super(context);
    }

    public ArticleImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
