/*
 * Lists draft articles, showing the title, the relative update time and the content. Data comes
 * through insert, which appends, or refresh, which replaces; both redraw the whole list and ignore
 * null. When the base class has a header view, binding and getItem shift positions down by one, so
 * the list index starts after the header.
 */
package com.talraria.android.adapter.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.utils.TimeAgo;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.ArticleV2;

import java.util.ArrayList;
import java.util.List;

public class DraftListAdapter extends RecycleViewAdapter<DraftListAdapter.ViewHolder> {
    private Context mContext;
    private List<ArticleV2> articleList;

    public DraftListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Null input is only logged; otherwise the list is created if needed and then extended.
     */
    public void insert(List<ArticleV2> list) {
        if (list == null) {
            Logger.w("Null traders");
        } else {
            if (articleList == null) {
                articleList = new ArrayList<>();
            }
            articleList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void refresh(List<ArticleV2> list) {
        if (list != null) {
            // Takes the caller's list as is, so a later insert appends to it.
            articleList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * With a header, position 1 is the first draft, and positions past the end give null. Call
     * this only after data has been loaded.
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
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_article_draft, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Converts the adapter position to a list index. With a header, position 0 becomes -1 and
        // is rejected by the check below, and position 1 becomes index 0.
        if (customHeaderView != null) {
            position--;
        }
        if (position < 0 || articleList.size() <= position) {
            return;
        }
        holder.title.setText(articleList.get(position).getTitle());
        holder.time.setText(TimeAgo.timeAgo(articleList.get(position).getUpdateTime()));
        holder.content.setText(articleList.get(position).getContent());
    }

    static class ViewHolder extends RecyclerViewHolder {
        public TextView time;
        public TextView title;
        public TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            time = (TextView) itemView.findViewById(R.id.tvTime);
            content = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }

}
