/*
 * Shows the options of one survey question, each as a radio icon next to its text. In survey mode
 * the icon reflects the index set through setSelected. Otherwise the adapter shows results: it
 * checks options that carry a user value and tags options that carry a sales value with a red "[my
 * choice]" marker.
 */
package com.talraria.android.adapter.client;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.cyvato.spfs.client.model.Option;

import java.util.List;

public class SurveyItemAdapter extends BaseAdapter {
    private List<Option> options;
    private Context mContext;
    /**
     * -1 leaves every option unchecked.
     */
    private int selectedIndex = -1;
    private boolean isSaleSelected;
    private boolean isClientSeleted;
    private boolean doSurvey;

    public SurveyItemAdapter(Context mContext, List<Option> options) {
        this.options = options;
        this.mContext = mContext;
    }

    public SurveyItemAdapter(Context mContext, List<Option> options, boolean doSurvey) {
        this.options = options;
        this.mContext = mContext;
        this.doSurvey = doSurvey;
    }

    public void setSelected(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options != null ? options.size() : 0;
    }

    @Override
    public Option getItem(int i) {
        return options != null ? options.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are the row positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_survey_result, null);
            viewHolder.ivCustomerSelected = (ImageView) view.findViewById(R.id.ivCustomerSelected);
            viewHolder.tvContent = (TextView) view.findViewById(R.id.tvContent);
            viewHolder.tvMySelected = (TextView) view.findViewById(R.id.tvMySelected);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Option option = getItem(i);
        if (option != null) {
            // The text is set before the marker is appended, so a recycled row does not pile up
            // markers.
            viewHolder.tvContent.setText(option.getContent());
            if (doSurvey) {
                ImageHelper.load(i == selectedIndex ? R.mipmap.radio_checked : R.mipmap.radio_unchecked, viewHolder.ivCustomerSelected);
            } else {
                // An option counts as the customer's choice when its user value is non-empty.
                if (!StringUtil.isEmpty(option.getUser())) {
                    ImageHelper.load(R.mipmap.radio_checked, viewHolder.ivCustomerSelected);
                } else {
                    ImageHelper.load(R.mipmap.radio_unchecked, viewHolder.ivCustomerSelected);
                }

                // The red color span covers the whole marker, leading spaces included.
                Spannable wordtoSpan = new SpannableString("      [我的选择]");
                wordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_red)), 0, "      [我的选择]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!StringUtil.isEmpty(option.getSales())) {
                    viewHolder.tvContent.append(wordtoSpan);
                }
            }
        }
        return view;
    }

    class ViewHolder {
        ImageView ivCustomerSelected;
        TextView tvContent;
        TextView tvMySelected;
    }
}
