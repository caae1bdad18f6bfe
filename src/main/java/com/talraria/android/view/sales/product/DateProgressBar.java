/*
 * Displays a date timeline row: start and end labels, an end date, and two intermediate points,
 * each with a date and a label, all set through setters that write into child TextViews. The
 * DateProgressBar_ subclass binds these child fields once its layout is inflated, so every setter
 * must run after that or it dereferences null. Each setter ignores an empty string or a
 * non-positive timestamp and leaves whatever text the layout or an earlier call put there.
 */
package com.talraria.android.view.sales.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.StringUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_date_progress_bar)
public class DateProgressBar extends RelativeLayout {
    @ViewById
    TextView tvStartLabel, tvEndLabel, tvPointTime1, tvPointTime2, tvLabel1, tvLabel2, tvEndDate;

    @ViewById
    RelativeLayout rlPointOne, rlPointTwo;

    public DateProgressBar(Context context) {
        super(context);
    }

    public DateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setTvStartLabel(String tvStartLabel) {
        if (!StringUtil.isEmpty(tvStartLabel)) {
            this.tvStartLabel.setText(tvStartLabel);
        }
    }

    /**
     * The comparison unboxes the argument, so it must be non-null; the String overload takes
     * already formatted text instead.
     */
    public void setTvPointTime1(Long tvPointTime1) {
        if (tvPointTime1 > 0) {
            this.tvPointTime1.setText(DateHelper.dateFormatYMD(tvPointTime1));
        }
    }

    public void setTvPointTime1(String tvPointTime1) {
        if (!StringUtil.isEmpty(tvPointTime1)) {
            this.tvPointTime1.setText(tvPointTime1);
        }
    }

    public void setTvPointTime2(Long tvPointTime2) {
        if (tvPointTime2 > 0) {
            this.tvPointTime2.setText(DateHelper.dateFormatYMD(tvPointTime2));
        }
    }

    public void setTvPointTime2(String tvPointTime2) {
        if (!StringUtil.isEmpty(tvPointTime2)) {
            this.tvPointTime2.setText(tvPointTime2);
        }
    }


    /**
     * Showing a label also reveals the first point's container and hides its date with INVISIBLE,
     * which keeps the date's space so the layout does not shift. The empty-label check comes
     * after, so an empty string still changes visibility.
     */
    public void setTvLabel1(String tvLabel1) {
        rlPointOne.setVisibility(View.VISIBLE);
        tvPointTime1.setVisibility(View.INVISIBLE);
        if (!StringUtil.isEmpty(tvLabel1)) {
            this.tvLabel1.setText(tvLabel1);
        }
    }

    /**
     * Unlike setTvLabel1, this leaves the second point's date visible.
     */
    public void setTvLabel2(String tvLabel2) {
        rlPointTwo.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(tvLabel2)) {
            this.tvLabel2.setText(tvLabel2);
        }
    }

    public void setTvEndDate(long tvEndDate) {
        if (tvEndDate > 0) {
            this.tvEndDate.setText(DateHelper.dateFormatYMD( tvEndDate));
        }
    }

    public void setTvEndDate(String tvEndDate) {
        if (!StringUtil.isEmpty(tvEndDate)) {
            this.tvEndDate.setText(tvEndDate);
        }
    }



    public void setTvEndLabel(String tvEndLabel) {
        if (!StringUtil.isEmpty(tvEndLabel)) {
            this.tvEndLabel.setText(tvEndLabel);
        }
    }
}
