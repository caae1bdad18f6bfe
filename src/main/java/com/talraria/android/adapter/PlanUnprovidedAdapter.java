/*
 * Shows intention plans one row per IntentionPlan, with the user's avatar, name, relative time,
 * five question items and a remark. insert appends and refresh replaces the data, and both are
 * followed by notifyDataSetChanged. getItem maps a position back to a list index and subtracts one
 * when customHeaderView is set. Question items are filled through bindQuestion, which copes with
 * short question or option lists.
 */
package com.talraria.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.utils.TimeAgo;
import com.talraria.android.view.common.PlanItemView;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.IntentionPlan;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PlanUnprovidedAdapter extends RecycleViewAdapter<PlanUnprovidedAdapter.ViewHolder>{

    private Context mContext;

    private List<com.cyvato.spfs.client.model.IntentionPlan> planList;

    public PlanUnprovidedAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends and creates the list on first use. Null is logged and ignored.
     */
    public void insert(List<IntentionPlan> traders) {
        if (traders == null) {
            Logger.w("Null traders");
            return;
        }
        if (planList == null) {
            planList = new ArrayList<>();
        }
        planList.addAll(traders);
        notifyDataSetChanged();
    }

    /**
     * Stores the given list itself, not a copy, so later inserts add to the caller's list. Null
     * leaves the data unchanged.
     */
    public void refresh(List<IntentionPlan> traders) {
        if (traders == null) {
            return;
        }
        planList = traders;
        notifyDataSetChanged();
    }

    /**
     * With customHeaderView set, position 2 reads list index 1. Positions past the end give null.
     */
    public IntentionPlan getItem(int position) {
        if (customHeaderView != null) {
            position --;
        }
        return position < planList.size() ? planList.get(position) : null;
    }

    @Override
    public int getAdapterItemCount() {
        return planList == null ? 0 : planList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_plan_unprovided, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions beyond the data bind nothing and keep the holder's previous content.
        if (planList.size() > position) {
            IntentionPlan plan = planList.get(position);

            ImageHelper.load(mContext, plan.getUserAvatar(), holder.civAvatar);
            holder.tvName.setText(plan.getUserName());
            holder.tvTime.setText(TimeAgo.timeAgo(plan.getCreateTime()));

            // Questions are read by fixed index 0 to 4, using only the first option of each. A
            // missing question or option leaves that item's text empty.
            bindQuestion(plan, 0, holder.utvAge);

            bindQuestion(plan, 1, holder.utvHome);

            bindQuestion(plan, 2, holder.utvIncome);

            bindQuestion(plan, 3, holder.utvDeadline);

            bindQuestion(plan, 4, holder.utvReason);

            holder.tvRemark.setText(plan.getMemo());

        }
    }

    /**
     * Sets title and content to empty strings rather than skipping them, because a reused holder
     * would otherwise show the previous row's question. For a plan with three questions, indexes 3
     * and 4 are cleared. A question with an empty option list keeps its title and gets empty
     * content.
     */
    private void bindQuestion(IntentionPlan plan, int index, PlanItemView view) {
        if (plan.getQuestions().size() <= index) {
            view.setTitle("");
            view.setContent("");
            return;
        }
        view.setTitle(plan.getQuestions().get(index).getQuestionBrief());
        if (plan.getQuestions().get(index).getOptions().isEmpty()) {
            view.setContent("");
        } else {
            view.setContent(plan.getQuestions().get(index).getOptions().get(0).getContent());
        }
    }

    static class ViewHolder extends RecyclerViewHolder {
        public CircleImageView civAvatar;
        public TextView tvTime;
        public TextView tvName;
        public PlanItemView utvAge;
        public PlanItemView utvHome;

        public PlanItemView utvIncome;
        public PlanItemView utvDeadline;
        public PlanItemView utvReason;
        public TextView tvRemark;
        public Button btnAddPlan;

        public ViewHolder(View view) {
            super(view);

            civAvatar = (CircleImageView) view.findViewById(R.id.civAvatar);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvName = (TextView) view.findViewById(R.id.tvName);
            utvAge = (PlanItemView) view.findViewById(R.id.utvAge);
            utvHome = (PlanItemView) view.findViewById(R.id.utvHome);

            utvIncome = (PlanItemView) view.findViewById(R.id.utvIncome);
            utvDeadline = (PlanItemView) view.findViewById(R.id.utvDeadline);
            utvReason = (PlanItemView) view.findViewById(R.id.utvReason);
            tvRemark = (TextView) view.findViewById(R.id.tvRemark);
            btnAddPlan = (Button) view.findViewById(R.id.btnAddPlan);
            // The holder itself is registered as the button's click listener. The null check lets
            // a layout without btnAddPlan inflate into this holder without failing.
            if (btnAddPlan != null) {
                btnAddPlan.setOnClickListener(this);
            }
        }

    }
}
