/*
 * Shows the comments of one article as a paged list, twenty per request, with a header giving the
 * total count once any comment exists. loadData fetches on a background thread and passes the page
 * and total to loadDataEnd on the UI thread, which updates the header and adapter and broadcasts
 * the count to the article list tab named in the activity intent. Tapping a comment broadcasts its
 * author name and id for CommentFragment to open a reply, and like events toggle a comment's like
 * through the server. A successful post from CommentFragment triggers a reload of the first page.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.adapter.article.ArticleCommentAdapter;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.ArticleComment;
import com.cyvato.spfs.client.model.ArticleComments;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class CommentListFragment extends ListFragment {

    /**
     * ARTICLE_ID comes from the fragment arguments set by CommentFragment; TAB_POSITION is read
     * from the host activity's intent.
     */
    public static final String ARTICLE_ID = "CommentListFragment.ARTICLE_ID";
    public static final String TAB_POSITION = "CommentListFragment.TAB_POSITION";

    private ArticleCommentAdapter adapter;
    /**
     * Last page received by loadData, written on the background thread and read by loadDataEnd and
     * showEmptyView.
     */
    private List<ArticleComment> commentList;
    /**
     * Exists only after addHeaderView has run, which loadDataEnd does before its first use.
     */
    private TextView tvCommentNum;

    private int articleID = 0;
    /**
     * Makes sure the header is inflated and added once, however many loads return comments.
     */
    private boolean isHeaderShow = false;
    /**
     * True only until the first load ends, so the loading dialog appears on the first fetch and
     * not on refreshes or paging.
     */
    private boolean showLoading = true;

    @AfterViews
    void initViews() {
        if (getArguments() != null) {
            // Without arguments the id stays 0, and comments for id 0 are still requested.
            articleID = getArguments().getInt(ARTICLE_ID);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getToolbar().setVisibility(View.GONE);
        adapter = new ArticleCommentAdapter(getActivity());
        setAdapter(adapter);
        setEmptyView();
        loadData(false);
        enableRefresh();
        enableLoadMore();
    }

    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.ARTICLE_POST_COMMENT_SUCCESSFUL:
                loadData(false);
                break;
            case EventBusType.ARTICLE_LIKE_COMMENT:
                int position = Integer.valueOf(event.getObj().toString());
                // The event object is the row position; the row's current liked flag chooses
                // between removing and adding the like, so one event type toggles it.
                if (adapter.getItem(position).getHasLiked()) {
                    DeleteLikeComment(position);
                } else {
                    likeComment(position);
                }
                break;
        }

    }
    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);
        // The name is posted before the id because CommentFragment opens the reply dialog on the
        // id event and reads the stored name at that moment.
        EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_REPLY_COMMENT_NAME, adapter.getItem(position).getUserName()));
        EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_REPLY_COMMENT, adapter.getItem(position).getCommentId()));
    }


    @Background
    void loadData(boolean isMoreLoading) {
        if (showLoading) {
            LoadingDialog.showDialog(getActivity());
        }
        ArticleApi articleApi = new ArticleApi();
        boolean loaded = false;
        try {
            // Offset is page times twenty: a refresh asks from 0, and a getCurrentPage() of 2 asks
            // for 20 rows from offset 40.
            ArticleComments response = articleApi.listArticleComments(articleID, 20, (isMoreLoading ? getCurrentPage().intValue() : 0) * 20);
            commentList = response.getComments();
            loadDataEnd(commentList, isMoreLoading, response.getCount());
            loaded = true;
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // showLoading is cleared after the first attempt even when it failed, so a retry shows
            // no dialog.
            if (showLoading) {
                LoadingDialog.hideDialog();
                showLoading = false;
            }
            // Only a response received by this call reports successful loading, so any failure
            // reports unsuccessful loading.
            endLoading(loaded, isMoreLoading);
        }
    }

    @UiThread
    void loadDataEnd(List<ArticleComment> response, boolean isMoreLoading, int count) {
        if (getActivity() != null) {
            // Header, count text, white background and the tab broadcast happen only for a
            // non-empty page; an empty refresh leaves an earlier header and count as they were.
            if (commentList.size() > 0) {
                if (!isHeaderShow) {
                    addHeaderView();
                    isHeaderShow = true;
                }
                // The header shows the server's total rather than the rows loaded: for 35 comments
                // the first page holds 20 rows but the header and broadcast use 35.
                tvCommentNum.setText(getString(R.string.txt_comments_count, count));
                getScrolledView().setBackgroundColor(getResources().getColor(R.color.white));
                postListUpdate(count);
            }
            if (!isMoreLoading) {
                adapter.refresh(response);
            } else {
                // A refresh always replaces the rows, even with an empty page, while an empty
                // load-more page switches further paging off.
                if (response.size() == 0) {
                    disableLoadMore();
                } else {
                    adapter.insert(response);
                }
            }
        }

    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }


    private void addHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_article_comment, null);
        tvCommentNum = (TextView) headerView.findViewById(R.id.tvCommentNum);
        addHeader(headerView);
    }


    private void setEmptyView() {
        TextView textView = getListEmptyView().getEmptyTextView();
        textView.setText(getString(R.string.txt_no_comment));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, so the empty text sits 180 px below the top.
        llp.setMargins(0, 180, 0, 0);
        textView.setLayoutParams(llp);
    }

    @UiThread
    void showEmptyView() {
        if (commentList.size() > 0) {
            getListEmptyView().setVisibility(View.VISIBLE);
        } else {
            getListEmptyView().setVisibility(View.GONE);
        }
    }

    @UiThread
    void updateAdapter() {
        adapter.notifyDataSetChanged();
    }


    @Background
    void likeComment(int pos) {
        AccountApi api = new AccountApi();
        try {
            api.likeComment(adapter.getItem(pos).getCommentId());
            // Runs on the background thread: the local flag and count change only after the server
            // accepted the like, then the redraw is posted to the UI thread.
            adapter.getItem(pos).setHasLiked(true);
            adapter.getItem(pos).setLikes(adapter.getItem(pos).getLikes() + 1);
            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }


    @Background
    void DeleteLikeComment(int pos) {
        AccountApi api = new AccountApi();
        try {
            api.removeLikeComment(adapter.getItem(pos).getCommentId());
            adapter.getItem(pos).setHasLiked(false);
            // Mirrors likeComment, clearing the flag and lowering the count by one; on an
            // ApiException the row is left unchanged.
            adapter.getItem(pos).setLikes(adapter.getItem(pos).getLikes() - 1);
            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    private void postListUpdate(int count) {
        // Tab positions 0, 1 and 2 map to the all, published and favorited list events; any other
        // value, including the default -1 when the extra is absent, posts nothing.
        // ArticleStarFragment handles the tab 2 event by setting the comment count of its
        // remembered row.
        switch (getActivity().getIntent().getIntExtra(TAB_POSITION, -1)) {
            case 0:
                EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_UPDATE_COMMENT_ALL, count));
                break;
            case 1:
                EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_UPDATE_COMMENT_PUBLISHED, count));
                break;
            case 2:
                EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_UPDATE_COMMENT_STAR, count));
                break;
        }
    }

}
