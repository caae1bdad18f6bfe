/*
 * Shows tiles for uploaded files, such as images, documents or videos, followed by an upload tile
 * until a maximum count is reached. setFiles replaces the list, setType chooses how each file is
 * drawn, and setMaxCount caps the number of tiles. Taps on a file's delete icon or caption area go
 * to the OnViewClick listener along with the type and the bound position.
 */
package com.talraria.android.adapter.product;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.FileModel;
import com.talraria.android.utils.FileUtils;

import java.util.List;

public class ProductImageAdapter extends RecycleViewAdapter<ProductImageAdapter.ViewHolder> {
    private List<FileModel> files;
    /**
     * Upper bound on tiles; once the file count reaches it, the upload placeholder disappears.
     */
    private int maxCount = 8;
    private boolean showComment = true;
    /**
     * Selects how files are drawn: 1 gives images without captions and 2 gives documents with
     * captions. Any other value, including the default -1, goes to the video-thumbnail branch.
     */
    private int type = -1;

    public void setType(int type) {
        this.type = type;
    }

    public void setFiles(List<FileModel> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    /**
     * Positions at or past the end of the list, such as the upload tile, give null.
     */
    public FileModel getItem(int position) {
        return files != null && files.size() > 0 && position < files.size() ? files.get(position) : null;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image_with_text, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    // One extra slot for the upload placeholder until maxCount is reached
    @Override
    public int getAdapterItemCount() {
        // Example with maxCount 8: no files gives 1 tile, 3 files give 4 tiles, and 8 or more
        // files give exactly 8 tiles, so files beyond the maximum are not shown.
        return files != null && files.size() > 0 ?  (files.size() >= maxCount ? maxCount : files.size() + 1) : 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FileModel file = getItem(position);
        // Hidden on every bind and shown again only when a video frame is drawn, so recycled rows
        // do not keep the play icon.
        holder.ivPlayer.setVisibility(View.GONE);
        // A file with an empty url is drawn as the upload tile, the same way as the trailing slot.
        if (file != null && !StringUtil.isEmpty(file.getUrl())) {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClick != null) {
                        // The position is captured at bind time and is the same index getItem used
                        // for this file.
                        onViewClick.onClick(v, type, position);
                    }
                }
            });

            holder.llComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClick != null) {
                        onViewClick.onClick(v, type, position);
                    }
                }
            });

            if (type == 1) {
                ImageHelper.load(file.getUrl(), R.mipmap.sales_certification_upload, holder.ivFileImage);
                holder.llComments.setVisibility(View.GONE);
            } else if (type == 2) {
                String filetype = file.getType();
                // Either the short PDF label or the PDF MIME type marks a document, which gets a
                // fixed PDF icon instead of a loaded image.
                if (!StringUtil.isEmpty(filetype) && (filetype.equals("PDF") || filetype.equals("application/pdf"))) {
                    holder.ivFileImage.setImageResource(R.mipmap.pdf);
                } else {
                    ImageHelper.loadWithoutDef(file.getUrl(), holder.ivFileImage);
                }
                holder.llComments.setVisibility(View.VISIBLE);
                holder.tvComment.setText(file.getName());
            } else {
                // Without a stored thumbnail, a frame is taken from the video at its url and the
                // play icon is shown. If no frame comes back, the image view keeps its previous
                // content.
                if (StringUtil.isEmpty(file.getThumbnail())) {
                    Bitmap bitmap = FileUtils.getVideoThumbnail(file.getUrl());
                    if (bitmap != null) {
                        holder.ivFileImage.setImageBitmap(bitmap);
                        holder.ivPlayer.setVisibility(View.VISIBLE);
                    }
                } else {
                    ImageHelper.loadWithoutDef(file.getThumbnail(), holder.ivFileImage);
                }
                holder.tvComment.setText(file.getName());
                holder.llComments.setVisibility(View.VISIBLE);
            }
        } else {
            // The placeholder tile has no delete icon and no caption.
            holder.ivFileImage.setImageResource(R.mipmap.sales_certification_upload);
            holder.llComments.setVisibility(View.GONE);

            holder.ivDelete.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerViewHolder {
        LinearLayout llComments;
        ImageView ivFileImage;
        TextView tvComment;
        ImageView ivDelete;
        ImageView ivPlayer;

        public ViewHolder(View itemView) {
            super(itemView);

            ivFileImage = (ImageView) itemView.findViewById(R.id.ivFileImage);
            tvComment = (TextView) itemView.findViewById(R.id.tvComment);
            ivPlayer = (ImageView) itemView.findViewById(R.id.ivPlayer);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            llComments = (LinearLayout) itemView.findViewById(R.id.llComments);
        }
    }

    /**
     * Optional; clicks are dropped while it is null.
     */
    protected OnViewClick onViewClick;

    public void setOnViewClick(OnViewClick viewClick) {
        this.onViewClick = viewClick;
    }

    public interface OnViewClick {
        void onClick(View v, int type, int position);
    }
}
