/*
 * Fills a ListView with memos. Each row shows the memo text, how long ago it was created and, when
 * present, a grid of its images that opens a photo browser on tap. insert replaces the list and
 * can set a search keyword. For every bind, getView escapes the text as HTML, highlights the
 * keyword and rebuilds the image grid. Rows are recycled through a tag that holds their child
 * views.
 */
package com.talraria.android.adapter.client;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.adapter.view.ImageAdapter;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.utils.TimeAgo;
import com.talraria.android.view.common.GridViewInListView;
import com.talraria.android.view.sales.order.PhotoBrowserActivity;
import com.talraria.android.view.sales.order.PhotoBrowserActivity_;
import com.cyvato.spfs.client.model.Memo;

import java.util.ArrayList;
import java.util.List;

public class ClientMemoAdapter extends BaseAdapter {

    private List<Memo> memos;
    private String keyword;
    private Context mContext;

    public ClientMemoAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the list rather than appending to it; a keyword set by the two-argument form stays
     * active.
     */
    public void insert(List<Memo> memos) {
        this.memos = memos;
        this.notifyDataSetChanged();
    }

    public void insert(List<Memo> memos, String keyword) {
        this.memos = memos;
        this.keyword = keyword;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null != memos ? memos.size() : 0;
    }

    @Override
    public Memo getItem(int position) {
        // When a list is present, an index outside it throws, as List.get does.
        return null != memos ? memos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The memo id's int value widened to long, or 0 when there is no list.
        return null != memos ? memos.get(position).getMemoId().intValue() : 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Child views are found once per inflated row and kept in the tag, and recycled rows reuse
        // them.
        if (null == convertView) {
            vh = new ViewHolder();
            // Inflated with no parent, so layout parameters on the row's root element are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_memo, null);
            vh.tvMemoAddedTime = (TextView) convertView.findViewById(R.id.tvMemoAddedTime);
            vh.tvMemoContent = (TextView) convertView.findViewById(R.id.tvMemoContent);
            vh.gvContracts = (GridViewInListView) convertView.findViewById(R.id.gvContracts);
            vh.rlImageContent = (RelativeLayout) convertView.findViewById(R.id.rlImageContent);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Memo memo = getItem(position);

        if (null != memo) {
            String content = StringUtil.isEmpty(memo.getContent()) ? "" : memo.getContent();
            // The empty check also guards the loop below. indexOf with an empty keyword matches at
            // start without moving, so the loop would never end.
            if(!StringUtil.isEmpty(this.keyword)){
                // Every case-sensitive occurrence of the keyword is wrapped in colour markup. The
                // memo text itself is escaped, so it is shown as plain text by Html.fromHtml.
                StringBuilder sb = new StringBuilder();
                String highlighted = StringUtil.formatHtmlColor(escapeText(keyword), R.color.link);
                int start = 0;
                int idx;
                while ((idx = content.indexOf(keyword, start)) >= 0) {
                    sb.append(escapeText(content.substring(start, idx))).append(highlighted);
                    // The search resumes after each match, so matches never overlap: keyword 'aa'
                    // in 'aaa' highlights the first two characters and leaves the last 'a' plain.
                    start = idx + keyword.length();
                }
                // Appends the text after the last match, or the whole text when there is no match.
                sb.append(escapeText(content.substring(start)));
                content = sb.toString();
            } else {
                content = escapeText(content);
            }
            vh.tvMemoContent.setText(Html.fromHtml(content));
            vh.tvMemoAddedTime.setText(TimeAgo.timeAgo(memo.getCreateTime().longValue()));

            // The cast needs getMaterials to return an ArrayList, because putStringArrayListExtra
            // below takes one; any other List type would throw here.
            final ArrayList<String> imageUrls = (ArrayList<String>) memo.getMaterials();
            if (null != imageUrls && imageUrls.size() > 0) {
                vh.rlImageContent.setVisibility(View.VISIBLE);
                // A new image adapter and click listener are made on every bind, so a recycled row
                // does not keep the previous memo's images.
                ImageAdapter imageAdapter = new ImageAdapter(mContext, false);
                imageAdapter.setMaxCount(5);
                imageAdapter.refresh(imageUrls);

                vh.gvContracts.setAdapter(imageAdapter);
                vh.gvContracts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext, PhotoBrowserActivity_.class);
                        intent.putStringArrayListExtra("PhotoBrowserFragment.PHOTOS", imageUrls);
                        intent.putExtra("PhotoBrowserFragment.ENABLE_DELETE", false);
                        intent.putExtra("PhotoBrowserFragment.TYPE", PhotoBrowserActivity.CUSTOMER_DETAIL_MEMO_VIEW);
                        // Here position is the tapped image's index in the grid, shadowing the row
                        // position, so the browser opens on that image.
                        intent.putExtra("PhotoBrowserFragment.SELECTED_ITEM", position);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Hiding the block keeps a recycled row from showing the images of the memo it
                // held before.
                vh.rlImageContent.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    private static String escapeText(String text) {
        // Encoding comes first so that the <br> tags added afterwards stay markup. CRLF is folded
        // to LF before the second replace, so each line break becomes one <br> with no stray
        // carriage return. Html.fromHtml treats raw newlines as plain whitespace, which is why the
        // tags are needed.
        return TextUtils.htmlEncode(text).replace("\r\n", "\n").replace("\n", "<br>");
    }

    class ViewHolder {
        TextView tvMemoAddedTime;
        TextView tvMemoContent;
        GridViewInListView gvContracts;
        RelativeLayout rlImageContent;
    }
}
