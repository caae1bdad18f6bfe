/*
 * Binds a list of Ask questions to RecyclerView rows that show the asker and, below that, the
 * first answer attached to the question. Data arrives through insert, which appends, or refresh,
 * which replaces the list. Both call notifyDataSetChanged so the base RecycleViewAdapter re-binds
 * rows through onBindViewHolder. The item count comes from the list size, and getItem shifts
 * positions by one when the base class holds a custom header view. The isAboutProduct flag is read
 * only at bind time, so it must be set before rows are bound, or be followed by a refresh, to take
 * effect.
 */
package com.talraria.android.adapter;

import android.content.Context;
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
import com.talraria.android.utils.TimeAgo;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.Answer;
import com.cyvato.spfs.client.model.Ask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class QAAnswerAdapter extends RecycleViewAdapter<QAAnswerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Stays null until insert or refresh supplies a list; getAdapterItemCount and onBindViewHolder
     * treat null as an empty list.
     */
    private List<Ask> askList;
    //是否针对产品提问
    private boolean isAboutProduct;

    /**
     * Only read in onBindViewHolder for questions with no attached answer. It does not notify the
     * adapter, so visible rows keep their old state until they are re-bound.
     */
    public void setIsAboutProduct(boolean isAboutProduct) {
        this.isAboutProduct = isAboutProduct;
    }


    public QAAnswerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Looks up both the question views and the answer views in one row layout. The two text views
     * that get the holder itself as click listener are null-checked, so the holder can also wrap a
     * layout that lacks them.
     */
    static class ViewHolder extends RecyclerViewHolder {
        public CircleImageView civAvatar, civSalesAvatar;
        public TextView tvTime, tvName, tvContent;
        public TextView tvSalesTime, tvSalesName, tvSalesContent;
        public TextView tvTotalAnswers, tvToAnswers;
        public ImageView ivSelected;
        public LinearLayout llAnswers;


        public ViewHolder(View v) {
            super(v);
            civAvatar = (CircleImageView) v.findViewById(R.id.civAvatar);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvContent = (TextView) v.findViewById(R.id.tvContent);

            civSalesAvatar = (CircleImageView) v.findViewById(R.id.civSalesAvatar);
            tvSalesTime = (TextView) v.findViewById(R.id.tvSalesTime);
            tvSalesName = (TextView) v.findViewById(R.id.tvSalesName);
            tvSalesContent = (TextView) v.findViewById(R.id.tvSalesContent);

            tvTotalAnswers = (TextView) v.findViewById(R.id.tvTotalAnswers);
            ivSelected = (ImageView) v.findViewById(R.id.ivSelected);
            llAnswers = (LinearLayout) v.findViewById(R.id.llAnswers);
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
            // Created lazily on the first insert; if refresh stored a caller's list, addAll
            // appends into that same list object.
            if (this.askList == null) {
                this.askList = new ArrayList<>();
            }
            this.askList.addAll(askList);
            notifyDataSetChanged();
        }
    }

    public void refresh(List<Ask> askList) {
        if (askList != null) {
            // Keeps the caller's list by reference rather than copying it; a null argument leaves
            // the current data and display untouched.
            this.askList = askList;
            notifyDataSetChanged();
        }
    }

    public Ask getItem(int position) {
        // With a header, adapter position 0 is the header, so position 3 maps to askList index 2;
        // a position at or past the list size returns null.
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_qa_answer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions beyond the list are skipped without touching the holder.
        if (askList != null && askList.size() > position) {
            Ask ask = askList.get(position);
            ImageHelper.load(mContext, ask.getUserAvatar(), holder.civAvatar);
            holder.tvName.setText(ask.getUserName());
            holder.tvTime.setText(TimeAgo.timeAgo(ask.getCreateTime()));
            holder.tvContent.setText(ask.getContent());

            // The label uses getAnswersCount, e.g. 5 gives a label saying 5 answers in total,
            // independent of how many answers the Ask carries in getAnswers.
            holder.tvTotalAnswers.setText("共" + ask.getAnswersCount() + "个回答");
            // The count decides whether the answer block shows, while its contents come from the
            // first element of the answers list.
            holder.llAnswers.setVisibility(ask.getAnswersCount() == 0 ? View.GONE : View.VISIBLE);
            if (ask.getAnswers() != null && ask.getAnswers().size() > 0) {
                Answer answer = ask.getAnswers().get(0);
                ImageHelper.load(mContext, answer.getSalesAvatar(), holder.civSalesAvatar);
                holder.tvSalesName.setText(answer.getSalesName());
                holder.tvSalesTime.setText(TimeAgo.timeAgo(answer.getCreateTime()));
                holder.tvSalesContent.setText(answer.getContent());
                // The selected mark appears only when this first answer is adopted.
                holder.ivSelected.setVisibility(answer.getIsAdopted() ? View.VISIBLE : View.GONE);
                holder.tvToAnswers.setVisibility(View.GONE);
            } else {
                // Every answer view is reset here because holders are recycled; without this, a
                // row for an unanswered question could show the previous row's answer text and
                // mark.
                ImageHelper.load(mContext, "", holder.civSalesAvatar);
                holder.tvSalesName.setText("");
                holder.tvSalesTime.setText("");
                holder.tvSalesContent.setText("");
                holder.ivSelected.setVisibility(View.GONE);
                // The prompt to answer appears only for product questions that have no attached
                // answer.
                holder.tvToAnswers.setVisibility(isAboutProduct ? View.VISIBLE : View.GONE);
            }
        }
    }
}
