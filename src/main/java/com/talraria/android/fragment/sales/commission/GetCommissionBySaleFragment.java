/*
 * Shows the signed-in seller's commission records as a paged, pull-to-refresh list, with a header
 * holding the total and withdrawable amounts and a toolbar button that starts the withdrawal flow.
 * initViews sets up the toolbar, adapter and paging, then addHeader builds the header and a hidden
 * empty view. Each fetch runs in loadData on a background thread, stores the response in the
 * salesCommissions field, and hands the rows to loadDataEnd on the UI thread, which fills the
 * adapter, sets the totals and switches between list and empty view. In the empty view, the invite
 * button plays a rocket-and-cloud animation, then share loads the avatar and showShareDialog opens
 * a bottom sheet; closing it brings the hidden views back.
 */
package com.talraria.android.fragment.sales.commission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.base.NormalListFragment;
import com.talraria.android.fragment.sales.order.OrderDetailFragment_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.listener.AnimationToolBarScrollChangeListener;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.base.ToolbarTransparent;
import com.talraria.android.view.common.SocialShareView;
import com.talraria.android.view.common.SocialShareView_;
import com.talraria.android.view.common.TitleView;
import com.talraria.android.view.common.ViewUtil;
import com.talraria.android.widget.DialogWrapper;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.SalesCommission;
import com.cyvato.spfs.client.model.SalesCommissions;
import com.cyvato.spfs.client.model.SalesPerformance;
import com.umeng.socialize.media.UMImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class GetCommissionBySaleFragment extends NormalListFragment {
    /**
     * Intent extra key read in initViews for the commission amount passed in by the starting
     * activity.
     */
    public static final String COMMISSION_AMOUNT = "GetCommissionBySaleFragment.COMMISSION_AMOUNT";
    private TextView tvCommissionAmount;
    private TextView tvWithdrawAvailableCommission;
    private GetCommissionBySalAdapter getCommissionBySalAdapter;
    private float commissionAmount;
    private Context mContext;
    private TitleView rlListTitle;
    private View rlEmptyView;
    private LinearLayout llViewWithdrawHistory;
    /**
     * Last API response, written by loadData on a background thread and read by loadDataEnd on the
     * UI thread for the header totals.
     */
    private SalesCommissions salesCommissions;
    private Button btnInvited;
    private View ivRocket;
    private View rlCloud;


    @AfterViews
    void initViews() {
        mContext = getActivity();
        getToolbar().setBackgroundColor(getResources().getColor(R.color.transparency));
        getToolbar().initCenterTitle(getString(R.string.title_my_commission));
        getToolbar().initDefaultLeft(getActivity());
        getToolbar().initRight(-1, R.string.title_apply_commission_cash);
        // Sends the user to the first withdrawal step not yet done, checked in order: identity,
        // bank card, withdraw password. Only when all three flags are true does it open the
        // withdrawal form itself.
        getToolbar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FragmentActivity.class);
                if (!UserManager.getInstance().getSalesPerformance().getHasIdentity()) {
                    intent.putExtra("FragmentActivity.FRAGMENT_NAME", AuthenticateRealNameFragment_.class.getName());
                } else if (!UserManager.getInstance().getSalesPerformance().getHasCard()) {
                    intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddBankCardFragment_.class.getName());
                } else if (!UserManager.getInstance().getSalesPerformance().getHasWithdrawPassword()) {
                    intent.putExtra("FragmentActivity.FRAGMENT_NAME", WithdrawPasswordSettingFragment_.class.getName());
                } else {
                    intent.putExtra("FragmentActivity.FRAGMENT_NAME", ApplyWithdrawFragment_.class.getName());
                }
                startActivity(intent);
            }
        });
        // Falls back to 0 when the starting intent carries no amount.
        commissionAmount = getActivity().getIntent().getFloatExtra(COMMISSION_AMOUNT, 0.F);
        getCommissionBySalAdapter = new GetCommissionBySalAdapter();
        setAdapter(getCommissionBySalAdapter);

        // The first page is requested before addHeader creates the header views, so loadDataEnd
        // null-checks those views before writing to them.
        loadData(false);
        enableLoadMore();
        enableRefresh();
        setIsHideEmtpyView(true);
        setOnScrollViewListener(new AnimationToolBarScrollChangeListener(getToolbar()) {
            // Colours for the toolbar before the scroll change: white icons and text, no split
            // line.
            @Override
            public void changeBefore(ToolbarTransparent toolbar) {
                getToolbar().setIvBack(R.mipmap.nav_back_white);
                getToolbar().setTitleTextColor(R.color.common_white);
                getToolbar().setRightColor(R.color.common_white);
                getToolbar().setSplitLineVisible(false);
            }

            // Colours once the toolbar has changed on scroll: dark back icon and title,
            // link-coloured right text, split line shown.
            @Override
            public void changedAfter(ToolbarTransparent toolbar) {
                getToolbar().setIvBack(R.mipmap.nav_back);
                getToolbar().setTitleTextColor(R.color.text_black);
                getToolbar().setRightColor(R.color.common_link);
                getToolbar().setSplitLineVisible(true);
            }
        });
        addHeader();
    }

    private void addHeader() {
        // The header is inflated with no parent and passed to the base list through
        // addHeader(view), so it sits at adapter position 0.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_my_commission, null);
        tvCommissionAmount = (TextView) view.findViewById(R.id.tvCommissionAmount);
        tvWithdrawAvailableCommission = (TextView) view.findViewById(R.id.tvWithdrawAvailableCommission);
        rlListTitle = (TitleView) view.findViewById(R.id.rlListTitle);
        rlListTitle.setViewAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", com.talraria.android.fragment.sales.commission.WithdrawCashFragment_.class.getName());
                startActivity(intent);
            }
        });
        addHeader(view);
        // The custom empty view is added to the content view, starts GONE, and is shown or hidden
        // by loadDataEnd from the adapter's row count.
        rlEmptyView = LayoutInflater.from(mContext).inflate(R.layout.view_commission_empty, null);
        ivRocket = rlEmptyView.findViewById(R.id.ivRocket);
        rlCloud = rlEmptyView.findViewById(R.id.ivCloud);
        btnInvited = (Button) rlEmptyView.findViewById(R.id.btnInvited);
        btnInvited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rocket shakes 10 px left and back: 50 ms per pass, repeated 3 times in
                // reverse mode, so four passes take about 200 ms before the launch below starts.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, -10, 0, 0);
                translateAnimation.setInterpolator(new OvershootInterpolator());
                translateAnimation.setDuration(50);
                translateAnimation.setRepeatCount(3);
                translateAnimation.setRepeatMode(Animation.REVERSE);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The launch shrinks the rocket to half size around its centre while
                        // moving it up by 400 sp converted to pixels, over 500 ms.
                        AnimationSet animationSet = new AnimationSet(false);
                        Animation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                        TranslateAnimation translationAnimation = new TranslateAnimation(0, 0, 0, -ViewUtil.sp2px(mContext, 400));

                        animationSet.addAnimation(scaleAnimation);
                        animationSet.addAnimation(translationAnimation);
                        animationSet.setDuration(500);
                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The animation does not keep its end state, so the rocket is
                                // hidden here; otherwise it would jump back to its start spot
                                // before the share sheet opens.
                                ivRocket.setVisibility(View.INVISIBLE);
                                share();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                        ivRocket.startAnimation(animationSet);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The cloud animation below starts at the same moment as the shake, not after it.
                // It grows to 1.5 times its size and fades out over 750 ms, then hides the cloud
                // and the button.
                ivRocket.startAnimation(translateAnimation);
                AnimationSet animationSet = new AnimationSet(false);
                Animation scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(750);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlCloud.setVisibility(View.INVISIBLE);
                        btnInvited.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rlCloud.startAnimation(animationSet);

            }
        });
        rlEmptyView.setVisibility(View.GONE);
        getContentView().addView(rlEmptyView);
    }


    /**
     * Holds the commission rows behind the list. The base adapter puts the header in front of
     * them.
     */
    class GetCommissionBySalAdapter extends RecycleViewAdapter<GetCommissionBySalAdapter.ViewHolder> {
        private List<SalesCommission> salesCommissions;

        /**
         * Appends a page for load-more, creating the list on first use. A null page is only logged
         * and leaves the rows as they were.
         */
        public void insert(List<SalesCommission> salesCommissions) {
            if (salesCommissions == null) {
                Logger.i("Null salesCommissions");
            } else {
                if (this.salesCommissions == null) {
                    this.salesCommissions = new ArrayList<>();
                }
                this.salesCommissions.addAll(salesCommissions);

                notifyDataSetChanged();
            }
        }

        /**
         * Replaces all rows with the given list reference. A null list is only logged, so the rows
         * from before stay on screen.
         */
        public void refresh(List<SalesCommission> salesCommissions) {
            if (salesCommissions == null) {
                Logger.i("Null salesCommissions");
            } else {
                this.salesCommissions = salesCommissions;
                notifyDataSetChanged();
            }
        }

        // A header view occupies position 0, so data positions shift by one
        public SalesCommission getItem(int position) {
            // Example with a header and 3 rows: position 0 returns null, positions 1 to 3 map to
            // indices 0 to 2, and position 4 fails the size test and returns null. Without a
            // header, positions 0 to 2 map straight to indices 0 to 2.
            if (salesCommissions == null ||
                    position >= getItemCount() ||
                    !(customHeaderView != null ? position <= salesCommissions.size() : position < salesCommissions.size()) ||
                    (customHeaderView != null && position <= 0)) {
                return null;
            }
            return salesCommissions.get(customHeaderView != null ? position - 1 : position);
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_get_commission_by_sale, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public ViewHolder getViewHolder(View view) {
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public int getAdapterItemCount() {
            // Counts only data rows, never the header. loadDataEnd uses this count to choose
            // between the list and the empty view.
            return salesCommissions != null ? salesCommissions.size() : 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Null for the header position, so nothing is bound there.
            SalesCommission salesCommission = getItem(position);
            if (salesCommission != null) {
                ImageHelper.load(getActivity(), salesCommission.getCustomerAvatar(), holder.civClientAvatar);
                // A campaign reward needs a non-null campaign id of 0 or more and a non-empty
                // campaign name. Such a row hides the avatar and order block and shows the
                // campaign name and memo. Any other row is bound as a sale with product and
                // customer.
                if (salesCommission.getCampaignId() != null && salesCommission.getCampaignId() >= 0 && !StringUtil.isEmpty(salesCommission.getCampaignName())) {
                    holder.rlOrderNumber.setVisibility(View.GONE);
                    holder.tvProjectName.setText("\"" + salesCommission.getCampaignName() + "\"活动奖励");
                    holder.tvFromName.setText("说明：" + salesCommission.getMemo());
                    holder.civClientAvatar.setVisibility(View.GONE);
                    holder.tvClient.setText("活动奖励");
                    holder.tvFromName.setVisibility(View.VISIBLE);
                } else {
                    holder.civClientAvatar.setVisibility(View.VISIBLE);
                    holder.rlOrderNumber.setVisibility(View.VISIBLE);
                    holder.tvProjectName.setText(salesCommission.getProductName());
                    holder.tvClient.setText(salesCommission.getCustomerName());
                    // The source line appears only when fromId is above 0 and fromName is not
                    // empty. Otherwise it is hidden, so a recycled holder does not keep an older
                    // row's text.
                    if (salesCommission.getFromId() != null && salesCommission.getFromId() > 0 && !StringUtil.isEmpty(salesCommission.getFromName())) {
                        holder.tvFromName.setText(StringUtil.coloredValue(R.string.txt_from, salesCommission.getFromName(), R.color.text_gray, "："));
                        holder.tvFromName.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvFromName.setVisibility(View.GONE);
                    }
                }

                // Order code and invest amount are set for both row kinds. In campaign rows the
                // order block is hidden, but its text is still filled.
                holder.tvOrderNumber.setText(getString(R.string.txt_order_number_with_value, salesCommission.getOrderCode()));
                // getOrderAmount() is unboxed with no null check, so every row is expected to
                // carry an order amount.
                holder.tvInvestAmount.setText(getResources().getString(R.string.txt_invest_mount_with_value,
                        StringUtil.formatTenThousand(salesCommission.getOrderAmount().floatValue(), false)));

                // Despite its name, tvExpireDateTime (bound to tvRemainTime) shows the commission
                // amount in red, and tvCommission shows the status text.
                holder.tvExpireDateTime.setText("" + StringUtil.formatDigital(salesCommission.getCommissionAmount()));
                holder.tvExpireDateTime.setTextColor(getResources().getColor(R.color.normal_red));
                holder.tvCommission.setText(salesCommission.getStatus());
            }
        }


        class ViewHolder extends RecyclerViewHolder {
            CircleImageView civClientAvatar;
            TextView tvProjectName;
            TextView tvCommission;
            TextView tvInvestAmount;
            TextView tvClient;
            TextView tvExpireDateTime;
            TextView tvOrderNumber;
            TextView tvFromName;
            RelativeLayout rlOrderNumber;

            public ViewHolder(View itemView) {
                super(itemView);
                civClientAvatar = (CircleImageView) itemView.findViewById(R.id.civClientAvatar);
                tvProjectName = (TextView) itemView.findViewById(R.id.tvProjectName);
                tvCommission = (TextView) itemView.findViewById(R.id.tvCommission);
                tvInvestAmount = (TextView) itemView.findViewById(R.id.tvInvestAmount);
                tvClient = (TextView) itemView.findViewById(R.id.tvClient);
                tvExpireDateTime = (TextView) itemView.findViewById(R.id.tvRemainTime);
                tvOrderNumber = (TextView) itemView.findViewById(R.id.tvOrderNumber);
                tvFromName = (TextView) itemView.findViewById(R.id.tvFromName);
                rlOrderNumber = (RelativeLayout) itemView.findViewById(R.id.rlOrderNumber);
            }
        }
    }

    @Background
    void loadData(boolean isMore) {
        SalesApi apis = new SalesApi();
        boolean success = false;
        try {
            salesCommissions = apis.listSaleCommissions(20,
                    (isMore ? getCurrentPage() : 0) * 20);
            success = true;
            // Only reached when the call returns without an ApiException. On failure a toast shows
            // the error, and the list and header keep their previous data.
            loadDataEnd(salesCommissions.getCommissions(), isMore);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Runs on success and on ApiException alike, so the base list always leaves its
            // loading state. The first argument is whether this request returned a response.
            endLoading(success, isMore);
        }
    }

    @UiThread
    void loadDataEnd(List<SalesCommission> response, boolean isMore) {
        // The response may arrive after the fragment has left its activity, so the UI is updated
        // only while an activity is attached.
        if (getActivity() != null) {
            // A refresh replaces the rows. An empty load-more page turns paging off. Any other
            // load-more page is appended.
            if (!isMore) {
                getCommissionBySalAdapter.refresh(response);
            } else if (response == null || response.size() == 0) {
                disableLoadMore();
            } else {
                getCommissionBySalAdapter.insert(response);
            }
            if (tvCommissionAmount != null) {
                // Totals come from the shared salesCommissions field that loadData set just before
                // posting this call.
                tvCommissionAmount.setText("" + salesCommissions.getTotalAmount());
            }
            if (tvWithdrawAvailableCommission != null) {
                tvWithdrawAvailableCommission.setText("" + salesCommissions.getRecordedAmount());
            }

            // The custom empty view shows, and the list title hides, unless the list holds at
            // least one commission row.
            if (getCommissionBySalAdapter != null && getCommissionBySalAdapter.getAdapterItemCount() > 0) {
                if (rlEmptyView != null) {
                    rlEmptyView.setVisibility(View.GONE);
                }
                if (rlListTitle != null) {
                    rlListTitle.setVisibility(View.VISIBLE);
                }
            } else {
                if (rlEmptyView != null) {
                    rlEmptyView.setVisibility(View.VISIBLE);
                }
                if (rlListTitle != null) {
                    rlListTitle.setVisibility(View.GONE);
                }
            }

        }
    }

    @UiThread
    void share() {
        if (getActivity() != null) {
            Glide.with(mContext.getApplicationContext())
                    .load(UserManager.getInstance().getSalesPerformance().getSalesAvater())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(72, 72) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    // Glide calls back on the main thread, and showShareDialog checks again that
                    // an activity is still attached.
                    showShareDialog(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // No dialog opens, so bring back what the invite animation hid.
                    rlCloud.clearAnimation();
                    ivRocket.setVisibility(View.VISIBLE);
                    rlCloud.setVisibility(View.VISIBLE);
                    btnInvited.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @UiThread
    void showShareDialog(Bitmap bitmap) {
        if (getActivity() == null) {
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        SocialShareView view = SocialShareView_.build(getActivity());
        view.setActivity(getActivity());
        view.setBottomDismissListener(new SocialShareView.BottomDismissListener() {
            @Override
            public void onDismiss() {
                // The share view's own close action only dismisses the dialog. Restoring the views
                // is left to the dialog's dismiss listener.
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every way of closing the sheet brings back the rocket, cloud and invite button,
                // so the invite animation can be played again.
                ivRocket.setVisibility(View.VISIBLE);
                rlCloud.setVisibility(View.VISIBLE);
                btnInvited.setVisibility(View.VISIBLE);
            }
        });

        SalesPerformance salesPerformance = UserManager.getInstance().getSalesPerformance();
        String env = CyvaToApplication_.currentEnvironment;
        String url =
                CyvaToConfiguration_.getInstance_(mContext).getShareConfig(env).get("host");
        url = url + "/share/sales/" + salesPerformance.getSalesId() + "?isShare=true";
        String content;
        String weibo = "欢迎来理亿理找我，体验专属理财师服务";
        String title = "欢迎来理亿理找我，体验专属理财师服务";
        // A non-empty bio follows the seller name. Otherwise a fixed slogan is used after the
        // name.
        if (salesPerformance.getBio() != null && salesPerformance.getBio().length() > 0) {
            content = salesPerformance.getSalesName() + " - " + salesPerformance.getBio();
        } else {
            content = salesPerformance.getSalesName() + " - " + "一生能够积累多少财富，不取决于你能赚多少，而取决于你如何理财";
        }
        view.setShareContent(content, weibo, "欢迎来理亿理找我，体验专属理财师服务，点击查看：", title,
                url, new UMImage(getActivity(), bitmap));
        dialog.setContentView(view);
        // The share view's parent, once setContentView is done, is the sheet container. Its
        // behaviour gets a peek height of 900 px so the share options show without dragging.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight(900);

        dialog.show();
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

    @UiThread
    void startOrderDetailActivity(int orderId) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", OrderDetailFragment_.class.getName());
            intent.putExtra("ORDER_ID", orderId);
            startActivity(intent);
        }
    }
}
