/*
 * Supplies memos to a ListView-style adapter, showing each memo's content and a relative creation
 * time. insert swaps in the whole list and notifies observers. getView reuses recycled row views
 * through a ViewHolder stored on each view's tag.
 */
package com.talraria.android.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.utils.TimeAgo;
import com.cyvato.spfs.client.model.Memo;

import java.util.List;

public class MemoAdapter extends BaseAdapter {

    private Context mContext;
    private List<Memo> memos;

    public MemoAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces rather than appends. Passing null empties the display, because getCount then
     * returns 0.
     */
    public void insert(List<Memo> memos) {
        this.memos = memos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return memos != null ? memos.size() : 0;
    }

    @Override
    public Memo getItem(int position) {
        return memos != null ? memos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the memo id as the row id, narrowed through intValue before it is widened back to
        // long.
        return memos != null ? memos.get(position).getMemoId().intValue() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means no recycled row is available, so one is inflated and its views
        // are cached on its tag; otherwise the cached holder is read back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_order_memo, null);
            holder.tvMemoAddedTime = (TextView) convertView.findViewById(R.id.tvMemoAddedTime);
            holder.tvMemoContent = (TextView) convertView.findViewById(R.id.tvMemoContent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Memo memo = getItem(position);
        if (memo != null) {
            holder.tvMemoContent.setText(memo.getContent());
            // TimeAgo turns the creation time, as a long, into the displayed text.
            holder.tvMemoAddedTime.setText(TimeAgo.timeAgo(memo.getCreateTime().longValue()));
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvMemoContent;
        TextView tvMemoAddedTime;
    }
}
