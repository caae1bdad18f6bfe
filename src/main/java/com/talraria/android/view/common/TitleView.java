/*
 * Inflates view_title into this RelativeLayout, hides both right-hand controls and then copies the
 * layout's android:text into the title. Each setter pairs a click listener with the visibility of
 * its control, so passing null hides the control again.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;

/**
 * A section title bar: the title (android:text in the layout) on the left and, on the right,
 * either a "view all" link or an operation icon, each shown once its listener is set.
 */
public class TitleView extends RelativeLayout {

    private TextView tvTitle;
    private TextView tvViewAll;
    private ImageView ivRightOperation;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title, this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvViewAll = (TextView) findViewById(R.id.tvViewAll);
        ivRightOperation = (ImageView) findViewById(R.id.ivRightOperation);
        // Both controls stay hidden until a listener is set for them.
        tvViewAll.setVisibility(GONE);
        ivRightOperation.setVisibility(GONE);

        if (attrs != null) {
            // Only android:text is requested, so it is at index 0 of the one-element array. The
            // TypedArray must be recycled after use. A missing attribute leaves the title text
            // from the inflated layout unchanged.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = array.getText(0);
            array.recycle();
            if (title != null) {
                tvTitle.setText(title);
            }
        }
    }

    public void setViewAll(View.OnClickListener listener) {
        tvViewAll.setVisibility(listener != null ? VISIBLE : GONE);
        tvViewAll.setOnClickListener(listener);
    }

    public void setOnRightOperation(View.OnClickListener listener) {
        ivRightOperation.setVisibility(listener != null ? VISIBLE : GONE);
        ivRightOperation.setOnClickListener(listener);
    }
}
