/*
 * A single information row with a title, content text, an optional copy button and a view-all
 * icon, set up through one of the initData overloads. Overloads taking the nested OnClickListener
 * report taps as an int: 1 for the content area and 2 for the copy button. With a null listener,
 * taps do nothing. setNeedCopy and setHasMore take a standard View.OnClickListener instead and
 * replace any listener initData set on the same view. Nothing here makes tvContent or tvOperation
 * visible again once hidden.
 */
package com.talraria.android.view.sales.product;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_product_info_item)
public class ProductInfoItem extends LinearLayout {
    @ViewById
    TextView tvTitle, tvContent, tvOperation;


    @ViewById
    Button btnCopy;

    @ViewById
    ImageView ivViewAll;

    @ViewById
    RelativeLayout rlContent;

    public void initData(String text1, String text2) {
        tvTitle.setText(text1);
        tvContent.setText(text2);
        tvOperation.setVisibility(GONE);
    }

    public void initData(String text1, String text2, final OnClickListener onClickListener) {
        tvTitle.setText(text1);
        tvContent.setText(text2);
        ivViewAll.setVisibility(VISIBLE);

        // View.OnClickListener is written in full because the nested OnClickListener interface
        // shadows the simple name inside this class.
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(1);
                }
            }
        });
    }

    public void initData(String text1, String text2, type clickType, final OnClickListener onClickListener) {
        tvTitle.setText(text1);
        tvContent.setText(text2);
        ivViewAll.setVisibility(VISIBLE);
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(1);
                }
            }
        });
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(2);
                }
            }
        });

        // clickType must be non-null, since switching on a null enum throws NullPointerException.
        // LINK hides the copy button, BUTTON hides the content text, and BOTH keeps both;
        // listeners are attached to both views in every case.
        switch (clickType) {
            case LINK:
                btnCopy.setVisibility(GONE);
                break;
            case BUTTON:
                tvContent.setVisibility(GONE);
                break;
            case BOTH:
                break;
            default:
                tvContent.setVisibility(GONE);
                btnCopy.setVisibility(GONE);
        }
    }

    /**
     * Package-private, so only code in this package can name a value to pass to the four-argument
     * initData.
     */
    enum type {
        LINK, BUTTON, BOTH
    }


    public void setNeedCopy(View.OnClickListener onClickListener) {
        btnCopy.setVisibility(VISIBLE);
        btnCopy.setOnClickListener(onClickListener);
    }

    public void setHasMore(View.OnClickListener onClickListener) {
        ivViewAll.setVisibility(VISIBLE);
        rlContent.setOnClickListener(onClickListener);
    }

    public ProductInfoItem(Context context) {
        super(context);
    }

    public ProductInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnClickListener {
        void onClick(int id);
    }

    /**
     * Takes a color resource id and resolves it through getResources; it does not take a color
     * value itself.
     */
    public void setTvContentTextColor(int resourceId) {
        tvContent.setTextColor(getResources().getColor(resourceId));
    }


    /**
     * 设置行数，很多时候需要限制最大行数
     */
    public void setContentLines(int number) {
        tvContent.setMaxLines(number);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
    }
}
