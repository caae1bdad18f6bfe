/*
 * Lists sales likes fetched from SalesApi twenty at a time, in a list with pull-to-refresh and
 * load-more supplied by ListFragment. loadData runs on a background thread and passes each page to
 * loadDataEnd on the UI thread. loadDataEnd replaces the adapter's rows on a first load or refresh
 * and appends them on load-more. Each row shows the liker's avatar, name, time, article title and
 * a line saying whether the article or a comment was liked. Tapping the row opens the article
 * detail, and tapping the avatar opens the liker's personal home page.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.fragment.sales.article.ArticleDetailFragment_;
import com.talraria.android.fragment.sales.article.PersonalHomePageFragment_;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.SalesLikes;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class LikesFragment extends ListFragment {

    /**
     * Holds the most recently fetched page; whether it is null after the call decides the success
     * flag passed to endLoading.
     */
    private List<SalesLikes> salesLikes;
    private LikesAdapter likesAdapter;

    /**
     * Set by onRefresh and onLoadMore, passed to LoadingDialog.showDialog, and reset to false
     * after every load in the finally block.
     */
    private boolean isOnRefresh = false;

    private Context mContext;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        getToolbar().initCenterTitle("赞");
        getToolbar().initDefaultLeft(getActivity());
        likesAdapter = new LikesAdapter();
        setAdapter(likesAdapter);

        getScrolledView().setBackgroundColor(getResources().getColor(R.color.common_bg));
        loadData(false);
        enableLoadMore();
        enableRefresh();
    }

    @Background
    void loadData(boolean isMore) {
        SalesApi salesApi = new SalesApi();
        LoadingDialog.showDialog(getActivity(), isOnRefresh);
        try {
            // The paging offset is page * 20 with a limit of 20: a fresh load uses page 0 (offset
            // 0), and a load-more when getCurrentPage() returns 2 asks for offset 40.
            int page = 0;
            if (isMore) {
                page = getCurrentPage();
            }
            salesLikes = salesApi.listSalesLikes(20, page * 20);
            loadDataEnd(salesLikes, isMore);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
            isOnRefresh = false;
            // Runs after the hide and the flag reset whether or not the call threw, and reports
            // success when the fetched list is non-null.
            endLoading(salesLikes == null ? false : true, isMore);
        }
    }

    @UiThread
    void loadDataEnd(List<SalesLikes> articles, boolean isMore) {
        // Skips the update when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            if (!isMore) {
                likesAdapter.refresh(articles);
            } else {
                // An empty load-more page is taken as the end of the list and turns load-more off
                // instead of inserting.
                if (articles.size() == 0) {
                    disableLoadMore();
                } else {
                    likesAdapter.insert(articles);
                }
            }
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        isOnRefresh = true;
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        isOnRefresh = true;
        loadData(true);
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);
        // A positive comment id means the like was on a comment, so the detail screen also gets
        // is_from_comment; otherwise only the article id is sent.
        if (likesAdapter.getItem(position).getCommentId() != null && likesAdapter.getItem(position).getCommentId() > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("article_id", likesAdapter.getItem(position).getArticleId());
            bundle.putBoolean("is_from_comment", true);
            openFragment(ArticleDetailFragment_.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("article_id", likesAdapter.getItem(position).getArticleId());
            openFragment(ArticleDetailFragment_.class, bundle);
        }
    }

    class LikesAdapter extends RecycleViewAdapter<LikesAdapter.ViewHolder> {
        /**
         * The adapter's own list, separate from the fragment's field; it is null until the first
         * refresh or insert, and getAdapterItemCount reports that as zero items.
         */
        private List<SalesLikes> salesLikes;

        public void insert(List<SalesLikes> salesLikes) {
            // Null pages are ignored with a warning; the list is created lazily, so an insert
            // before any refresh still works.
            if (salesLikes == null) {
                Logger.w("Null traders");
                return;
            }
            if (this.salesLikes == null) {
                this.salesLikes = new ArrayList<>();
            }
            this.salesLikes.addAll(salesLikes);
            notifyDataSetChanged();
        }

        public void refresh(List<SalesLikes> salesLikes) {
            if (salesLikes == null) {
                return;
            }
            // Keeps the passed list itself and replaces all current rows; a null list leaves the
            // rows unchanged.
            this.salesLikes = salesLikes;
            notifyDataSetChanged();
        }

        public SalesLikes getItem(int position) {
            // Adapter positions count a custom header as row 0, so with a header, position 3 maps
            // to list index 2; an index past the end returns null.
            if (customHeaderView != null) {
                position -= 1;
            }
            return position < salesLikes.size() ? salesLikes.get(position) : null;
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_like, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public ViewHolder getViewHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        @Override
        public int getAdapterItemCount() {
            return salesLikes != null ? salesLikes.size() : 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final SalesLikes salesLike = getItem(position);
            if (salesLike != null) {
                ImageHelper.load(salesLike.getCustomerAvatar(), holder.civAvatar);
                holder.civAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), FragmentActivity.class);
                        intent.putExtra("FragmentActivity.FRAGMENT_NAME", PersonalHomePageFragment_.class.getName());
                        intent.putExtra("PersonalHomePageFragment.USER_ID", salesLike.getCustomerId());
                        startActivity(intent);
                    }
                });
                holder.tvArticleName.setText(salesLike.getArticleTitle());
                holder.tvDateTime.setText(DateHelper.dateFormat(salesLike.getLikeTime()));
                holder.tvName.setText(salesLike.getCustomerName());
                String title;
                // A null or negative comment id labels the row as a like on the article; otherwise
                // the comment text follows the label. When the liker's id equals the logged-in
                // profile's sales id, a self prefix is added in front.
                if (salesLike.getCommentId() == null || salesLike.getCommentId() < 0) {
                    title = "赞了这个观点";
                } else {
                    title = "赞了这个评论：" + salesLike.getCommentContent();
                }
                if (salesLike.getCustomerId().equals(UserManager.getInstance().getProfile().getSalesId())) {
                    title = "我自己" + title;
                }
                holder.tvLikeTitle.setText(title);
                // Tapping the content area opens the article detail in a new FragmentActivity
                // through an intent, without the is_from_comment flag that onItemClick sends.
                holder.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, FragmentActivity.class);
                        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ArticleDetailFragment_.class.getName());
                        intent.putExtra("article_id", salesLike.getArticleId());
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        /**
         * Looks up the row's child views once per inflated layout, so binding reads these fields
         * instead of searching the view tree again.
         */
        class ViewHolder extends RecyclerViewHolder {
            CircleImageView civAvatar;
            TextView tvName;
            TextView tvDateTime;
            TextView tvArticleName;
            TextView tvLikeTitle;
            LinearLayout llContent;

            public ViewHolder(View itemView) {
                super(itemView);
                civAvatar = (CircleImageView) itemView.findViewById(R.id.civAvatar);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvDateTime = (TextView) itemView.findViewById(R.id.tvDateTime);
                tvArticleName = (TextView) itemView.findViewById(R.id.tvArticleName);
                tvLikeTitle = (TextView) itemView.findViewById(R.id.tvLikeTitle);
                llContent = (LinearLayout) itemView.findViewById(R.id.llContent);
            }
        }
    }
}
