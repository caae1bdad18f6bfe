/*
 * Shows a grid of skin images, one per URL, each sized from the screen width passed in. The list
 * and the width come only from the three-argument constructor. With the one-argument constructor
 * the list stays null and the item count is zero. Each row's layout is inflated once per holder,
 * and ImageUtil loads the URL into it on bind.
 */
package com.talraria.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fleetlabs.library.utils.ImageUtil;
import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;

import java.util.List;

public class ChooseSkinAdapter extends RecycleViewAdapter<ChooseSkinAdapter.ViewHolder> {
    private Context mContext;
    private List<String> skinUrlList;
    private int screenWidth;

    public ChooseSkinAdapter(Context context){
        mContext = context;
    }

    public ChooseSkinAdapter(Context context, List<String> skinUrlList, int screenWidth){
        mContext = context;
        this.skinUrlList = skinUrlList;
        this.screenWidth = screenWidth;
    }

    @Override
    public ChooseSkinAdapter.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_grid_view_choose_skin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return skinUrlList == null ? 0 : skinUrlList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Width is half the screen, using integer division, and height keeps an 86:60 ratio to
        // that width. For screenWidth 1080 this gives 540 by 774; for 1081 the width is still 540.
        holder.ivSkin.setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth/2), (int)(screenWidth/2 * 86.0 / 60.0)));
        ImageUtil.load(mContext, skinUrlList.get(position), holder.ivSkin);
    }

    static class ViewHolder extends RecyclerViewHolder {
        ImageView ivSkin;

        public ViewHolder(View view) {
            super(view);
            ivSkin = (ImageView) view.findViewById(R.id.image);
        }

    }
}
