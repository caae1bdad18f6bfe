/*
 * Shows one user's activity feed of published articles, likes, comments and replies, each row with
 * the user's avatar and name, the article title, and like and favourite counts. insert appends
 * activities and refresh replaces them; both also overwrite the avatar and name shared by every
 * row. Tapping an article title opens its detail page in FragmentActivity. Tapping like or
 * favourite posts an EventBusType event with the row's position for a subscriber to act on, and
 * getItem maps adapter positions to activities, skipping the base class header row when one
 * exists.
 */
package com.talraria.android.adapter.article;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.fragment.sales.article.ArticleDetailFragment_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.TimeAgo;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.Activity;
import com.cyvato.spfs.client.model.UserActivities;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonaHomePageAdapter extends RecycleViewAdapter<PersonaHomePageAdapter.ViewHolder> {
    private Context context;
    private List<Activity> activityList;
    /**
     * The avatar and name come from the same UserActivities payload as the list and are drawn on
     * every row, since all the activities belong to one user.
     */
    private String avatar;
    private String userName;

    public PersonaHomePageAdapter(Context context) {
        this.context = context;
    }

    public void insert(UserActivities activities) {
        if (activities == null) {
            Logger.i("Null Comments");
        } else {
            if (activityList == null) {
                activityList = new ArrayList<>();
            }
            // Appends the new activities and takes the avatar and name from the latest payload,
            // replacing those from earlier pages.
            activityList.addAll(activities.getActivities());
            avatar = activities.getAvatar();
            userName = activities.getName();
            notifyDataSetChanged();
        }
    }

    public void refresh(UserActivities activities) {
        if (activities == null) {
            Logger.i("Null Activities");
        } else {
            // Holds the payload's own list, so later inserts append into it.
            activityList = activities.getActivities();
            avatar = activities.getAvatar();
            userName = activities.getName();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for negative positions, positions past the data and the header slot; otherwise
     * shifts past the header. For example, with a header set and three activities, position 0
     * gives null and position 3 gives index 2.
     */
    public Activity getItem(int position) {
        if (activityList == null) {
            return null;
        }

        if (position < 0) return null;
        if (position > activityList.size()) return null;

        if (position >= getItemCount()) {
            return null;
        }

        if (customHeaderView != null) {
            if (position > activityList.size())
                return null;
        } else {
            if (position >= activityList.size())
                return null;
        }

        if ((customHeaderView != null) && position <= 0) {
            return null;
        }

        if (customHeaderView != null) {
            position--;
        }

        return activityList.get(position);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_personal_home_page, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return activityList == null ? 0 : activityList.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Exits early when data is missing; getItem below rejects the remaining invalid positions,
        // such as the header.
        if (activityList == null || activityList.size() < position)
            return;

        final Activity activity = getItem(position);
        if (activity == null) return;

        //设置昵称、头像，时间
        ImageHelper.load(context, avatar, holder.ivAvatar);
        holder.tvUserName.setText(userName);
        holder.tvTime.setText(TimeAgo.timeAgo(activity.getCreatedTime()));
        holder.tvLikeContent.setText(activity.getArticleTitle());
        // Picks the action text from the activity type, and the comment-related types append the
        // comment content.
        switch (activity.getType()) {
            case ARTICLE:
                holder.tvLikeTitle.setText("发表观点");
                break;
            case LIKE:
                holder.tvLikeTitle.setText("赞了这个观点");
                break;
            case LIKECOMMENT:
                holder.tvLikeTitle.setText("赞了这个评论：" + activity.getCommentContent());
                break;
            case COMMENT:
                holder.tvLikeTitle.setText("发表评论：" + activity.getCommentContent());
                break;
            case REPLY:
                holder.tvLikeTitle.setText("回复评论：" + activity.getCommentContent());
                break;
        }

        // The listener is set on every bind, so a recycled row opens the article of its current
        // activity.
        holder.tvLikeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", ArticleDetailFragment_.class.getName());
                intent.putExtra("article_id", activity.getArticleId());
                context.startActivity(intent);
            }
        });

        // Like and favourite show their counts, blue once done; a tap posts add or delete with the
        // row's position, and PersonalHomePageFragment calls the server.
        final boolean liked = Boolean.TRUE.equals(activity.getHasLiked());
        // A null flag counts as not done.
        final boolean starred = Boolean.TRUE.equals(activity.getHasFavorite());
        holder.tvLike.setText(context.getString(R.string.txt_like) + " " + activity.getLikes());
        holder.tvLike.setTextColor(ContextCompat.getColor(context, liked ? R.color.common : R.color.text_gray));
        holder.tvStar.setText(context.getString(R.string.txt_favorite) + " " + activity.getFavorites());
        holder.tvStar.setTextColor(ContextCompat.getColor(context, starred ? R.color.common : R.color.text_gray));
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both views. The tapped view decides between like and
                // favourite, and the state captured at bind time decides between add and delete.
                // getAdapterPosition is read at tap time, so the event carries the row's current
                // position even if rows have moved since binding.
                int id = v == holder.tvLike ? (liked ? EventBusType.ARTICLE_PERSONAL_HOME_DELETE_LIKE : EventBusType.ARTICLE_PERSONAL_HOME_ADD_LIKE)
                        : (starred ? EventBusType.ARTICLE_PERSONAL_HOME_DELETE_STAR : EventBusType.ARTICLE_PERSONAL_HOME_ADD_STAR);
                EventBus.getDefault().post(new EventBusType(id, holder.getAdapterPosition()));
            }
        };
        holder.tvLike.setOnClickListener(toggle);
        holder.tvStar.setOnClickListener(toggle);

        // Position 1 is the first activity when a header sits at 0, so the section header shows
        // only above the first activity row.
        if (position == 1) {
            holder.headerSection.setVisibility(View.VISIBLE);
        } else {
            holder.headerSection.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerViewHolder {
        public CircleImageView ivAvatar;
        public TextView tvUserName;
        public TextView tvTime;
        public View headerSection;
        public LinearLayout llLike;
        public TextView tvLikeTitle;
        public TextView tvLikeContent;
        public TextView tvLike;
        public TextView tvStar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            headerSection = itemView.findViewById(R.id.headerSection);
            llLike = (LinearLayout)itemView.findViewById(R.id.llLike);
            tvLikeTitle = (TextView)itemView.findViewById(R.id.tvLikeTitle);
            tvLikeContent = (TextView) itemView.findViewById(R.id.tvLikeContent);
            tvLike = (TextView) itemView.findViewById(R.id.tvLike);
            tvStar = (TextView) itemView.findViewById(R.id.tvStar);
        }
    }
}
