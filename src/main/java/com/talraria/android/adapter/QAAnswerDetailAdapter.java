/*
 * Binds a list of Answer objects to RecyclerView rows, one answer per row, showing the responder,
 * time, content and whether the answer was adopted. The list starts empty and is filled by insert,
 * which appends, or refresh, which replaces it. Both trigger notifyDataSetChanged so the base
 * RecycleViewAdapter re-binds rows through onBindViewHolder. An adopted answer's row also reveals
 * a heading that counts the remaining answers in the list.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class QAAnswerDetailAdapter extends RecycleViewAdapter<QAAnswerDetailAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Initialized here and afterwards only replaced with a non-null list or appended to, so
     * onBindViewHolder can read it without a null check.
     */
    private List<Answer> answerList = new ArrayList<>();

    public QAAnswerDetailAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Views are looked up once per inflated row; unlike the question adapters, this holder
     * registers no click listeners.
     */
    static class ViewHolder extends RecyclerViewHolder {
        public CircleImageView civAvatar;
        public TextView tvTime, tvName, tvContent;
        public ImageView ivSelected;
        public LinearLayout llOtherAnswerTitle;
        public TextView tvOtherAnswer;

        public ViewHolder(View v) {
            super(v);
            civAvatar = (CircleImageView) v.findViewById(R.id.civAvatar);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvContent = (TextView) v.findViewById(R.id.tvContent);
            ivSelected = (ImageView) v.findViewById(R.id.ivSelected);
            llOtherAnswerTitle = (LinearLayout) v.findViewById(R.id.llOtherAnswerTitle);
            tvOtherAnswer = (TextView) v.findViewById(R.id.tvOtherAnswer);

        }
    }

    /**
     * 插入至末尾
     *
     * @param answers
     */
    public void insert(List<Answer> answers) {
        if (answers == null) {
            Logger.w("Null traders");
        } else {
            if (this.answerList == null) {
                this.answerList = new ArrayList<>();
            }
            this.answerList.addAll(answers);
            notifyDataSetChanged();
        }
    }

    public void refresh(List<Answer> answerList) {
        if (answerList != null) {
            // Stores the caller's list itself, so later insert calls append into that same object.
            this.answerList = answerList;
            notifyDataSetChanged();
        }
    }

    public Answer getItem(int position) {
        // With a header present, the header occupies position 0 and shifts every answer by one;
        // positions at or past the list size yield null.
        if (customHeaderView != null) {
            position--;
        }
        if (position < answerList.size()) {
            return answerList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return answerList == null ? 0 : answerList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_qa, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (answerList.size() > position) {
            Answer answer = answerList.get(position);
            ImageHelper.load(mContext, answer.getSalesAvatar(), holder.civAvatar);
            holder.tvName.setText(answer.getSalesName());
            holder.tvTime.setText(TimeAgo.timeAgo(answer.getCreateTime()));
            holder.tvContent.setText(answer.getContent());
            // The content colour comes from the text_gray resource and is reapplied on each bind.
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            holder.ivSelected.setVisibility(answer.getIsAdopted() ? View.VISIBLE : View.GONE);
            // The heading below the adopted answer appears only when other answers exist: with 4
            // answers it is filled with 3 through the txt_other_answer format string. A
            // non-adopted or sole answer hides the heading, so a recycled row does not keep it.
            if (answer.getIsAdopted() && answerList.size() > 1) {
                holder.llOtherAnswerTitle.setVisibility(View.VISIBLE);
                holder.tvOtherAnswer.setText(mContext.getString(R.string.txt_other_answer, answerList.size() - 1));
            } else {
                holder.llOtherAnswerTitle.setVisibility(View.GONE);
            }
        }
    }
}
