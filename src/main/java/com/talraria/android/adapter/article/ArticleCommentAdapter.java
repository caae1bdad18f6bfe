/*
 * Binds a list of ArticleComment rows in a RecycleViewAdapter that may carry a custom header view.
 * Pages arrive through refresh, which replaces the list, or through insert, which appends to it.
 * getItem shifts positions past the header, so binding and callers share one index rule. Likes are
 * not changed here: a tap only posts the adapter position on EventBus.
 */
package com.talraria.android.adapter.article;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvato.spfs.client.model.ArticleComment;
import com.orhanobut.logger.Logger;
import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.TimeAgo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Comments of an article: avatar, name, the reply target, text, time and likes. Tapping the like
 * posts event 8197 (ARTICLE_LIKE_COMMENT) with the row's adapter position; the article screen
 * toggles the like. The list stays null until the first refresh or insert.
 */
public class ArticleCommentAdapter extends RecycleViewAdapter<ArticleCommentAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Null until the first refresh or insert; counts and lookups treat null as empty.
     */
    private List<ArticleComment> comments;

    public ArticleCommentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends a page of comments. A null page only logs and changes nothing.
     */
    public void insert(List<ArticleComment> list) {
        if (list == null) {
            Logger.w("Null comments");
            return;
        }
        if (comments == null) {
            // Created lazily, so insert works before any refresh.
            comments = new ArrayList<>();
        }
        comments.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows. A null list is ignored.
     */
    public void refresh(List<ArticleComment> list) {
        if (list != null) {
            // Stores the given list itself, so a later insert appends to the caller's list.
            comments = list;
            notifyDataSetChanged();
        }
    }

    /**
     * With a header, adapter position 1 is the first comment. Returns null for the header and for
     * positions past the end.
     */
    public ArticleComment getItem(int position) {
        // customHeaderView comes from RecycleViewAdapter. With a header, position 0 becomes -1 and
        // returns null, and position 3 maps to comment index 2.
        if (customHeaderView != null) {
            position--;
        }
        if (comments == null || position < 0 || position >= comments.size()) {
            return null;
        }
        return comments.get(position);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts comments only; the header is not included here.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_article_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null item, such as the header position, leaves the holder unbound.
        ArticleComment comment = getItem(position);
        if (comment == null) {
            return;
        }
        ImageHelper.load(mContext, comment.getUserAvatar(), holder.civAvatar);
        holder.tvUserName.setText(comment.getUserName());
        // With a reply target, the text goes through the txt_reply_comment format with the reply
        // user's name and the content; otherwise the content is shown alone.
        if (!TextUtils.isEmpty(comment.getReplyUserName())) {
            holder.tvContent.setText(mContext.getString(R.string.txt_reply_comment, comment.getReplyUserName(), comment.getContent()));
        } else {
            holder.tvContent.setText(comment.getContent());
        }
        // A missing time shows as empty, and a null like count shows as 0.
        holder.tvTime.setText(comment.getCreateTime() != null ? TimeAgo.timeAgo(comment.getCreateTime()) : "");
        int likes = comment.getLikes() != null ? comment.getLikes() : 0;
        holder.tvLikes.setText(String.valueOf(likes));
        // A null hasLiked counts as not liked, which gives the plain icon and the grey count.
        boolean liked = comment.getHasLiked() != null && comment.getHasLiked();
        holder.ivLike.setImageResource(liked ? R.mipmap.comment_liked : R.mipmap.comment_like);
        holder.tvLikes.setTextColor(ContextCompat.getColor(mContext, liked ? R.color.common : R.color.text_gray));
        holder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so it stays right after rows
                // move; -1 during layout changes is skipped. The posted position includes the
                // header offset, so a receiver that resolves it with getItem gets the right
                // comment.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition >= 0) {
                    EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_LIKE_COMMENT, adapterPosition));
                }
            }
        });
    }

    /**
     * Looks up the row's views once per holder, so binding does no findViewById calls.
     */
    static class ViewHolder extends RecyclerViewHolder {
        CircleImageView civAvatar;
        TextView tvUserName;
        TextView tvContent;
        TextView tvTime;
        TextView tvLikes;
        ImageView ivLike;
        View llLike;

        public ViewHolder(View itemView) {
            super(itemView);
            civAvatar = (CircleImageView) itemView.findViewById(R.id.civAvatar);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvLikes = (TextView) itemView.findViewById(R.id.tvLikes);
            ivLike = (ImageView) itemView.findViewById(R.id.ivLike);
            llLike = itemView.findViewById(R.id.llLike);
        }
    }
}
