/*
 * Feeds a list view from a list of AttributeOption, one inflated row per option showing its text
 * and a checked or unchecked radio image. selected replaces the set of marked ids and triggers a
 * redraw, and getView reads that set for each row it binds, so marks follow the ids and not the
 * row positions.
 */
package com.talraria.android.adapter.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvato.spfs.client.model.AttributeOption;
import com.talraria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of attribute options with a check mark on the selected ones. With multiple false, only
 * the first id passed to selected is marked.
 */
public class OptionAdapter extends BaseAdapter {

    private Context mContext;
    private List<AttributeOption> options;
    private boolean multiple;
    private List<Integer> selectedIds = new ArrayList<>();

    public OptionAdapter(Context context, List<AttributeOption> options, boolean multiple) {
        this.mContext = context;
        this.options = options;
        this.multiple = multiple;
    }

    /**
     * Marks the options with these ids and redraws the list.
     */
    public void selected(List<Integer> optionIds) {
        // A fresh list on each call, so ids from an earlier call never stay marked; a null or
        // empty argument clears every mark.
        selectedIds = new ArrayList<>();
        if (optionIds != null) {
            if (multiple) {
                selectedIds.addAll(optionIds);
            } else if (optionIds.size() > 0) {
                selectedIds.add(optionIds.get(0));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null options list counts as empty rather than failing.
        return options == null ? 0 : options.size();
    }

    @Override
    public AttributeOption getItem(int position) {
        // A position past the end yields null, and getView then skips binding that row.
        return (options != null && position < options.size()) ? options.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when the order of options changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: inflate it and cache its two views in the tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_option, parent, false);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttributeOption option = getItem(position);
        if (option != null) {
            holder.tvContent.setText(option.getContent());
            // An option with a null id is never shown checked; contains compares Integer ids by
            // value.
            boolean checked = option.getOptionId() != null && selectedIds.contains(option.getOptionId());
            holder.ivCheck.setImageResource(checked ? R.mipmap.radio_checked : R.mipmap.radio_unchecked);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvContent;
        ImageView ivCheck;
    }
}
