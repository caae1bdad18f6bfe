/*
 * Shows plans as expandable list rows, each holding salesperson fields from a Plan and customer
 * fields from the Intention it carries. Data enters through insert, which appends, or refresh,
 * which replaces the list, and both end with notifyDataSetChanged. onBindViewHolder fills both
 * parts, then sets a toggle that shows or hides the item's second and third rows. getItem maps a
 * position back to a list index, allowing for customHeaderView.
 */
package com.talraria.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.utils.TimeAgo;
import com.talraria.android.view.common.PlanItemView;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.Intention;
import com.cyvato.spfs.client.model.Plan;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PlanProvidedAdapter extends RecycleViewAdapter<PlanProvidedAdapter.ViewHolder>{

    private Context mContext;

    private List<com.cyvato.spfs.client.model.Plan> planList;

    public PlanProvidedAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends the given plans and creates the list on first use. A null argument is logged and
     * ignored, so the current data stays as it was.
     */
    public void insert(List<Plan> traders) {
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
     * Keeps the given list itself rather than a copy, so a later insert adds to the caller's list.
     * Null is ignored rather than clearing the data.
     */
    public void refresh(List<Plan> traders) {
        if (traders == null) {
            return;
        }
        planList = traders;
        notifyDataSetChanged();
    }

    public Plan getItem(int position) {
        // When customHeaderView is set, one is subtracted, so position 3 reads list index 2.
        // Positions past the end return null instead of an item.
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
        View view = inflater.inflate(R.layout.list_item_plan_provided, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions at or past the list size bind nothing and leave the holder's old content in
        // place.
        if (planList.size() > position) {

            final Plan plan = planList.get(position);
            Intention intentionPlan = plan.getIntention();

            ImageHelper.load(mContext, plan.getSalesAvatar(), holder.civSalesAvatar);

            // INVISIBLE rather than GONE keeps the accepted mark's space, so the row layout does
            // not shift between accepted and other plans.
            holder.ivSelected.setVisibility(plan.getIsAccepted() ? View.VISIBLE : View.INVISIBLE);

            holder.tvContent.setText(plan.getContent());
            holder.tvSalesName.setText(plan.getSalesName());
            holder.tvSalesTime.setText(TimeAgo.timeAgo(plan.getCreateTime()));

            ImageUtil.load(mContext, intentionPlan.getUserAvatar(), holder.civAvatar);
            holder.tvName.setText(intentionPlan.getUserName());
            holder.tvTime.setText(TimeAgo.timeAgo(intentionPlan.getCreateTime()));

            // The five question items read questions 0 to 4 by fixed index and the first option of
            // each. The intention must therefore carry at least five questions, each with at least
            // one option.
            holder.utvAge.setTitle(intentionPlan.getQuestions().get(0).getQuestionBrief());
            holder.utvAge.setContent(intentionPlan.getQuestions().get(0).getOptions().get(0).getContent());

            holder.utvHome.setTitle(intentionPlan.getQuestions().get(1).getQuestionBrief());
            holder.utvHome.setContent(intentionPlan.getQuestions().get(1).getOptions().get(0).getContent());

            holder.utvIncome.setTitle(intentionPlan.getQuestions().get(2).getQuestionBrief());
            holder.utvIncome.setContent(intentionPlan.getQuestions().get(2).getOptions().get(0).getContent());

            holder.utvDeadline.setTitle(intentionPlan.getQuestions().get(3).getQuestionBrief());
            holder.utvDeadline.setContent(intentionPlan.getQuestions().get(3).getOptions().get(0).getContent());

            holder.utvReason.setTitle(intentionPlan.getQuestions().get(4).getQuestionBrief());
            holder.utvReason.setContent(intentionPlan.getQuestions().get(4).getOptions().get(0).getContent());

            holder.tvRemark.setText(intentionPlan.getMemo());

            // A new listener is set on every bind so that it captures this holder. Each click
            // flips rows two and three together, judged by row two's current visibility. The arrow
            // becomes the down icon when collapsing and the up icon when expanding.
            holder.rlController.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.llRow2.getVisibility() == View.VISIBLE) {
                        holder.llRow2.setVisibility(View.GONE);
                        holder.llRow3.setVisibility(View.GONE);
                        holder.ivDown.setImageResource(R.mipmap.toolbar_arrow_down);
                    } else {
                        holder.llRow2.setVisibility(View.VISIBLE);
                        holder.llRow3.setVisibility(View.VISIBLE);
                        holder.ivDown.setImageResource(R.mipmap.toolbar_arrow_up);
                    }
                }
            });


        }
    }

    static class ViewHolder extends RecyclerViewHolder {
        /**
         * Salesperson part of the item: avatar, time, name and the accepted mark.
         */
        public CircleImageView civSalesAvatar;
        public TextView tvSalesTime;
        public TextView tvSalesName;
        public ImageView ivSelected;

        /**
         * Plan content, then the customer part: avatar, time, name, the five question items and
         * the remark.
         */
        public TextView tvContent;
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
        /**
         * rlController takes the expand clicks, ivDown is the arrow, and llRow2 and llRow3 are the
         * rows it shows or hides.
         */
        public RelativeLayout rlController;
        public ImageView ivDown;
        public LinearLayout llRow2;
        public LinearLayout llRow3;

        public ViewHolder(View view) {
            super(view);

            civSalesAvatar = (CircleImageView) view.findViewById(R.id.civSalesAvatar);
            tvSalesTime = (TextView) view.findViewById(R.id.tvSalesTime);
            tvSalesName = (TextView) view.findViewById(R.id.tvSalesName);
            ivSelected = (ImageView) view.findViewById(R.id.ivSelected);


            tvContent = (TextView) view.findViewById(R.id.tvContent);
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
            rlController = (RelativeLayout) view.findViewById(R.id.rlController);
            ivDown = (ImageView) view.findViewById(R.id.ivDown);
            llRow2 = (LinearLayout) view.findViewById(R.id.llRow2);
            llRow3 = (LinearLayout) view.findViewById(R.id.llRow3);

        }

    }
}
