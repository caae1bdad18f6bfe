/*
 * Shows a sales user's business card: the signed-in user's own card, or another user's when the
 * intent carries a different USER_ID. initViews picks the own-or-other mode, wires the toolbar,
 * scroll and refresh listeners, and starts initData. initData runs off the main thread, fetching
 * the QR image and the card, then posts initQrcode and initBizCardView to the UI thread and
 * records a card view through updateView. initBizCardView keeps each recognised attribute in a
 * field and renders its section. EventBus events later update single sections in place, and the
 * click handlers open other screens using the loaded card.
 */
package com.talraria.android.activity.sales.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.sales.article.CommunityHomeFragment_;
import com.talraria.android.helper.ComparatorEducation;
import com.talraria.android.helper.ComparatorWorkExperience;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.CardEducationExperienceModel;
import com.talraria.android.model.CardWorkExperienceModel;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.base.ToolbarTransparent;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Attribute;
import com.cyvato.spfs.client.model.AttributeOption;
import com.cyvato.spfs.client.model.ImageModel;
import com.cyvato.spfs.client.model.SalesBizCard;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 我的名片，他人名片
 */
@EActivity(R.layout.activity_my_card)
public class MyCardActivity extends BaseActivity {
    /**
     * Intent extra keys. initViews reads both again straight from the intent, so a caller must put
     * TITLE as a String and USER_ID as an int.
     */
    public static final String TITLE = "MyCardActivity.TITLE";
    public static final String USER_ID = "MyCardActivity.USER_ID";
    @ViewById
    ToolbarTransparent toolbar;
    @ViewById
    CircleImageView civAvatar;
    @ViewById
    ImageView ivQRCode;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvActiveDays;
    @ViewById
    TextView tvArticleCount;
    @ViewById
    TextView tvArticle;
    @ViewById
    TextView tvPersonalProfile;
    @ViewById
    TextView tvGender;
    @ViewById
    TextView tvTel;
    @ViewById
    TextView tvRecommendCode;
    @ViewById
    RelativeLayout rlSkilledField;
    @ViewById
    RelativeLayout rlPersonalProfileTitle;
    @ViewById
    LinearLayout llQualified;
    @ViewById
    LinearLayout llExperience;
    @ViewById
    LinearLayout llEducation;
    @ViewById
    LinearLayout llTagView;
    @ViewById
    ImageView ivCustomerLevel;
    @ViewById
    TextView tvEducationNoData;
    @ViewById
    TextView tvExperienceNoData;
    @ViewById
    TextView tvQualifiedNoData;
    @ViewById
    TextView tvQualified;
    @ViewById
    TextView tvSign;
    @ViewById
    TextView tvSkilledField;
    @ViewById
    TextView tvPersonalPoint;
    @ViewById
    Button btnManageMyCard;
    @ViewById
    FrameLayout flInstruction;
    @ViewById
    RelativeLayout rlMobile;
    @ViewById
    RelativeLayout rlRecommendCode;
    @ViewById
    RelativeLayout rlSign;
    @ViewById
    RelativeLayout rlButton;
    @ViewById
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;
    @ViewById
    NestedScrollView mScrollView;
    @ViewById
    LinearLayout llPersonalPointField;
    @ViewById
    LinearLayout llQualifiedField;
    @ViewById
    LinearLayout llExperienceField;
    @ViewById
    LinearLayout llEducationField;

    /**
     * Set to this in initViews and used for inflating rows and building intents; it is null before
     * initViews runs.
     */
    private Context mContext;

    /**
     * Written on the background thread by initData and null until the QR request succeeds, which
     * is why ivQRCodeOnClick checks it.
     */
    private ImageModel salesQrcode;
    /**
     * Replaced by every successful initData load and null until the first one. The share, manage
     * and QR handlers do nothing while it is null.
     */
    private SalesBizCard salesBizCard;

    @Extra(TITLE)
    String title;
    private int customLevel;
    /**
     * When the intent has no USER_ID, initViews falls back to the current profile's user id, so
     * the activity then shows the signed-in user's card.
     */
    @Extra(USER_ID)
    int userId;
    /**
     * True only during a pull-to-refresh load. It is passed to LoadingDialog.showDialog and
     * cleared by endRefreshing once the card request finishes.
     */
    private boolean isRefresh;

    /**
     * These are set by name match in initBizCardView. Each stays null when the card has no
     * attribute of that name, and a reload does not clear them, because it only overwrites the
     * names it finds again.
     */
    private Attribute personalProfile;//个人简介
    private Attribute genderAttribute;//性别attribute
    private Attribute educationAttribute;//教育经历
    private Attribute workAttribute;//工作经历
    private Attribute qualificationAttribute;//证券从业资格
    private Attribute skilledField;//擅长领域
    private Attribute personalPoint;//个人观点attribute
    private Attribute avatarAttribute;//头像

    /**
     * Each list is replaced wholesale by Gson parsing rather than appended to, so it always holds
     * the last JSON that was rendered.
     */
    private List<CardEducationExperienceModel> cardEducationExperienceList = new ArrayList<>();
    private List<CardWorkExperienceModel> cardWorkExperienceList = new ArrayList<>();
    private List<AttributeOption> cardQualificationList = new ArrayList<>();


    /**
     * Runs once after view injection. userId must be resolved before initData, because the
     * background requests read it.
     */
    @AfterViews
    void initViews() {
        mContext = this;
        toolbar.initDefaultLeft(this);
        toolbar.initRight(getString(R.string.title_share));
        toolbar.setTitleMaxEms();
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is hidden for other users' cards, so in practice this only opens
                // for the owner, and only once the card has loaded.
                if (salesBizCard != null) {
                    Intent intent = new Intent(MyCardActivity.this, MyCardShareStyleActivity_.class);
                    // The id is sent as a String built by concatenation, not as an int extra.
                    intent.putExtra("MyCardShareStyleActivity.USER_ID", "" + salesBizCard.getUserId());
                    intent.putExtra("MyCardShareStyleActivity.USER_NAME", salesBizCard.getUserName());
                    intent.putExtra("MyCardShareStyleActivity.USER_COMPANY", salesBizCard.getCompanyName());
                    intent.putExtra("MyCardShareStyleActivity.USER_REFER_CODE", salesBizCard.getReferCode());
                    intent.putExtra("MyCardShareStyleActivity.BIO", salesBizCard.getBio());
                    startActivity(intent);
                }
            }
        });

        // Reads the extras again, replacing whatever the injected @Extra fields held.
        title = getIntent().getStringExtra(TITLE);
        // The default comes from getProfile().getUserId(), while the own-card checks below and
        // elsewhere compare against getCurrentProfileId().
        userId = getIntent().getIntExtra(USER_ID, UserManager.getInstance().getProfile().getUserId());
        // For someone else's card, the QR code, share text and bottom button row are hidden, and
        // the default title switches to the other-card string.
        if (userId != UserManager.getInstance().getCurrentProfileId()) {
            ivQRCode.setVisibility(View.GONE);
            toolbar.getRightText().setVisibility(View.GONE);
            rlButton.setVisibility(View.GONE);
            title = StringUtil.isEmpty(title) ? getString(R.string.title_other_card) : title;
        } else {
            title = StringUtil.isEmpty(title) ? getString(R.string.title_my_card) : title;
        }
        toolbar.initCenterTitle(title);
        initData();
        // Registration comes after initData is queued; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: scrollY 220 gives 220 / 2.2 = 100. scrollY 600 gives 272, which is
                // capped to 255. Any scrollY of 0 or less keeps alpha at 0, so the toolbar
                // background is transparent white.
                int alpha = 0;

                if (scrollY > 0) {
                    alpha = (int) (scrollY / 2.2);
                    alpha = alpha < 255 ? alpha : 255;
                }

                int newColor = Color.argb(alpha, 255, 255, 255);
                toolbar.setBackgroundColor(newColor);

                //随着滚动距离切换toolbar样式
                if (alpha > 123) {
                    // Fades the dark-style toolbar back in as scrolling goes on. At alpha 255 this
                    // gives 1 - 0 / 122 = 1, and at alpha 150 it gives 1 - 105 / 122 ≈ 0.14.
                    toolbar.setAlpha(1f - (105 - (alpha - 150)) / 122f);

                    toolbar.setIvBack(R.mipmap.nav_back);

                    // The right-hand text is only shown on one's own card, so its colour is only
                    // switched there.
                    if (userId == UserManager.getInstance().getCurrentProfileId()) {
                        toolbar.setRightColor(R.color.common);
                    }
                    toolbar.setTitleTextColor(R.color.text_black);
                    // The collapsed title shows the card owner's name, and is blank until the card
                    // has loaded.
                    toolbar.initCenterTitle(salesBizCard != null ? salesBizCard.getUserName() : "");
                    toolbar.setSplitLineVisible(true);
                } else {
                    // Fades the light style out as scrolling begins: alpha 0 gives 1, and alpha
                    // 123 gives 0, just before the switch to the dark style.
                    toolbar.setAlpha(1f - alpha / 123f);
                    toolbar.setIvBack(R.mipmap.nav_back_white);

                    if (userId == UserManager.getInstance().getCurrentProfileId()) {
                        toolbar.setRightColor(R.color.common_white);
                    }
                    toolbar.setTitleTextColor(R.color.common_white);
                    toolbar.initCenterTitle(title);
                    toolbar.setSplitLineVisible(false);
                }

            }
        });

        verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the flag before initData lets the loading dialog know this load is a
                // refresh; endRefreshing clears it again.
                isRefresh = true;
                initData();
            }
        });
    }


    /**
     * Hides the mobile, referral-code and signature rows when the card's value is null or empty.
     * initBizCardView calls it only for other users, so on one's own card the empty sections stay
     * visible with their no-data views.
     */
    private void showInfo() {
        rlMobile.setVisibility(StringUtil.isEmpty(salesBizCard.getMobile()) ? View.GONE : View.VISIBLE);
        rlRecommendCode.setVisibility(StringUtil.isEmpty(salesBizCard.getReferCode()) ? View.GONE : View.VISIBLE);
        rlSign.setVisibility(StringUtil.isEmpty(salesBizCard.getBio()) ? View.GONE : View.VISIBLE);
        // Called only for another user's card. A missing attribute hides its row.
        rlSkilledField.setVisibility((skilledField != null && skilledField.getValuedOptions() != null && skilledField.getValuedOptions().size() > 0) ? View.VISIBLE : View.GONE);
        rlPersonalProfileTitle.setVisibility((personalProfile != null && personalProfile.getValuedOptions() != null && personalProfile.getValuedOptions().size() > 0) ? View.VISIBLE : View.GONE);
        llPersonalPointField.setVisibility((personalPoint != null && personalPoint.getValuedOptions() != null && personalPoint.getValuedOptions().size() > 0) ? View.VISIBLE : View.GONE);
        llQualifiedField.setVisibility((qualificationAttribute != null && qualificationAttribute.getValuedOptions() != null && qualificationAttribute.getValuedOptions().size() > 0) ? View.VISIBLE : View.GONE);
        llExperienceField.setVisibility((workAttribute != null && workAttribute.getValuedOptions() != null && workAttribute.getValuedOptions().size() > 0) ? View.VISIBLE : View.GONE);
        llEducationField.setVisibility((educationAttribute != null && educationAttribute.getValuedOptions() != null && educationAttribute.getValuedOptions().size() > 0) ? View.VISIBLE : View.GONE);
    }


    /**
     * greenrobot EventBus delivers this by method name on the main thread, so views can be touched
     * directly. The payload's toString() is either plain text or JSON, depending on the event id.
     */
    public void onEventMainThread(EventBusType type) {
        switch (type.getId()) {
            case EventBusType.CARD_PERSONAL_PROFILE:
                tvPersonalProfile.setText(type.getObj().toString());
                if (personalProfile == null || personalProfile.getValuedOptions() == null || personalProfile.getValuedOptions().size() <= 0) {
                    List<AttributeOption> valuedOptions = new ArrayList<>();
                    Attribute attribute = new Attribute();
                    AttributeOption model = new AttributeOption();
                    model.setContent(type.getObj().toString());
                    valuedOptions.add(model);
                    attribute.setValuedOptions(valuedOptions);
                } else {
                    // When an option already exists, its first entry is edited in place, so the
                    // Attribute kept from the card reflects the new text.
                    personalProfile.getValuedOptions().get(0).setContent(type.getObj().toString());
                }
                break;
            case EventBusType.CARD_GENDER:
                // A null or empty payload leaves the gender untouched. Otherwise the JSON array of
                // options replaces the old ones, and the first entry's content is displayed.
                if (type.getObj() != null && !StringUtil.isEmpty(type.getObj().toString())) {
                    if (genderAttribute == null) genderAttribute = new Attribute();
                    genderAttribute.setValuedOptions(JsonUtil.getGson().fromJson(type.getObj().toString(), new TypeToken<List<AttributeOption>>() {
                    }.getType()));
                    tvGender.setText(genderAttribute.getValuedOptions().get(0).getContent());
                    tvGender.setVisibility((genderAttribute.getValuedOptions() != null && genderAttribute.getValuedOptions().size() > 0) ? View.VISIBLE : View.GONE);
                }
                break;
            case EventBusType.CARD_BIO:
                tvSign.setText(type.getObj().toString());
                // The card's bio is updated as well as the label, so later share, QR and edit
                // intents carry the new text.
                salesBizCard.setBio(type.getObj().toString());
                break;
            case EventBusType.CARD_AVATAR:
                // The avatar is reloaded from UserManager's sales performance data rather than
                // from the event payload.
                ImageHelper.load(UserManager.getInstance().getSalesPerformance().getSalesAvater(), civAvatar);
                break;
            case EventBusType.CARD_SCHOOL_EXPERIENCE:
                // initLearnExperienceView parses the same JSON again and overwrites this list with
                // its sorted copy.
                cardEducationExperienceList = JsonUtil.getGson().fromJson(type.getObj().toString(), new TypeToken<List<CardEducationExperienceModel>>() {
                }.getType());
                initLearnExperienceView(type.getObj().toString());
                break;
            case EventBusType.CARD_WORK_EXPERIENCE:
                // As with education, initWorkExperienceView reparses the JSON and replaces this
                // list with a sorted one.
                cardWorkExperienceList = JsonUtil.getGson().fromJson(type.getObj().toString(), new TypeToken<List<CardWorkExperienceModel>>() {
                }.getType());
                initWorkExperienceView(type.getObj().toString());
                break;
            case EventBusType.CARD_QUALIFIED_ADD:
                // initQualifiedView parses the same text again into this list and redraws the
                // qualification rows.
                cardQualificationList = JsonUtil.getGson().fromJson(type.getObj().toString(), new TypeToken<List<AttributeOption>>() {
                }.getType());
                initQualifiedView(type.getObj().toString());
                break;
            case EventBusType.CARD_SKILLED_FIELD:
                // This payload is a whole Attribute object, not an options array. It replaces the
                // field, and a null parse result leaves the displayed text unchanged.
                skilledField = JsonUtil.getGson().fromJson(type.getObj().toString(), Attribute.class);
                if (skilledField != null) {
                    initSkilledField(skilledField.getValuedOptions());
                }
                break;
            case EventBusType.CARD_PERSONAL_POINT:
                tvPersonalPoint.setText(type.getObj().toString());
                if (personalPoint == null || personalPoint.getValuedOptions() == null || personalPoint.getValuedOptions().size() <= 0) {
                    List<AttributeOption> valuedOptions = new ArrayList<>();
                    AttributeOption model = new AttributeOption();
                    model.setContent(type.getObj().toString());
                    valuedOptions.add(model);
                    // Creating the Attribute when it is missing keeps personalPoint non-null, so a
                    // later showInfo sees the new content.
                    if (personalPoint == null) personalPoint = new Attribute();
                    personalPoint.setValuedOptions(valuedOptions);
                } else {
                    personalPoint.getValuedOptions().get(0).setContent(type.getObj().toString());
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initViews, so this activity stops receiving card events
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Background
    void initData() {
        LoadingDialog.showDialog(this, isRefresh);
        SalesApi salesApi = new SalesApi();
        try {
            salesQrcode = salesApi.getSalesQrcode(userId);
            // initQrcode is a @UiThread method, so this only posts the work; it reads the
            // salesQrcode field when it runs on the main thread.
            initQrcode();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
        try {
            salesBizCard = salesApi.getSalesBizCard(userId);
            // Posted to the UI thread. updateView is reached only when getSalesBizCard did not
            // throw.
            initBizCardView();
            // updateView is itself @Background, so it is queued as a separate task. It records the
            // view for whichever card was loaded, including one's own.
            updateView();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // The finally belongs to the card request alone, so the spinner and dialog close after
            // that request whether it succeeded or failed.
            endRefreshing();
            LoadingDialog.hideDialog();
        }
    }

    @Background
    void updateView() {
        AccountApi api = new AccountApi();
        try {
            api.postViewActivity(userId);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Stops the pull-to-refresh spinner and clears isRefresh, so the next load is not treated as a
     * refresh.
     */
    @UiThread
    void endRefreshing() {
        verticalSwipeRefreshLayout.setRefreshing(false);
        isRefresh = false;
    }

    @UiThread
    void initQrcode() {
        // The QR content is a Base64 image that is decoded to a bitmap. The view only becomes
        // clickable after decoding, so the click handler can open it.
        ivQRCode.setImageBitmap(ImageUtil.convertBase64ToImage(salesQrcode.getContent()));
        ivQRCode.setClickable(true);
    }

    @UiThread
    void initBizCardView() {
        // A null card leaves every view as it was.
        if (salesBizCard == null) {
            return;
        }
        btnManageMyCard.setClickable(true);
        tvName.setText(salesBizCard.getUserName());
        tvSign.setText(salesBizCard.getBio());
        tvTel.setText(salesBizCard.getMobile());
        tvRecommendCode.setText(salesBizCard.getReferCode());
        // Gender stays hidden unless a gender attribute is found in the loop below.
        tvGender.setVisibility(View.GONE);
        tvActiveDays.setText(String.valueOf(salesBizCard.getActiveDays()));
        tvArticleCount.setText(String.valueOf(salesBizCard.getArticleCount()));

        CustomerUtil.showTag(llTagView, salesBizCard.getIsInstitutionAuthed(), salesBizCard.getIsPlatformAuthed());

        // Attributes are matched by exact name. Unknown names are ignored, and null or empty names
        // are skipped.
        List<Attribute> attributes = salesBizCard.getAttributes();
        for (Attribute t : attributes) {
            if (StringUtil.isEmpty(t.getName())) {
                continue;
            }

            if (t.getName().equals("avatar")) {
                // Single-value attributes keep their value in the first option's content; a
                // missing option list renders as an empty string.
                ImageHelper.load(t.getValuedOptions() != null && t.getValuedOptions().size() > 0 ? t.getValuedOptions().get(0).getContent() : "", civAvatar);
                avatarAttribute = t;
            } else if (t.getName().equals("personal_profile")) {
                tvPersonalProfile.setText(t.getValuedOptions() != null && t.getValuedOptions().size() > 0 ? t.getValuedOptions().get(0).getContent() : "");
                personalProfile = t;
            } else if (t.getName().equals("gender")) {
                tvGender.setText(t.getValuedOptions() != null && t.getValuedOptions().size() > 0 ? t.getValuedOptions().get(0).getContent() : "");
                tvGender.setVisibility(View.VISIBLE);
                genderAttribute = t;
            } else if (t.getName().equals("learn_experience")) {
                // Education and work history arrive as one JSON array string inside the first
                // option's content.
                initLearnExperienceView(t.getValuedOptions() != null && t.getValuedOptions().size() > 0 ? t.getValuedOptions().get(0).getContent() : "");
                educationAttribute = t;
            } else if (t.getName().equals("work_experience")) {
                initWorkExperienceView(t.getValuedOptions() != null && t.getValuedOptions().size() > 0 ? t.getValuedOptions().get(0).getContent() : "");
                workAttribute = t;
            } else if (t.getName().equals("professional_qualification")) {
                // Here the option list itself is serialized back to JSON. Gson writes a null list
                // as the text "null", which initQualifiedView treats as empty.
                initQualifiedView(JsonUtil.getGson().toJson(t.getValuedOptions()));
                qualificationAttribute = t;
            } else if (t.getName().equals("field")) {
                skilledField = t;
                initSkilledField(t.getValuedOptions());
            } else if (t.getName().equals("viewpoint")) {
                tvPersonalPoint.setText(t.getValuedOptions() != null && t.getValuedOptions().size() > 0 ? t.getValuedOptions().get(0).getContent() : "");
                personalPoint = t;
            }
        }
        // Compares the loaded card's user id with the signed-in profile. Other users get showInfo;
        // the owner may see the instruction overlay.
        if (salesBizCard.getUserId() != UserManager.getInstance().getCurrentProfileId()) {
            showInfo();
        } else {
            // The overlay shows at most once while UserManager keeps its flag set;
            // flInstructionOnClick hides it.
            if (!UserManager.getInstance().isInstructedCard()) {
                flInstruction.setVisibility(View.VISIBLE);
                UserManager.getInstance().setInstructedCard(true);
            }
        }
    }

    /**
     * Null, empty or "[]" content shows the no-data view instead. Otherwise the list is parsed,
     * sorted with ComparatorEducation, and drawn one inflated row per entry.
     */
    private void initLearnExperienceView(String content) {
        if (!StringUtil.isEmpty(content) && !content.equals("[]")) {
            llEducation.setVisibility(View.VISIBLE);
            tvEducationNoData.setVisibility(View.GONE);
            // Clearing is needed because events redraw this list; without it the old rows would
            // stay and duplicates would build up.
            llEducation.removeAllViews();
            cardEducationExperienceList = JsonUtil.getGson().fromJson(content, new TypeToken<List<CardEducationExperienceModel>>() {
            }.getType());
            Comparator comparator = new ComparatorEducation();
            Collections.sort(cardEducationExperienceList, comparator);
            for (CardEducationExperienceModel model : cardEducationExperienceList) {
                // Reuses the work-experience row layout: university goes in the company slot,
                // major in position, and degree in department.
                LinearLayout llQualifiedView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_card_word_experience, null);
                TextView tvWokeDate = (TextView) llQualifiedView.findViewById(R.id.tvWokeDate);
                TextView tvWorkCompany = (TextView) llQualifiedView.findViewById(R.id.tvWorkCompany);
                TextView tvWorkPosition = (TextView) llQualifiedView.findViewById(R.id.tvWorkPosition);
                TextView tvWorkDepartment = (TextView) llQualifiedView.findViewById(R.id.tvWorkDepartment);
                LinearLayout llCardBottom = (LinearLayout) llQualifiedView.findViewById(R.id.llCardBottom);
                View vCardBorder = llQualifiedView.findViewById(R.id.vCardBorder);

                // The XOR hides the border when exactly one of major and degree is set. For
                // example, major "Finance" with an empty degree gives true, so the border is gone.
                // When both are empty, the XOR is false and the border is set visible while the
                // bottom row is hidden.
                vCardBorder.setVisibility(StringUtil.isEmpty(model.getMajor()) ^ StringUtil.isEmpty(model.getDegree()) ? View.GONE : View.VISIBLE);
                llCardBottom.setVisibility(StringUtil.isEmpty(model.getMajor()) && StringUtil.isEmpty(model.getDegree()) ? View.GONE : View.VISIBLE);

                tvWokeDate.setText(model.getStartDate() + " ~ " + model.getEndDate());
                tvWorkCompany.setText(model.getUniversity());
                tvWorkPosition.setText(model.getMajor());
                tvWorkDepartment.setText(model.getDegree());
                llEducation.addView(llQualifiedView);
            }
        } else {
            llEducation.setVisibility(View.GONE);
            tvEducationNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 给个人见解 加符号
     *
     * @param textView
     * @param value
     */
    private void setSignValue(TextView textView, String value) {
        // Appends to the view's existing text without clearing it, so a caller must reset the text
        // first or the quotes will accumulate.
        SpannableString ssStart = new SpannableString("“ ");
        SpannableString ssEnd = new SpannableString(" ”");

        // AbsoluteSizeSpan with dip true sizes each two-character mark at 16 dp, independent of
        // the value's own text size.
        ssStart.setSpan(new AbsoluteSizeSpan(16, true), 0, "“ ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssEnd.setSpan(new AbsoluteSizeSpan(16, true), 0, " ”".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.append(ssStart);
        textView.append(value);
        textView.append(ssEnd);
    }

    /**
     * Same flow as initLearnExperienceView, but with ComparatorWorkExperience and the company,
     * position and department fields.
     */
    private void initWorkExperienceView(String content) {
        if (!StringUtil.isEmpty(content) && !content.equals("[]")) {
            llExperience.setVisibility(View.VISIBLE);
            tvExperienceNoData.setVisibility(View.GONE);
            llExperience.removeAllViews();
            cardWorkExperienceList = JsonUtil.getGson().fromJson(content, new TypeToken<List<CardWorkExperienceModel>>() {
            }.getType());
            Comparator comparator = new ComparatorWorkExperience();
            Collections.sort(cardWorkExperienceList, comparator);
            for (CardWorkExperienceModel model : cardWorkExperienceList) {
                LinearLayout llQualifiedView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_card_word_experience, null);
                TextView tvWokeDate = (TextView) llQualifiedView.findViewById(R.id.tvWokeDate);
                TextView tvWorkCompany = (TextView) llQualifiedView.findViewById(R.id.tvWorkCompany);
                TextView tvWorkPosition = (TextView) llQualifiedView.findViewById(R.id.tvWorkPosition);
                TextView tvWorkDepartment = (TextView) llQualifiedView.findViewById(R.id.tvWorkDepartment);
                LinearLayout llCardBottom = (LinearLayout) llQualifiedView.findViewById(R.id.llCardBottom);
                View vCardBorder = llQualifiedView.findViewById(R.id.vCardBorder);

                // The same XOR rule as education, applied to position and department.
                vCardBorder.setVisibility(StringUtil.isEmpty(model.getPosition()) ^ StringUtil.isEmpty(model.getDepartment()) ? View.GONE : View.VISIBLE);
                llCardBottom.setVisibility(StringUtil.isEmpty(model.getPosition()) && StringUtil.isEmpty(model.getDepartment()) ? View.GONE : View.VISIBLE);

                tvWokeDate.setText(model.getStartDate() + " ~ " + model.getEndDate());
                tvWorkCompany.setText(model.getCompany());
                tvWorkPosition.setText(model.getPosition());
                tvWorkDepartment.setText(model.getDepartment());
                llExperience.addView(llQualifiedView);
            }
        } else {
            llExperience.setVisibility(View.GONE);
            tvExperienceNoData.setVisibility(View.VISIBLE);
        }
    }

    private void initQualifiedView(String content) {
        // Clearing first also detaches tvQualifiedNoData if an earlier call added it here, so
        // adding it again below does not find it already attached to this layout.
        llQualified.removeAllViews();

        // Only the exact texts "[]" and "null" count as empty here. Unlike the education and work
        // views, an empty string is not checked.
        if (content.equals("[]") || content.equals("null")) {
            tvQualifiedNoData.setVisibility(View.VISIBLE);
            llQualified.addView(tvQualifiedNoData);
            return;
        }

        tvQualifiedNoData.setVisibility(View.GONE);
        // Each option becomes one row showing its content, in black at a text size of 16 sp.
        cardQualificationList = JsonUtil.getGson().fromJson(content, new TypeToken<List<AttributeOption>>() {
        }.getType());
        for (AttributeOption attributeOption : cardQualificationList) {
            RelativeLayout llQualifiedView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_card_qualified, null);
            TextView tvQualified = (TextView) llQualifiedView.findViewById(R.id.tvQualified);
            tvQualified.setTextColor(getResources().getColor(R.color.text_black));
            tvQualified.setTextSize(16);
            tvQualified.setText(attributeOption.getContent());
            llQualified.addView(llQualifiedView);
        }
    }

    /**
     * Joins the option contents with a full-width semicolon and drops the trailing one. For
     * example, "A" and "B" give "A；B；", then "A；B". A null or empty list clears the text.
     */
    private void initSkilledField(List<AttributeOption> valueOptions) {
        if (valueOptions != null && valueOptions.size() > 0) {
            String skilledField = "";
            for (AttributeOption option : valueOptions) {
                skilledField = skilledField + option.getContent() + "；";
            }
            if (skilledField.endsWith("；")) {
                skilledField = skilledField.substring(0, skilledField.length() - 1);
            }
            tvSkilledField.setText(skilledField);
        } else {
            tvSkilledField.setText("");
        }
    }

    @Click(R.id.ivQRCode)
    void ivQRCodeOnClick() {
        // Guarded on both the card and the QR. The QR content is passed as the Base64 string,
        // and the full ImageModel is passed as JSON.
        if (salesBizCard != null && salesQrcode != null) {
            Intent intent = new Intent(this, ImageViewActivity.class);
            // The image extra carries only the Base64 content, while IMAGE_MODEL carries the whole
            // serialized model.
            intent.putExtra("ImageViewActivity.image", salesQrcode.getContent());
            intent.putExtra("ImageViewActivity.NEED_DOWNLOAD", true);
            intent.putExtra("ImageViewActivity.USER_NAME", salesBizCard.getUserName());
            intent.putExtra("ImageViewActivity.USER_COMPANY", salesBizCard.getCompanyName());
            intent.putExtra("ImageViewActivity.USER_REFER_CODE", salesBizCard.getReferCode());

            intent.putExtra("ImageViewActivity.CUSTOMER_LEVEL", customLevel);
            intent.putExtra("ImageViewActivity.USER_ID", "" + salesBizCard.getUserId());
            intent.putExtra("ImageViewActivity.BIO", "" + salesBizCard.getBio());
            intent.putExtra("ImageViewActivity.IMAGE_MODEL", JsonUtil.getGson().toJson(salesQrcode));
            startActivity(intent);
        }
    }

    @Click(R.id.btnManageMyCard)
    void btnManageMyCardOnClick() {
        // The whole current card, including any bio changed by an event, is serialized as JSON for
        // the edit screen.
        if (salesBizCard != null) {
            Intent intent = new Intent(mContext, MyCardEditActivity_.class);
            intent.putExtra("MyCardEditActivity.biz_card", JsonUtil.getGson().toJson(salesBizCard));
            startActivity(intent);
        }
    }

    @Click(R.id.civAvatar)
    void civAvatarOnClick() {
        // Tapping the avatar opens the avatar screen only on one's own card; on other cards the
        // tap does nothing.
        if (userId == UserManager.getInstance().getCurrentProfileId()) {
            Intent intent = new Intent(this, AvatarImageActivity_.class);
            startActivity(intent);
        }
    }

    @Click(R.id.tvArticleCount)
    void tvArticleCountOnClick() {
        // Both article labels lead to the same screen, and only for the owner.
        if (userId == UserManager.getInstance().getCurrentProfileId()) {
            StartArticleActivity();
        }
    }

    @Click(R.id.tvArticle)
    void tvArticleOnClick() {
        if (userId == UserManager.getInstance().getCurrentProfileId()) {
            StartArticleActivity();
        }
    }

    @Click(R.id.flInstruction)
    void flInstructionOnClick() {
        flInstruction.setVisibility(View.GONE);
    }

    /**
     * Hosts the community fragment inside the generic FragmentActivity by class name, opening tab
     * index 1 with a back button.
     */
    void StartArticleActivity() {
        Intent intent = new Intent(this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", CommunityHomeFragment_.class.getName());
        intent.putExtra("CommunityHomeFragment.TAB", 1);
        intent.putExtra("CommunityHomeFragment.SHOW_BACK", true);
        startActivity(intent);
    }


    private View.OnClickListener shareLookListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sharing waits for the avatar to load as a 72 by 72 bitmap through Glide; the dialog
            // is built only in onResourceReady.
            if (salesBizCard != null) {
                Glide.with(getApplicationContext()).load(UserManager.getInstance().getSalesPerformance().getSalesAvater()).asBitmap().into(new SimpleTarget<Bitmap>(72, 72) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        String sharePageUrl = CyvaToConfiguration_.getInstance_(MyCardActivity.this).getShareConfig(CyvaToApplication_.currentEnvironment).get("host");
                        // Builds the link from the configured host for the current environment.
                        // For example, user id 42 gives host + "/share/sales/42?isShare=true".
                        sharePageUrl = sharePageUrl + "/share/sales/" + salesBizCard.getUserId() + "?isShare=true";

                        String title = "欢迎来理亿理找我，体验专属理财师服务";
                        String wbText = "欢迎来理亿理找我，体验专属理财师服务，点击查看：";
                        String description = "";
                        // The description uses "name - bio" when a bio exists, and otherwise falls
                        // back to the fixed text below.
                        if (salesBizCard.getBio() != null && salesBizCard.getBio().length() > 0) {
                            description = salesBizCard.getUserName() + " - " + salesBizCard.getBio();
                        } else {
                            description = salesBizCard.getUserName() + " - " + "一生能够积累多少财富，不取决于你能赚多少，而取决于你如何理财";
                        }
                        showShareDialog(description, title, wbText, title, sharePageUrl, new UMImage(MyCardActivity.this, resource));
                    }
                });

            }

        }
    };

}
