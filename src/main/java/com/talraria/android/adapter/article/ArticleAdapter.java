/*
 * Lists articles with a title, preview text, author avatar and name, counts, time and an optional
 * image. insert appends and refresh replaces the backing list, and each ignores null. getItem and
 * setItem let callers read or swap one article by adapter position, shifting by one when the base
 * class has a header view. onBindViewHolder fills a row straight from the list index and, after
 * layout, trims the preview to fit beside the title.
 */
package com.talraria.android.adapter.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.utils.TimeAgo;
import com.cyvato.spfs.client.model.ArticleV2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecycleViewAdapter<ArticleAdapter.ViewHolder> {
    private Context mContext;
    private List<ArticleV2> articleList;

    public ArticleAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Null input is dropped silently; otherwise the articles are appended and the whole list is
     * redrawn.
     */
    public void insert(List<ArticleV2> list) {
        if (list != null) {
            if (articleList == null) {
                articleList = new ArrayList<>();
            }
            articleList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void refresh(List<ArticleV2> list) {
        if (list != null) {
            // Stores the given list itself, so later inserts append into the caller's list.
            articleList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Shifts the position past the header when one is set, then returns the article at that index,
     * or null when the index is past the end. For example, with a header and two articles,
     * position 2 gives index 1 and position 3 gives null. The list must already have been set by
     * insert or refresh before this is called.
     */
    public ArticleV2 getItem(int position) {
        if (customHeaderView != null) {
            position--;
        }
        if (position < articleList.size()) {
            return articleList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Replaces one article in place, using the same header shift as getItem. No notify call is
     * made here, so the row keeps its old content until the adapter is told of the change.
     */
    public void setItem(int position, ArticleV2 article) {
        if (customHeaderView != null) {
            position--;
        }
        articleList.set(position, article);
    }

    @Override
    public int getAdapterItemCount() {
        return articleList == null ? 0 : articleList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_article_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions beyond the list leave the row as it was.
        if (articleList == null || articleList.size() <= position) {
            return;
        }
        final ArticleV2 article = articleList.get(position);

        /*
         * Header section
         */
        holder.headerSection.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        /*
         * Time
         */
        holder.timeTextView.setText(TimeAgo.timeAgo(article.getUpdateTime()));

        /*
         * Sales name
         */
        holder.tvSalesName.setText(article.getSalesName());

        /*
         * Views, comments, likes, favorites
         */
        holder.tvViews.setText(mContext.getString(R.string.article_list_views, article.getViews(), article.getComments(), article.getLikes(), article.getFavorites()));

        /*
         * Title
         */
        holder.titleTextView.setText(article.getTitle().trim());
        // The title's line count exists only after the title is laid out, so the check is posted
        // to run after layout. A title that wraps leaves two lines for the preview; a single-line
        // title leaves three.
        holder.titleTextView.post(new Runnable() {
            @Override
            public void run() {
                if (holder.titleTextView.getLineCount() > 1) {
                    holder.contentTextView.setMaxLines(2);
                } else {
                    holder.contentTextView.setMaxLines(3);
                }
            }
        });


        /*
         * Content
         */
        holder.contentTextView.setText(article.getContent());

        /*
         * Avatar
         */
        ImageHelper.load(article.getSalesAvatar(), holder.ivAvatar);

        // Rows without an image hide the image view. Otherwise the view is shown again, because a
        // recycled row may have hidden it.
        if (StringUtil.isEmpty(article.getImage())) {
            holder.ivImage.setVisibility(View.GONE);
        } else {
            holder.ivImage.setVisibility(View.VISIBLE);
            ImageHelper.load(article.getImage(), holder.ivImage);
        }
    }

    /**
     * Looks up the row's views once per inflation, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerViewHolder {
        public TextView titleTextView;
        public TextView timeTextView;
        public TextView tvViews;
        public TextView contentTextView;
        public View viewDivider;
        public CircleImageView ivAvatar;
        public TextView tvSalesName;
        public View headerSection;
        public ImageView ivImage;
        public ViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            timeTextView = (TextView) itemView.findViewById(R.id.timeTextView);
            tvViews = (TextView) itemView.findViewById(R.id.tvViews);
            contentTextView = (TextView) itemView.findViewById(R.id.contentTextView);
            viewDivider = itemView.findViewById(R.id.viewDivider);
            ivAvatar = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
            tvSalesName = (TextView) itemView.findViewById(R.id.tvSalesName);
            headerSection = itemView.findViewById(R.id.headerSection);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
        }
    }
}
