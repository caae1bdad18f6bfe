/*
 * Binds a list of Ask questions to RecyclerView rows that show only the asker, time, question text
 * and total answer count. Data comes in through insert, which appends, or refresh, which replaces
 * the list. Each is followed by notifyDataSetChanged so the base RecycleViewAdapter re-binds rows,
 * and getItem shifts positions by one when the base class holds a custom header view.
 */
package com.talraria.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.utils.TimeAgo;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.Ask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class QAQuestionAdapter extends RecycleViewAdapter<QAQuestionAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Null until the first insert or refresh; the count and bind methods treat null as an empty
     * list.
     */
    private List<Ask> askList;

    public QAQuestionAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Both answer-related text views get the holder as click listener when they are present in the
     * inflated layout; the null checks allow a layout without them.
     */
    static class ViewHolder extends RecyclerViewHolder {
        public CircleImageView civAvatar;
        public TextView tvTime, tvName, tvContent;
        public TextView tvTotalAnswers, tvToAnswers;

        public ViewHolder(View v) {
            super(v);
            civAvatar = (CircleImageView) v.findViewById(R.id.civAvatar);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvContent = (TextView) v.findViewById(R.id.tvContent);
            tvTotalAnswers = (TextView) v.findViewById(R.id.tvTotalAnswers);
            tvToAnswers = (TextView) v.findViewById(R.id.tvToAnswers);

            //事件监听
            if (tvTotalAnswers != null) {
                tvTotalAnswers.setOnClickListener(this);
            }
            if (tvToAnswers != null) {
                tvToAnswers.setOnClickListener(this);
            }
        }
    }

    /**
     * 插入至末尾
     *
     * @param askList
     */
    public void insert(List<Ask> askList) {
        if (askList == null) {
            Logger.w("Null traders");
        } else {
            // Lazily created; after a refresh this may be the caller's own list, which addAll then
            // grows.
            if (this.askList == null) {
                this.askList = new ArrayList<>();
            }
            this.askList.addAll(askList);
            notifyDataSetChanged();
        }
    }

    public void refresh(List<Ask> askList) {
        if (askList != null) {
            // A null argument is ignored, leaving the current rows displayed.
            this.askList = askList;
            notifyDataSetChanged();
        }
    }

    public Ask getItem(int position) {
        if (customHeaderView != null) {
            position--;
        }
        if (position < askList.size()) {
            return askList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return askList == null ? 0 : askList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_qa_question, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (askList != null && askList.size() > position) {
            Ask ask = askList.get(position);
            // Avatars fall back to the bundled default_photo mipmap when StringUtil.isEmpty
            // reports no URL. Both branches load an image, so a recycled row is always given a new
            // one.
            if (!StringUtil.isEmpty(ask.getUserAvatar())) {
                ImageUtil.load(mContext, ask.getUserAvatar(), holder.civAvatar);
            } else {
                ImageUtil.load(mContext, R.mipmap.default_photo, holder.civAvatar);
            }
            holder.tvName.setText(ask.getUserName());
            holder.tvTime.setText(TimeAgo.timeAgo(ask.getCreateTime()));
            holder.tvContent.setText(ask.getContent());

            // Unlike QAAnswerAdapter, no answer content is bound here; the row carries only this
            // count label.
            holder.tvTotalAnswers.setText("共" + ask.getAnswersCount() + "个回答");
        }
    }
}
