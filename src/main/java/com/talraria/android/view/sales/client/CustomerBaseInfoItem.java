/*
 * Reusable block for a customer's base-info screen. It inflates view_customer_base_info_item into
 * itself and keeps references to its title, edit button, round icon, margin view and two
 * containers, which callers fill with their own rows. Setters skip their work when the matching
 * view was not found. The child and expand accessors use the containers directly, so they need
 * those views present in the layout.
 */
package com.talraria.android.view.sales.client;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ImageHelper;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 基本信息中的item
 */
public class CustomerBaseInfoItem extends LinearLayout {

    private TextView mTitle;// 标题

    private ImageView editImage;

    private View splitLine;

    private CircleImageView ivIcon;

    private LinearLayout childContent;

    private View itemMargin;

    private LinearLayout llExpandContent;

    public CustomerBaseInfoItem(Context context) {
        // Delegates with null attributes so init also runs for items created in code.
        this(context, null);
    }

    public CustomerBaseInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomerBaseInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the layout's children to this LinearLayout and returns
        // this layout itself, so the lookups below search the inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_customer_base_info_item, this);
        mTitle = (TextView) rootView.findViewById(R.id.title);
        editImage = (ImageView) rootView.findViewById(R.id.editImage);
        splitLine = rootView.findViewById(R.id.splitLine);
        childContent = (LinearLayout) rootView.findViewById(R.id.childContent);
        itemMargin = rootView.findViewById(R.id.itemMargin);
        ivIcon = (CircleImageView) rootView.findViewById(R.id.ivIcon);
        llExpandContent = (LinearLayout) rootView.findViewById(R.id.llExpandContent);
    }

    public void addChild(View view) {
        if (childContent != null) {
            childContent.addView(view);
        }
    }

    public void removeAllChild() {
        if (childContent != null) {
            childContent.removeAllViews();
        }
    }

    public void setTitle(String value) {
        if (mTitle != null) {
            mTitle.setText(value);
        }
    }

    public void setTitleColor(int color) {
        if (mTitle != null) {
            // color is a color resource id, resolved here; a raw ARGB value would not be found as
            // a resource.
            mTitle.setTextColor(getResources().getColor(color));
        }
    }


    public void setEditImageOnClick(View.OnClickListener clickListener) {
        if (editImage != null) {
            editImage.setOnClickListener(clickListener);
        }
    }

    public void setItemMarginVisible(boolean visible) {
        if (itemMargin != null) {
            if (visible) {
                itemMargin.setVisibility(VISIBLE);
            } else {
                itemMargin.setVisibility(GONE);
            }
        }
    }

    public void setIcon(String url) {
        if (ivIcon != null) {
            // Hands the URL and the customer_base_info mipmap to ImageHelper, which loads the
            // image into the round icon.
            ImageHelper.load(url, R.mipmap.customer_base_info, ivIcon);
        }
    }

    /**
     * This overload takes a drawable resource id and sets it at once, without the loading helper.
     */
    public void setIcon(int url) {
        if (ivIcon != null) {
            ivIcon.setImageResource(url);
        }
    }

    /**
     * The index refers to the rows added through addChild; an index outside 0 to count minus one
     * makes getChildAt return null.
     */
    public View getChildContentAt(int i) {
        return childContent.getChildAt(i);
    }

    public int getChildContentCount() {
        return childContent.getChildCount();
    }

    public void addExpandView(View view) {
        llExpandContent.addView(view);
    }

    public void removeAllExpandViews() {
        llExpandContent.removeAllViews();
    }

}
