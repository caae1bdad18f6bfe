/*
 * Shows sales partners as a grid of two-sided cards. In normal mode the list is fetched on a
 * background thread through SalesApi, then sorted by join time and bound on the UI thread by
 * PartnerAdapter. In sort mode the list arrives as a JSON fragment argument and is sorted by the
 * requested mode, with no network call. Tapping a card flips it in two rotation halves chained
 * through FlipView, and flipping a different card turns the previously flipped one back. In normal
 * mode a toolbar popup offers inviting, opening a tribe chat and passing partner phone numbers to
 * an import screen.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.sales.account.MyCardActivity_;
import com.talraria.android.activity.sales.shop.MyShopActivity_;
import com.talraria.android.anim.Rotate3DAnimation;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.ComparatorPartners;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.ShareHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.GridViewInScroll;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Mobile;
import com.cyvato.spfs.client.model.SalesAffiliates;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_simple_common_gride_view)
public class PartnerFragment extends BaseFragment {
    public static final String SHOW_CUSTOMER = "PartnerFragment.SHOW_CUSTOMER";
    /**
     * JSON array of SalesAffiliates, read only when isSort is true; initSortView parses it into
     * partners.
     */
    @FragmentArg
    String friendListStr;
    @ViewById
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;
    @ViewById
    GridViewInScroll gvPartners;
    @ViewById
    TextView tvPartnerCount;
    @ViewById
    Toolbar toolbar;
    @ViewById
    ScrollView scrollView;
    @ViewById
    LinearLayout llSort;

    /**
     * Chooses the mode in initViews: true shows the supplied list sorted by sortMode, false loads
     * the list from the server and adds the toolbar popup.
     */
    @FragmentArg
    boolean isSort = false;
    /**
     * Used only in sort mode, where it sets both the toolbar title and the comparator's mode.
     */
    @FragmentArg
    ComparatorPartners.SortMode sortMode;

    private PartnerAdapter partnerAdapter;
    private ComparatorPartners comparatorPartners;

    /**
     * List behind the adapter; it is replaced on each load and sorted in place before each
     * notifyDataSetChanged. While it is null the adapter reports zero items.
     */
    private List<SalesAffiliates> partners;
    /**
     * List fetched by loadData, handed to partners on the UI thread by initData.
     */
    private volatile List<SalesAffiliates> loadedPartners;

    /**
     * Created lazily on the first right-button click and reused afterwards.
     */
    private PopupWindow rightPopup;

    /**
     * True only while a pull-to-refresh load runs; its value is passed to LoadingDialog.showDialog
     * and endRefreshing clears it.
     */
    private boolean isRefresh;
    private Context mContext;

    /**
     * Adapter positions of the previously and currently flipped cards; -1 means none.
     */
    private int lastFlipPosition = -1;
    private int currentFlipPosition = -1;
    /**
     * Milliseconds for each half of a flip, so a full flip takes about 500 ms.
     */
    private int duration = 250;
    /**
     * True from the start of a flip until its second half ends; grid clicks that arrive meanwhile
     * are ignored.
     */
    private boolean isActive = false;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initDefaultLeft(getActivity());

        comparatorPartners = new ComparatorPartners();
        partnerAdapter = new PartnerAdapter();
        gvPartners.setAdapter(partnerAdapter);

        scrollView.scrollTo(0, 0);
        // Setting isRefresh before loading tells the loading dialog that this load came from a
        // pull gesture.
        verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadData();
            }
        });

        set3DAnimation();

        // Sort mode gets no add button and never calls loadData.
        if (isSort) {
            initSortView();
        } else {
            toolbar.initCenterTitle(getString(R.string.title_partner));
            toolbar.initRight(R.mipmap.navi_add, -1);

            toolbar.setOnRightImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three states: a showing popup is dismissed, a popup never built is built and
                    // shown, and a built but hidden popup is shown again below the toolbar, 24
                    // pixels higher.
                    if (rightPopup != null && rightPopup.isShowing()) {
                        rightPopup.dismiss();
                    } else if (rightPopup == null) {
                        setupRightWindow();
                    } else {
                        rightPopup.showAsDropDown(toolbar, 0, -24);
                    }
                }
            });

            // loadData returns at once; initData is posted to the UI thread, which is still
            // running this method, so the JOIN_TIME mode set next is in place before the first
            // sort.
            loadData();
            comparatorPartners.setSortMode(ComparatorPartners.SortMode.JOIN_TIME);
        }
    }

    private void initSortView() {
        // The toolbar title and the comparator mode both follow sortMode. Any other value leaves
        // the title unset and the comparator in the mode it was constructed with.
        switch (sortMode) {
            case NAME:
                toolbar.initCenterTitle(getString(R.string.name));
                comparatorPartners.setSortMode(ComparatorPartners.SortMode.NAME);
                break;
            case JOIN_TIME:
                toolbar.initCenterTitle(getString(R.string.join_time));
                comparatorPartners.setSortMode(ComparatorPartners.SortMode.JOIN_TIME);
                break;
            case LAST_LOGIN_TIME:
                toolbar.initCenterTitle(getString(R.string.last_login_time));
                comparatorPartners.setSortMode(ComparatorPartners.SortMode.LAST_LOGIN_TIME);
                break;
            case FRIENDS_NUM:
                toolbar.initCenterTitle(getString(R.string.friend_of_friend_num));
                comparatorPartners.setSortMode(ComparatorPartners.SortMode.FRIENDS_NUM);
                break;
            default:
                break;

        }
        // The sort entry is hidden because this screen already is a sorted view.
        llSort.setVisibility(View.GONE);
        // The TypeToken carries the generic list type, so Gson builds SalesAffiliates elements
        // rather than plain maps.
        partners = JsonUtil.getGson().fromJson(friendListStr, new TypeToken<List<SalesAffiliates>>() {
        }.getType());
        Collections.sort(partners, comparatorPartners);
        partnerAdapter.notifyDataSetChanged();
        tvPartnerCount.setText(partners.size() + "位小伙伴");
    }

    @Background
    void loadData() {
        LoadingDialog.showDialog(getActivity(), isRefresh);
        SalesApi api = new SalesApi();
        try {
            loadedPartners = api.listSalesAffiliates(null, null);
            initData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
            return;
        } finally {
            // Runs after both success and failure, so the refresh spinner and the loading dialog
            // never stay up.
            endRefreshing();
            LoadingDialog.hideDialog();
        }
    }

    @UiThread
    void initData() {
        // A posted call can run after the fragment has been detached, when getActivity is null and
        // its views must not be touched.
        if (getActivity() == null) {
            return;
        }
        // Taking loadedPartners and clearing it hands each fetched list over once; a repeated call
        // just re-sorts the current list.
        if (loadedPartners != null) {
            partners = loadedPartners;
            loadedPartners = null;
        }
        if (partnerAdapter != null) {
            Collections.sort(partners, comparatorPartners);
            partnerAdapter.notifyDataSetChanged();
            tvPartnerCount.setText(partners.size() + "位小伙伴");
        }
    }

    @UiThread
    void endRefreshing() {
        // Same detach guard as initData, since this is also posted from the background thread.
        if (getActivity() == null) {
            return;
        }
        verticalSwipeRefreshLayout.setRefreshing(false);
        isRefresh = false;
    }

    @Click(R.id.llSort)
    void llSortOnClick() {
        // Passes the current list as JSON under "friend_list" to SortFriendsFragment_; nothing
        // happens before a list has loaded.
        if (partners != null) {
            Bundle bundle = new Bundle();
            bundle.putString("friend_list", JsonUtil.getGson().toJson(partners));
            openFragment(SortFriendsFragment_.class, bundle);
        }
    }

    /**
     * Trace: tap card 2 with nothing flipped, and its front turns away while current becomes 2 and
     * last stays -1. Tap card 5, and last becomes 2 and current 5. Card 2 is visible with its back
     * showing, so it turns to its front, and last becomes 5. Tap card 5 again, and its back turns
     * away while both positions reset to -1.
     */
    private void set3DAnimation() {
        gvPartners.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinearLayout llFront = (LinearLayout) view.findViewById(R.id.llPartnerFront);
                FrameLayout rlBack = (FrameLayout) view.findViewById(R.id.rlPartnerBack);
                float centerX = view.getWidth() / 2.0f;
                float centerY = view.getHeight() / 2.0f;
                // Ignore clicks while a flip animation is still running.
                if (!isActive) {
                    // Front showing: the first half turns the front from 360 to 270. FlipView then
                    // shows the back and turns it from 90 to 0.
                    if (rlBack.getVisibility() == View.GONE) {
                        Rotate3DAnimation rotation =
                                new Rotate3DAnimation(360, 270, centerX, centerY, 310.0f, true);
                        rotation.setDuration(duration);
                        rotation.setFillAfter(false);
                        rotation.setInterpolator(new AccelerateInterpolator());
                        rotation.setAnimationListener(
                                new FlipView(llFront, rlBack, 90, 0));
                        llFront.startAnimation(rotation);
                        isActive = true;
                        // A previous card is recorded only when a different card is flipped;
                        // tapping the same card keeps the old value.
                        if (currentFlipPosition != position) {
                            lastFlipPosition = currentFlipPosition;
                        }
                        currentFlipPosition = position;
                    } else {
                        // Back showing: the halves run in reverse, with the back turning 0 to 90
                        // and the front 270 to 360. Nothing stays flipped, so both positions
                        // reset, and the check below then skips because lastFlipPosition is -1.
                        Rotate3DAnimation rotation =
                                new Rotate3DAnimation(0, 90, centerX, centerY, 310.0f, true);
                        rotation.setDuration(duration);
                        rotation.setFillAfter(false);
                        rotation.setInterpolator(new AccelerateInterpolator());
                        rotation.setAnimationListener(
                                new FlipView(rlBack, llFront, 270, 360));
                        rlBack.startAnimation(rotation);
                        isActive = true;
                        lastFlipPosition = -1;
                        currentFlipPosition = -1;
                    }
                    // Close last flip page.
                    if (gvPartners.getFirstVisiblePosition() <= lastFlipPosition
                            && lastFlipPosition <= gvPartners
                            .getLastVisiblePosition()
                            && lastFlipPosition != -1) {
                        // The grid holds children only for visible positions, so the child index
                        // is relative. Example: first visible position 3 and lastFlipPosition 5
                        // give child 2.
                        view = gvPartners.getChildAt(lastFlipPosition
                                - gvPartners.getFirstVisiblePosition());

                        llFront = (LinearLayout) view.findViewById(R.id.llPartnerFront);
                        rlBack = (FrameLayout) view.findViewById(R.id.rlPartnerBack);

                        // The card is turned back only if it still shows its back, because a
                        // rebind in getView may already have reset it to the front.
                        if (llFront.getVisibility() != View.VISIBLE) {
                            Rotate3DAnimation rotation =
                                    new Rotate3DAnimation(0, 90, centerX, centerY, 310.0f,
                                            true);
                            rotation.setDuration(duration);
                            rotation.setFillAfter(false);
                            rotation.setInterpolator(new AccelerateInterpolator());
                            rotation.setAnimationListener(new FlipView(rlBack,
                                    llFront, 270, 360));
                            rlBack.startAnimation(rotation);
                        }
                        // The newly flipped card becomes the one to close on the next tap of a
                        // different card.
                        lastFlipPosition = currentFlipPosition;
                    }

                }
            }
        });
    }

    @UiThread
    void showShareDialog() {
        // Delegates the invite to ShareHelper.inviteSales with the activity context.
        ShareHelper.inviteSales(mContext);
    }

    @UiThread
    void setupRightWindow() {
        if (getActivity() == null) {
            return;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_friends_right_button, null);
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightPopup.dismiss();
            }
        });
        TextView tvInvite = (TextView) view.findViewById(R.id.tvInvite);
        TextView tvTribe = (TextView) view.findViewById(R.id.tvTribe);
        TextView tvImportContract = (TextView) view.findViewById(R.id.tvImportContract);
        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightPopup.dismiss();
                showShareDialog();
            }
        });
        tvImportContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightPopup.dismiss();
                //传友列表
                List<Mobile> mobiles = new ArrayList<>();
                if (partners != null && partners.size() > 0) {
                    for (SalesAffiliates salesAffiliates : partners) {
                        Mobile mobile = new Mobile();
                        mobile.setMobile(salesAffiliates.getMobile());
                        mobiles.add(mobile);
                    }
                }
                // FragmentActivity receives the fragment to host by class name; IS_PARTNER set to
                // true marks the numbers as partners.
                Intent intent = new Intent(mContext, FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", ClientImportedFragment_.class.getName());
                intent.putExtra("ClientImportedFragment.PARTNERS", JsonUtil.getGson().toJson(mobiles));
                intent.putExtra("ClientImportedFragment.IS_PARTNER", true);
                startActivity(intent);
            }
        });
        tvTribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightPopup.dismiss();
                // The tribe account string is parsed as the numeric tribe id. An empty account
                // shows a toast instead of opening a chat.
                if (!StringUtil.isEmpty(UserManager.getInstance().getSalesPerformance().getImTribe().getAccount())) {
                    long tribeId = Long.parseLong(UserManager.getInstance().getSalesPerformance().getImTribe().getAccount());
                    Intent intent = AliHelper.getIMKit().getTribeChattingActivityIntent(tribeId);
                    startActivity(intent);
                } else {
                    DialogWrapper.toast("暂未创建群");
                }
            }
        });
        // MATCH_PARENT in both directions makes the root fill the window, so a tap outside the
        // options lands on the dismissing root.
        rightPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightPopup.setContentView(view);
        rightPopup.showAsDropDown(toolbar, 0, -24);
    }

    /**
     * Reads the partners field directly, so after partners is replaced or sorted,
     * notifyDataSetChanged is enough to redraw the grid.
     */
    class PartnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return partners != null ? partners.size() : 0;
        }

        @Override
        public SalesAffiliates getItem(int position) {
            return partners != null ? partners.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids change whenever the list is re-sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // View holder pattern: child views are looked up once per inflated cell and kept in
            // the cell's tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gride_view_item_partner, null);
                holder = new ViewHolder();
                holder.llPartnerFront = (LinearLayout) convertView.findViewById(R.id.llPartnerFront);
                holder.civPartnerAvatar = (CircleImageView) convertView.findViewById(R.id.civPartnerAvatar);
                holder.tvPartnerName = (TextView) convertView.findViewById(R.id.tvPartnerName);
                holder.rlPartnerBack = (FrameLayout) convertView.findViewById(R.id.rlPartnerBack);
                holder.tvJoinInTime = (TextView) convertView.findViewById(R.id.tvJoinInTime);
                holder.tvLastLoginTime = (TextView) convertView.findViewById(R.id.tvLastLoginTime);
                holder.tvFriendsNum = (TextView) convertView.findViewById(R.id.tvFriendsNum);
                holder.llViewCard = (LinearLayout) convertView.findViewById(R.id.llViewCard);
                holder.llViewStore = (LinearLayout) convertView.findViewById(R.id.llViewStore);
                holder.llSendMessage = (LinearLayout) convertView.findViewById(R.id.llSendMessage);
                holder.llTagView = (LinearLayout) convertView.findViewById(R.id.llTagView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SalesAffiliates customer = getItem(position);
            if (customer != null) {
                // Every bind shows the front face, so a recycled cell never shows another
                // partner's back. Flip state lives only in the fragment's position fields.
                holder.llPartnerFront.setVisibility(View.VISIBLE);
                holder.rlPartnerBack.setVisibility(View.GONE);
                ImageHelper.load(customer.getAvatar(), holder.civPartnerAvatar);
                holder.tvPartnerName.setText(customer.getName());
                // Background depends on the institution / platform authentication state.
                if (!customer.getIsInstitutionAuthed() && !customer.getIsPlatformAuthed()) {
                    holder.llPartnerFront.setBackgroundResource(R.mipmap.partner_sale);
                    holder.rlPartnerBack.setBackgroundResource(R.mipmap.partner_sale);
                } else if (customer.getIsInstitutionAuthed() && !customer.getIsPlatformAuthed()) {
                    holder.llPartnerFront.setBackgroundResource(R.mipmap.partner_director);
                    holder.rlPartnerBack.setBackgroundResource(R.mipmap.partner_director);

                } else {
                    holder.llPartnerFront.setBackgroundResource(R.mipmap.partner_verify_sale_bg);
                    holder.rlPartnerBack.setBackgroundResource(R.mipmap.partner_verify_sale_bg);
                }
                CustomerUtil.showTag(holder.llTagView, customer.getIsInstitutionAuthed(), customer.getIsPlatformAuthed());
                // Both dates are formatted as yyyy-MM-dd through DateHelper before being put into
                // the string resources.
                holder.tvJoinInTime.setText(getString(R.string.txt_join_in_time_with_value, DateHelper.dateFormat(customer.getCreateTime(), "yyyy-MM-dd")));
                holder.tvLastLoginTime.setText(getString(R.string.txt_last_log_in_time_with_value, DateHelper.dateFormat(customer.getLastLoginTime(), "yyyy-MM-dd")));
                holder.tvFriendsNum.setText(getString(R.string.txt_friend_of_friend_num_with_value, "" + customer.getAffiliateAffiliates()));
                // Listeners are set again on each bind, so a recycled cell acts on the partner now
                // bound, captured as the final customer.
                holder.llViewCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MyCardActivity_.class);
                        intent.putExtra("MyCardActivity.USER_ID", customer.getUserId());
                        intent.putExtra("MyCardActivity.TITLE", "TA的名片");
                        startActivity(intent);
                    }
                });
                holder.llViewStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyShopActivity_.intent(mContext).userid(customer.getUserId()).title("TA的店铺").start();
                    }
                });
                holder.llSendMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AliHelper.getIMKit().getChattingActivityIntent(customer.getImAccount(), "");
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout llPartnerFront;
            CircleImageView civPartnerAvatar;
            TextView tvPartnerName;
            FrameLayout rlPartnerBack;
            TextView tvJoinInTime;
            TextView tvLastLoginTime;
            TextView tvFriendsNum;
            LinearLayout llViewCard;
            LinearLayout llViewStore;
            LinearLayout llSendMessage;
            LinearLayout llTagView;
        }
    }

    // Flip View.
    class FlipView implements Animation.AnimationListener {
        /**
         * The first view given is hidden and the second shown when the first half ends, whatever
         * the field names say. Callers pass front then back to flip a card open, and back then
         * front to close it.
         */
        private View llPartnerFront;
        private View llPartnerBack;
        private float fromDegree;
        private float toDegree;

        public FlipView(View llPartnerFront, View llPartnerBack,
                        float fromDegree, float toDegree) {
            this.llPartnerFront = llPartnerFront;
            this.llPartnerBack = llPartnerBack;
            this.fromDegree = fromDegree;
            this.toDegree = toDegree;
        }

        public void onAnimationEnd(Animation animation) {
            // The centre comes from the view about to be hidden, which has the same cell size as
            // the view being shown.
            float centerX = llPartnerFront.getWidth() / 2.0f;
            float centerY = llPartnerFront.getHeight() / 2.0f;

            llPartnerFront.setVisibility(View.GONE);
            llPartnerBack.setVisibility(View.VISIBLE);
            llPartnerBack.requestFocus();

            Rotate3DAnimation rotation =
                    new Rotate3DAnimation(fromDegree, toDegree, centerX, centerY, 310.0f, false);
            rotation.setDuration(duration);
            rotation.setFillAfter(false);
            // isActive is cleared only when this second half ends, which unlocks grid clicks
            // again.
            rotation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isActive = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rotation.setInterpolator(new AccelerateInterpolator());
            llPartnerBack.startAnimation(rotation);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }


}
