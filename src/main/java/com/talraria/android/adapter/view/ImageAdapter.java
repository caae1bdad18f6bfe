/*
 * Shows image URLs in a grid of cells, and in edit mode adds one trailing cell with an upload
 * icon, never showing more than maxCount cells. refresh copies the given URLs into the adapter's
 * own list, getCount decides how many cells appear, and getView fills each cell. getView reuses
 * recycled views through a ViewHolder stored as the view's tag.
 */
package com.talraria.android.adapter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fleetlabs.library.utils.ImageUtil;
import com.talraria.android.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> optionImages = new ArrayList<>();
    private boolean isEdit;
    /**
     * The cap counts the upload cell too. setMaxCount does not notify, so a new cap shows on the
     * next redraw.
     */
    private int maxCount = 3;

    public ImageAdapter(Context context, boolean isEdit) {
        this.mContext = context;
        this.isEdit = isEdit;
    }

    /**
     * Null is ignored. Otherwise the contents are copied, so later changes to the caller's list do
     * not reach the grid.
     */
    public void refresh(ArrayList<String> attachments){
        if (attachments != null) {
            optionImages.clear();
            optionImages.addAll(attachments);
            this.notifyDataSetChanged();
        }
    }

    public void setMaxCount(int maxCount){
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (optionImages == null){
            count = !isEdit ? 1 : 0;
        } else {
            // In edit mode, 2 images with a cap of 3 give 3 cells, the third being the upload
            // cell. With 3 images the count of 4 is capped to 3, so the upload cell disappears
            // once the grid is full.
            count = !isEdit ? optionImages.size() : (optionImages.size() + 1);
            count = count > maxCount ? maxCount : count;
        }
        return count;
    }

    @Override
    public String getItem(int position) {
        // The trailing upload cell in edit mode has no image
        return position >= 0 && position < optionImages.size() ? optionImages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view stores its holder as its tag, so a later call with that recycled view skips
        // the findViewById lookup.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gradview_item_certificate, null);
            holder.ivOptionImage = (ImageView) convertView.findViewById(R.id.ivOptionImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions past the image list only occur in edit mode, where they get the upload icon.
        if (optionImages.size() > position){
            ImageUtil.load(mContext, optionImages.get(position), holder.ivOptionImage);
        } else if (isEdit){
            ImageUtil.load(mContext, R.mipmap.attachment_upload, holder.ivOptionImage);
        }
        return convertView;
    }

    public class ViewHolder{
        ImageView ivOptionImage;
    }
}
