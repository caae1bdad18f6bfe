/*
 * Lets the signed-in salesperson edit their business card. loadData fetches the card on a
 * background thread, and initView fills the screen from the card's named attributes, keeping each
 * Attribute in a field so that later edits can send its attribute id and option ids. Deleting a
 * work or education entry, picking a gender and changing the avatar call SalesApi.updateSales
 * directly from @Background methods, then @UiThread methods redraw the views and post EventBus
 * events. Other edits open FragmentActivity with a fragment class name and string-keyed extras.
 * Changes come back as EventBusType events handled in onEventMainThread, which works because
 * initViews registers with EventBus and onDestroy unregisters.
 */
package com.talraria.android.activity.sales.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fleetlabs.library.upload.UploadCallback;
import com.fleetlabs.library.upload.UploaderManager;
import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.activity.sales.shop.AdCropActivity_;
import com.talraria.android.fragment.sales.account.AddExperienceFragment;
import com.talraria.android.fragment.sales.account.AddExperienceFragment_;
import com.talraria.android.fragment.sales.account.AddTextFragment;
import com.talraria.android.fragment.sales.account.AddTextFragment_;
import com.talraria.android.fragment.sales.account.SelectQualificationFragment_;
import com.talraria.android.fragment.sales.account.SkilledTagListFragment_;
import com.talraria.android.helper.ComparatorEducation;
import com.talraria.android.helper.ComparatorWorkExperience;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.CardEducationExperienceModel;
import com.talraria.android.model.CardWorkExperienceModel;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.base.ToolbarTransparent;
import com.talraria.android.view.common.ForwardItemView;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.FileApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Attribute;
import com.cyvato.spfs.client.model.AttributeOption;
import com.cyvato.spfs.client.model.EditedAttribute;
import com.cyvato.spfs.client.model.FileUpToken;
import com.cyvato.spfs.client.model.SalesBizCard;
import com.cyvato.spfs.client.model.UpdateSalesBody;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_card_edit)
public class MyCardEditActivity extends BaseActivity {


    public static final int REQUEST_CODE_UPDATE_PIC = 1;
    public static final String BIZ_CARD = "MyCardEditActivity.biz_card";
    /**
     * Set to this in initViews and used for inflating rows and showing dialogs, so it is null
     * until the views have been injected.
     */
    private Context mContext;
    public static String QUALIFICATION = "MyCardEditActivity.QUALIFICATION";
    @ViewById
    LinearLayout llExperience, llExperienceNoData;
    @ViewById
    LinearLayout llEducation, llEducationNoData;
    @ViewById
    ToolbarTransparent toolbar;
    @ViewById
    NestedScrollView mScrollView;
    @ViewById
    CircleImageView civAvatar;
    @ViewById
    TextView tvName, tvTel, tvRecommendCode, tvActiveDays, tvArticleCount, tvGender, tvPersonalPoint;
    @ViewById
    ForwardItemView fivSkilledField, fivBio, fivBriefProfile;
    @ViewById
    LinearLayout llTagView;
    @ViewById
    RelativeLayout rlAddQualifiedCredential, rlPersonalPoint;
    @ViewById
    TextView tvAddQualifiedCredential;
    /**
     * Stays null until loadData succeeds; the scroll listener and fivBioOnClick check for null,
     * but the CARD_BIO event branch does not.
     */
    private SalesBizCard salesBizCard;
    /**
     * Lists that mirror the JSON stored in the qualification, work and education attributes; the
     * experience lists are kept in comparator order, so row positions refer to the sorted order.
     */
    private List<AttributeOption> cardQualificationList = new ArrayList<>();
    private List<CardWorkExperienceModel> cardWorkExperienceList = new ArrayList<>();
    private List<CardEducationExperienceModel> cardEducationExperienceList = new ArrayList<>();
    /**
     * Copies taken just before a row is removed, so that a failed updateSales call can put the
     * list back.
     */
    private List<CardWorkExperienceModel> workExperienceBeforeRemove;
    private List<CardEducationExperienceModel> educationExperienceBeforeRemove;
    /**
     * Assigned in initView by matching attribute names and left null when the card has no such
     * attribute; most click handlers return early on null, and the update methods read
     * options.get(0) of these attributes for the option id.
     */
    private Attribute avatarAttribute, genderAttribute, personalProfile, qualificationAttribute, workAttribute,
            educationAttribute, skilledField, personalPoint;


    /**
     * Runs once the views are injected. loadData only queues background work, so the listener and
     * toolbar setup below run before any card data arrives.
     */
    @AfterViews
    void initViews() {
        mContext = this;
        loadData();
        EventBus.getDefault().register(this);
        toolbar.initDefaultLeft(this);
        toolbar.initCenterTitle("编辑名片");
        toolbar.setTitleMaxEms();
        // Fades the toolbar as the page scrolls: it starts white-styled over the header, fades
        // out, then fades back in dark-styled with the user's name as the title.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int temp;
                // temp grows with scroll and is capped at the 255 alpha limit; for example,
                // scrollY 300 gives 136, and any scrollY of 561 or more gives 255.
                if (scrollY > 0) {
                    temp = (int) (scrollY / 2.2);
                    if (temp >= 255) {
                        temp = 255;
                    }
                } else {
                    temp = 0;
                }
                final float tempFloat = temp;
                //设置Toolbar透明度
                int newColor = Color.argb((int) tempFloat, 255, 255, 255);
                toolbar.setBackgroundColor(newColor);
                // Past 123 the formula reduces to 1 - (255 - temp) / 122, so temp 150 gives about
                // 0.14 and temp 255 gives 1, a fully visible dark toolbar.
                if (temp > 123) {
                    toolbar.setAlpha(1 - (105 - (temp - 150)) / 122.0f);
                    toolbar.setTitleTextColor(R.color.text_black);
                    toolbar.setIvBack(R.mipmap.nav_back);
                    toolbar.initCenterTitle(salesBizCard != null ? salesBizCard.getUserName() : "");
                    toolbar.setSplitLineVisible(true);
                } else {
                    // Below the threshold the alpha falls linearly from 1 at temp 0 to 0 at temp
                    // 123, hiding the white-styled toolbar before the style switches.
                    toolbar.setAlpha(1 - temp / 123.0f);
                    toolbar.setTitleTextColor(R.color.common_white);
                    toolbar.setIvBack(R.mipmap.nav_back_white);
                    toolbar.initCenterTitle(R.string.title_edit_card);
                    toolbar.setSplitLineVisible(false);
                }
            }
        });
    }

    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        try {
            salesBizCard = salesApi.getSalesBizCard(UserManager.getInstance().getCurrentProfileId());
            initView();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }


    /**
     * The null check covers calls made before the fetch has succeeded.
     */
    @UiThread
    void initView() {
        if (salesBizCard != null) {
            CustomerUtil.showTag(llTagView, salesBizCard.getIsInstitutionAuthed(), salesBizCard.getIsPlatformAuthed());
            tvName.setText(salesBizCard.getUserName());
            tvTel.setText(salesBizCard.getMobile());
            tvRecommendCode.setText(salesBizCard.getReferCode());
            tvActiveDays.setText(String.valueOf(salesBizCard.getActiveDays()));
            tvArticleCount.setText(String.valueOf(salesBizCard.getArticleCount()));
            fivBio.getLeftTextView().setTextColor(getResources().getColor(R.color.text_black_card));
            fivBriefProfile.getLeftTextView().setTextColor(getResources().getColor(R.color.text_black_card));
            fivSkilledField.getLeftTextView().setTextColor(getResources().getColor(R.color.text_black_card));
            fivBio.getRightTextView().setHint(R.string.no_data_card);
            fivBio.getRightTextView().setHintTextColor(getResources().getColor(R.color.text_hint));
            fivBriefProfile.getRightTextView().setHint(R.string.no_data_card);
            fivBriefProfile.getRightTextView().setHintTextColor(getResources().getColor(R.color.text_hint));
            fivSkilledField.getRightTextView().setHint(R.string.no_data_card);
            fivSkilledField.getRightTextView().setHintTextColor(getResources().getColor(R.color.text_hint));
            // Each attribute is matched by exact name and unknown names are skipped. For
            // single-value attributes the shown text is the content of the first valued option, or
            // "" when there is none.
            List<Attribute> attributes = salesBizCard.getAttributes();
            for (Attribute attribute : attributes) {
                if (!StringUtil.isEmpty(attribute.getName())) {
                    if (attribute.getName().equals("avatar")) {
                        // The avatar attribute's content is passed to ImageHelper.load as the
                        // image source.
                        ImageHelper.load(attribute.getValuedOptions() != null && attribute.getValuedOptions().size() > 0 ? attribute.getValuedOptions().get(0).getContent() : "", civAvatar);
                        avatarAttribute = attribute;
                    } else if (attribute.getName().equals("personal_profile")) {
                        fivBriefProfile.setRightText(attribute.getValuedOptions() != null && attribute.getValuedOptions().size() > 0 ? attribute.getValuedOptions().get(0).getContent() : "");
                        personalProfile = attribute;
                    } else if (attribute.getName().equals("gender")) {
                        tvGender.setText(attribute.getValuedOptions() != null && attribute.getValuedOptions().size() > 0 ? attribute.getValuedOptions().get(0).getContent() : "");
                        genderAttribute = attribute;
                    } else if (attribute.getName().equals("learn_experience")) {
                        educationAttribute = attribute;
                        // The education entries are stored as one JSON array string in the first
                        // valued option's content; initLearnExperienceView parses it.
                        initLearnExperienceView(attribute.getValuedOptions() != null && attribute.getValuedOptions().size() > 0 ? attribute.getValuedOptions().get(0).getContent() : "");
                    } else if (attribute.getName().equals("work_experience")) {
                        workAttribute = attribute;
                        initWorkExperienceView(attribute.getValuedOptions() != null && attribute.getValuedOptions().size() > 0 ? attribute.getValuedOptions().get(0).getContent() : "");
                    } else if (attribute.getName().equals("professional_qualification")) {
                        qualificationAttribute = attribute;
                        // The valued options are turned back into JSON so initQualifiedView can
                        // share its parse path with the event handler; a null list becomes the
                        // text "null".
                        initQualifiedView(JsonUtil.getGson().toJson(attribute.getValuedOptions()));
                    } else if (attribute.getName().equals("field")) {
                        skilledField = attribute;
                        initSkilledField(attribute.getValuedOptions());
                    } else if (attribute.getName().equals("viewpoint")) {
                        tvPersonalPoint.setText(attribute.getValuedOptions() != null && attribute.getValuedOptions().size() > 0 ? attribute.getValuedOptions().get(0).getContent() : "");
                        personalPoint = attribute;
                    }

                }

            }
            // Bio comes from the card itself, not from an attribute, so it is set after the loop.
            fivBio.setRightText(salesBizCard.getBio());
        }

    }

    /**
     * Parses the JSON array, sorts it with ComparatorEducation, and replaces
     * cardEducationExperienceList with the sorted result. One row is then inflated per entry, with
     * delete and edit handlers bound to that entry. Empty content returns early and leaves both
     * the old list and the old rows in place.
     */
    private void initLearnExperienceView(String content) {
        if (!StringUtil.isEmpty(content)) {
            // Clearing first lets this method rebuild the section many times (after a delete or an
            // event) without adding duplicate rows.
            llEducation.removeAllViews();
            cardEducationExperienceList = JsonUtil.getGson().fromJson(content, new TypeToken<List<CardEducationExperienceModel>>() {
            }.getType());
            ComparatorEducation comparatorEducation = new ComparatorEducation();
            Collections.sort(cardEducationExperienceList, comparatorEducation);
            for (int i = 0; i < cardEducationExperienceList.size(); i++) {
                final CardEducationExperienceModel cardEducationExperienceModel = cardEducationExperienceList.get(i);
                // Inflated with a null parent and then added to llEducation below.
                RelativeLayout qualifiedView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.list_item_card_edit, null);
                RelativeLayout rlEdit = (RelativeLayout) qualifiedView.findViewById(R.id.rlEdit);
                ImageView ivDelete = (ImageView) qualifiedView.findViewById(R.id.ivDelete);
                TextView tvContent = (TextView) qualifiedView.findViewById(R.id.tvContent);
                tvContent.setText(cardEducationExperienceModel.getUniversity());
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogWrapper.confirm(mContext, getString(R.string.txt_confirm_to_delete_something) + cardEducationExperienceModel.getUniversity() + "\"", new DialogWrapper.OnClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Only which == 1 from the confirm dialog goes on to delete; any
                                // other value does nothing.
                                if (which == 1) {
                                    LoadingDialog.showDialog(mContext);
                                    // The snapshot must be taken before the remove, because
                                    // updateEducationExperience restores it if the server call
                                    // fails.
                                    educationExperienceBeforeRemove = new ArrayList<>(cardEducationExperienceList);
                                    // Removes the entry this row was built from. The row view
                                    // itself stays until a successful update rebuilds the section.
                                    cardEducationExperienceList.remove(cardEducationExperienceModel);
                                    // Runs in the background; the loading dialog shown above is
                                    // hidden in that method's finally block.
                                    updateEducationExperience();
                                }
                            }
                        });
                    }
                });
                // The index is the entry's position in the sorted list and is sent to the editor
                // as AddExperienceFragment.position.
                final int index = i;
                rlEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editEducationExperience(index, JsonUtil.getGson().toJson(cardEducationExperienceModel));
                    }
                });
                llEducation.addView(qualifiedView);
            }
        }
    }

    /**
     * Same flow as initLearnExperienceView, but for work entries sorted with
     * ComparatorWorkExperience and labelled by company.
     */
    private void initWorkExperienceView(String content) {
        if (!StringUtil.isEmpty(content)) {
            llExperience.removeAllViews();
            cardWorkExperienceList = JsonUtil.getGson().fromJson(content, new TypeToken<List<CardWorkExperienceModel>>() {
            }.getType());
            ComparatorWorkExperience comparatorWorkExperience = new ComparatorWorkExperience();
            Collections.sort(cardWorkExperienceList, comparatorWorkExperience);
            for (int i = 0; i < cardWorkExperienceList.size(); i++) {
                final CardWorkExperienceModel cardWorkExperienceModel = cardWorkExperienceList.get(i);
                RelativeLayout qualifiedView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.list_item_card_edit, null);
                RelativeLayout rlEdit = (RelativeLayout) qualifiedView.findViewById(R.id.rlEdit);
                ImageView ivDelete = (ImageView) qualifiedView.findViewById(R.id.ivDelete);
                TextView tvContent = (TextView) qualifiedView.findViewById(R.id.tvContent);
                tvContent.setText(cardWorkExperienceModel.getCompany());
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogWrapper.confirm(mContext, getString(R.string.txt_confirm_to_delete_something) + cardWorkExperienceModel.getCompany() + "\"", new DialogWrapper.OnClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (which == 1) {
                                    LoadingDialog.showDialog(mContext);
                                    workExperienceBeforeRemove = new ArrayList<>(cardWorkExperienceList);
                                    // Removes the entry this row was built from; the visible row
                                    // stays until updateWorkExperience succeeds and the section is
                                    // rebuilt.
                                    cardWorkExperienceList.remove(cardWorkExperienceModel);
                                    updateWorkExperience();
                                }
                            }
                        });
                    }
                });

                // Position within the sorted cardWorkExperienceList, passed along with the entry's
                // JSON when the row is tapped.
                final int index = i;
                rlEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editWorkExperience(index, JsonUtil.getGson().toJson(cardWorkExperienceModel));
                    }
                });
                llExperience.addView(qualifiedView);
            }
        }
    }


    /**
     * Takes a JSON array of AttributeOption, stores it in cardQualificationList and in
     * qualificationAttribute's valued options, and shows the contents joined by a full-width
     * semicolon; for example, contents A and B give "A；B". Both branches write to
     * qualificationAttribute, so it must already be set.
     */
    private void initQualifiedView(String content) {
        if (!StringUtil.isEmpty(content) && !content.equals("[]") && !content.equals("null")) {
            cardQualificationList = JsonUtil.getGson().fromJson(content, new TypeToken<List<AttributeOption>>() {
            }.getType());
            // Keeping the attribute in step means editQualifiedCredential sends the current
            // selection as SelectQualificationFragment.CONTENT.
            qualificationAttribute.setValuedOptions(cardQualificationList);
            String qualification = "";
            for (int i = 0; i < cardQualificationList.size(); i++) {
                qualification += cardQualificationList.get(i).getContent() + "；";
            }
            // Drops the separator after the last item, which the loop always adds.
            if (qualification.endsWith("；")) {
                qualification = qualification.substring(0, qualification.length() - 1);
            }
            tvAddQualifiedCredential.setText(qualification);
        } else {
            // For "[]" Gson gives an empty list, and for "null" it gives null; either way the
            // label is cleared.
            cardQualificationList = JsonUtil.getGson().fromJson(content, new TypeToken<List<AttributeOption>>() {
            }.getType());
            qualificationAttribute.setValuedOptions(cardQualificationList);
            tvAddQualifiedCredential.setText("");

        }
    }


    /**
     * Shows the skilled-field contents joined by "；" without a trailing separator; for example,
     * contents X, Y, Z give "X；Y；Z". A null or empty list clears the row text.
     */
    private void initSkilledField(List<AttributeOption> valueOptions) {
        if (valueOptions != null && valueOptions.size() > 0) {
            String field = "";
            for (AttributeOption value : valueOptions) {
                field += value.getContent() + "；";
            }
            if (field.endsWith("；")) {
                field = field.substring(0, field.length() - 1);
            }
            fivSkilledField.setRightText(field);
        } else {
            fivSkilledField.setRightText("");
        }
    }


    /**
     * Sends the whole remaining work list back to the server. The body holds one EditedAttribute
     * for workAttribute, whose single option carries the list as JSON in its content and uses the
     * attribute's first option id. workAttribute must have at least one option.
     */
    @Background
    void updateWorkExperience() {
        // Serialized after the remove in the delete handler, so the sent JSON no longer holds the
        // deleted entry.
        String workExperience = JsonUtil.getGson().toJson(cardWorkExperienceList);
        AttributeOption attribute = new AttributeOption();
        List<AttributeOption> attributes = new ArrayList<>();
        List<EditedAttribute> body = new ArrayList<>();
        EditedAttribute edit = new EditedAttribute();
        SalesApi salesApi = new SalesApi();
        UpdateSalesBody updateSalesBody = new UpdateSalesBody();
        attribute.setContent(workExperience);
        attribute.setOptionId(workAttribute.getOptions().get(0).getOptionId());
        attributes.add(attribute);
        edit.setOptions(attributes);
        edit.setAttributeId(workAttribute.getAttributeId());
        body.add(edit);
        updateSalesBody.setAttributes(body);
        try {
            salesApi.updateSales(updateSalesBody);
            DialogWrapper.toast(getString(R.string.e_msg_remove_successfully));
            // The same JSON that was sent is handed to the UI thread, so the rebuilt rows match
            // what the server accepted.
            setUpdateWorkExperienceResult(workExperience);
        } catch (ApiException e) {
            // Restores the pre-delete list. No rows were removed from the screen, so the view
            // still matches this list.
            cardWorkExperienceList = workExperienceBeforeRemove;
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Hides the loading dialog shown by the delete confirmation on both success and
            // failure.
            LoadingDialog.hideDialog();
        }
    }


    /**
     * Education version of updateWorkExperience: the remaining entries are sent as JSON in one
     * option of educationAttribute, using its first option id.
     */
    @Background
    void updateEducationExperience() {
        String educationExperience = JsonUtil.getGson().toJson(cardEducationExperienceList);
        SalesApi salesApi = new SalesApi();
        AttributeOption attribute = new AttributeOption();
        List<AttributeOption> attributes = new ArrayList<>();
        List<EditedAttribute> body = new ArrayList<>();
        EditedAttribute edit = new EditedAttribute();
        UpdateSalesBody updateSalesBody = new UpdateSalesBody();
        attribute.setContent(educationExperience);
        attribute.setOptionId(educationAttribute.getOptions().get(0).getOptionId());
        attributes.add(attribute);
        edit.setAttributeId(educationAttribute.getAttributeId());
        edit.setOptions(attributes);
        body.add(edit);
        updateSalesBody.setAttributes(body);
        try {
            salesApi.updateSales(updateSalesBody);
            DialogWrapper.toast(getString(R.string.e_msg_remove_successfully));
            setUpdateEducationExperienceResult(educationExperience);
        } catch (ApiException e) {
            // Puts back the pre-delete list; the section was never rebuilt, so the deleted row is
            // still on screen.
            cardEducationExperienceList = educationExperienceBeforeRemove;
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }


    /**
     * Redraws the qualification label from the current list and posts the full list as
     * CARD_QUALIFIED_ALL; this activity's event switch does not handle that id.
     */
    @UiThread
    void setUpdateQualifiedResult() {
        initQualifiedView(JsonUtil.getGson().toJson(cardQualificationList));
        EventBus.getDefault().post(new EventBusType(EventBusType.CARD_QUALIFIED_ALL, JsonUtil.getGson().toJson(cardQualificationList)));
    }

    /**
     * Rebuilds the work rows, then posts the re-sorted list. Because this activity is registered,
     * its own onEventMainThread also receives CARD_WORK_EXPERIENCE and rebuilds the rows again
     * from the same data.
     */
    @UiThread
    void setUpdateWorkExperienceResult(String content) {
        initWorkExperienceView(content);
        EventBus.getDefault().post(new EventBusType(EventBusType.CARD_WORK_EXPERIENCE, JsonUtil.getGson().toJson(cardWorkExperienceList)));
    }

    /**
     * Same as the work variant: the posted CARD_SCHOOL_EXPERIENCE also comes back to this
     * activity's handler and rebuilds the rows once more.
     */
    @UiThread
    void setUpdateEducationExperienceResult(String content) {
        initLearnExperienceView(content);
        EventBus.getDefault().post(new EventBusType(EventBusType.CARD_SCHOOL_EXPERIENCE, JsonUtil.getGson().toJson(cardEducationExperienceList)));

    }

    /**
     * EventBus 2 calls onEventMainThread on the main thread for each posted EventBusType. The
     * payload's toString() is read as either JSON or plain text, depending on the id.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.CARD_QUALIFIED_ADD:
                // The payload is a JSON array of AttributeOption, handled the same way as the data
                // loaded in initView.
                initQualifiedView(event.getObj().toString());
                break;
            case EventBusType.CARD_WORK_EXPERIENCE:
                // When the payload is non-empty, initWorkExperienceView parses the same text again
                // and replaces this field with its sorted list, so this first assignment only
                // stands for an empty payload.
                cardWorkExperienceList = JsonUtil.getGson().fromJson(event.getObj().toString(), new TypeToken<List<CardWorkExperienceModel>>() {
                }.getType());
                initWorkExperienceView(event.getObj().toString());
                break;
            case EventBusType.CARD_SCHOOL_EXPERIENCE:
                cardEducationExperienceList = JsonUtil.getGson().fromJson
                        (event.getObj().toString(), new TypeToken<List<CardEducationExperienceModel>>() {
                        }.getType());
                initLearnExperienceView(event.getObj().toString());

                break;
            case EventBusType.CARD_SKILLED_FIELD:
                // The payload is a whole Attribute in JSON and replaces the cached one, so the
                // next fivSkilledFieldOnClick sends the updated attribute.
                skilledField = JsonUtil.getGson().fromJson(event.getObj().toString(), Attribute.class);
                if (skilledField != null) {
                    initSkilledField(skilledField.getValuedOptions());
                }
                break;
            case EventBusType.CARD_BIO:
                fivBio.setRightText(event.getObj().toString());
                // Also updating the model lets fivBioOnClick pre-fill the editor with the new
                // text.
                salesBizCard.setBio(event.getObj().toString());
                break;
            case EventBusType.CARD_PERSONAL_PROFILE:
                fivBriefProfile.setRightText(event.getObj().toString());
                // Writes the new text into the cached attribute's first valued option, so the
                // editor opened next pre-fills the new value. With no valued option, a one-element
                // list holding only the content is set.
                if (personalProfile != null && personalProfile.getValuedOptions() != null && personalProfile.getValuedOptions().size() > 0) {
                    personalProfile.getValuedOptions().get(0).setContent(event.getObj().toString());
                } else {
                    List<AttributeOption> options = new ArrayList<>();
                    AttributeOption attributeOption = new AttributeOption();
                    attributeOption.setContent(event.getObj().toString());
                    options.add(attributeOption);
                    personalProfile.setValuedOptions(options);
                }
                break;
            case EventBusType.CARD_PERSONAL_POINT:
                tvPersonalPoint.setText(event.getObj().toString());
                // Same in-place update as the personal profile branch, applied to the viewpoint
                // attribute.
                if (personalPoint != null && personalPoint.getValuedOptions() != null && personalPoint.getValuedOptions().size() > 0) {
                    personalPoint.getValuedOptions().get(0).setContent(event.getObj().toString());
                } else {
                    List<AttributeOption> options = new ArrayList<>();
                    AttributeOption attributeOption = new AttributeOption();
                    attributeOption.setContent(event.getObj().toString());
                    options.add(attributeOption);
                    personalPoint.setValuedOptions(options);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Offers the titles from R.array.get_image. The listeners are added gallery first, then
     * camera; both start AdCropActivity_ for REQUEST_CODE_UPDATE_PIC and differ only in the ACTION
     * extra.
     */
    @Click(R.id.civAvatar)
    void civAvatarOnClick() {
        String[] titles = getResources().getStringArray(R.array.get_image);
        final ArrayList<View.OnClickListener> onClickListeners = new ArrayList<>();
        onClickListeners.add(onClickListenerImage);
        onClickListeners.add(onClickListenerPhoto);
        DialogWrapper.multiSelect(this, titles, onClickListeners);
    }

    /**
     * Lists every option of the gender attribute by content. The tapped index picks the same
     * option, whose id and content updateGender sends.
     */
    @Click(R.id.llGender)
    void llGenderOnClick() {
        if (genderAttribute != null) {
            final List<AttributeOption> options = genderAttribute.getOptions();
            String[] genders = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                genders[i] = options.get(i).getContent();
            }
            new MaterialDialog.Builder(mContext).items(genders).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    // Hidden again in updateGender's finally block, whether the call succeeds or
                    // fails.
                    LoadingDialog.showDialog(mContext);
                    updateGender(genderAttribute.getAttributeId(), options.get(which).getOptionId(), options.get(which).getContent());
                }
            }).show();
        }
    }

    /**
     * Opens AddTextFragment inside FragmentActivity to edit the profile, with a length limit of 2
     * to 40, the current text, and the attribute and first option ids. The extra keys are string
     * literals that must match what the fragment reads. onEventMainThread handles
     * CARD_PERSONAL_PROFILE for this row.
     */
    @Click(R.id.fivBriefProfile)
    void fivBriefProfileOnClick() {
        if (personalProfile != null) {
            Intent intent = new Intent(MyCardEditActivity.this, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddTextFragment_.class.getName());
            intent.putExtra("AddTextFragment.toolbar_title", getString(R.string.txt_edit_profile));
            intent.putExtra("AddTextFragment.CONTENT_HINT", getString(R.string.txt_content_length_between_2_and_40));
            intent.putExtra("AddTextFragment.content_validation_min", 2);
            intent.putExtra("AddTextFragment.content_validation_max", 40);
            intent.putExtra("AddTextFragment.content", fivBriefProfile.getRightText().toString());
            intent.putExtra("AddTextFragment.type", AddTextFragment.TYPE_PERSONAL_PROFILE);
            intent.putExtra("AddTextFragment.OPTION_ID", personalProfile.getOptions().get(0).getOptionId());
            intent.putExtra("AddTextFragment.ATTRIBUTE_ID", personalProfile.getAttributeId());
            startActivity(intent);
        }
    }

    /**
     * Same editor for the viewpoint, with limits of 1 to 140 and the trimmed current text;
     * onEventMainThread handles CARD_PERSONAL_POINT for this row.
     */
    @Click(R.id.rlPersonalPoint)
    void rlPersonalPointOnClick() {
        if (personalPoint != null) {
            Intent intent = new Intent(MyCardEditActivity.this, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddTextFragment_.class.getName());
            intent.putExtra("AddTextFragment.toolbar_title", getString(R.string.txt_view_point));
            intent.putExtra("AddTextFragment.CONTENT_HINT", getString(R.string.txt_content_length_between_1_and_140));
            intent.putExtra("AddTextFragment.content_validation_min", 1);
            intent.putExtra("AddTextFragment.content_validation_max", 140);
            intent.putExtra("AddTextFragment.content", tvPersonalPoint.getText().toString().trim());
            intent.putExtra("AddTextFragment.type", AddTextFragment.TYPE_PERSONAL_POINT);
            intent.putExtra("AddTextFragment.OPTION_ID", personalPoint.getOptions().get(0).getOptionId());
            intent.putExtra("AddTextFragment.ATTRIBUTE_ID", personalPoint.getAttributeId());
            startActivity(intent);
        }
    }

    @Click(R.id.rlAddQualifiedCredential)
    void rlAddQualifiedCredentialOnClick() {
        // editQualifiedCredential is @UiThread, so this posts the work to the main thread.
        editQualifiedCredential();
    }

    /**
     * Opens the experience editor in add mode: it passes the current list but no position,
     * editContent or isEdit extra, which the edit methods below do pass.
     */
    @Click(R.id.rlAddWorkExperience)
    void rlAddWorkExperienceOnClick() {
        if (workAttribute == null) return;
        Intent intent = new Intent(MyCardEditActivity.this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddExperienceFragment_.class.getName());
        intent.putExtra("AddExperienceFragment.type", AddExperienceFragment.COMPANY);
        intent.putExtra("AddExperienceFragment.original_data", JsonUtil.getGson().toJson(cardWorkExperienceList));
        intent.putExtra("AddExperienceFragment.OPTION_ID", workAttribute.getOptions().get(0).getOptionId());
        intent.putExtra("AddExperienceFragment.ATTRIBUTE_ID", workAttribute.getAttributeId());
        startActivity(intent);
    }

    /**
     * Add-mode counterpart for education entries, sent as AddExperienceFragment.SCHOOL.
     */
    @Click(R.id.rlEducationExperience)
    void rlEducationExperienceOnClick() {
        if (educationAttribute == null) return;
        Intent intent = new Intent(MyCardEditActivity.this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddExperienceFragment_.class.getName());
        intent.putExtra("AddExperienceFragment.type", AddExperienceFragment.SCHOOL);
        intent.putExtra("AddExperienceFragment.original_data", JsonUtil.getGson().toJson(cardEducationExperienceList));
        intent.putExtra("AddExperienceFragment.OPTION_ID", educationAttribute.getOptions().get(0).getOptionId());
        intent.putExtra("AddExperienceFragment.ATTRIBUTE_ID", educationAttribute.getAttributeId());
        startActivity(intent);
    }

    /**
     * Passes all selectable options and the current selection as separate JSON extras, so the
     * fragment can show the choices with the current ones picked.
     */
    @UiThread
    void editQualifiedCredential() {
        if (qualificationAttribute != null) {
            Intent intent = new Intent(MyCardEditActivity.this, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", SelectQualificationFragment_.class.getName());
            intent.putExtra("SingleChoiceListFragment.TITLE", qualificationAttribute.getDisplayName());
            intent.putExtra("SingleChoiceListFragment.OPTIONS", JsonUtil.getGson().toJson(qualificationAttribute.getOptions()));
            intent.putExtra("SelectQualificationFragment.CONTENT", JsonUtil.getGson().toJson(qualificationAttribute.getValuedOptions()));
            intent.putExtra("SelectQualificationFragment.ATTRIBUTE_ID", qualificationAttribute.getAttributeId());
            startActivity(intent);
        }
    }

    /**
     * Opens the editor in edit mode for one entry: the entry's JSON, its position in the sorted
     * list and the whole list are sent. Unlike the add handler there is no null check on
     * workAttribute, but this is only reached from rows built after it was set.
     */
    @UiThread
    void editWorkExperience(int position, String content) {
        Intent intent = new Intent(MyCardEditActivity.this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddExperienceFragment_.class.getName());
        intent.putExtra("AddExperienceFragment.type", AddExperienceFragment.COMPANY);
        intent.putExtra("AddExperienceFragment.editContent", content);
        intent.putExtra("AddExperienceFragment.position", position);
        intent.putExtra("AddExperienceFragment.isEdit", true);
        intent.putExtra("AddExperienceFragment.original_data", JsonUtil.getGson().toJson(cardWorkExperienceList));
        intent.putExtra("AddExperienceFragment.OPTION_ID", workAttribute.getOptions().get(0).getOptionId());
        intent.putExtra("AddExperienceFragment.ATTRIBUTE_ID", workAttribute.getAttributeId());
        startActivity(intent);
    }

    /**
     * Education counterpart of editWorkExperience, with the SCHOOL type and educationAttribute's
     * ids.
     */
    @UiThread
    void editEducationExperience(int position, String content) {
        Intent intent = new Intent(MyCardEditActivity.this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddExperienceFragment_.class.getName());
        intent.putExtra("AddExperienceFragment.type", AddExperienceFragment.SCHOOL);
        intent.putExtra("AddExperienceFragment.editContent", content);
        intent.putExtra("AddExperienceFragment.position", position);
        intent.putExtra("AddExperienceFragment.isEdit", true);
        intent.putExtra("AddExperienceFragment.original_data", JsonUtil.getGson().toJson(cardEducationExperienceList));
        intent.putExtra("AddExperienceFragment.OPTION_ID", educationAttribute.getOptions().get(0).getOptionId());
        intent.putExtra("AddExperienceFragment.ATTRIBUTE_ID", educationAttribute.getAttributeId());
        startActivity(intent);
    }


    /**
     * Sends one EditedAttribute whose single option has the chosen option id and content. On
     * success it toasts and hands the same option list to setUpdateResult, so the label shows
     * exactly what was sent.
     */
    @Background
    void updateGender(int attributeId, int id, String gender) {
        SalesApi salesApi = new SalesApi();
        UpdateSalesBody updateSalesBody = new UpdateSalesBody();
        List<AttributeOption> attributeOptions = new ArrayList<>();
        List<EditedAttribute> body = new ArrayList<>();
        EditedAttribute edit = new EditedAttribute();
        AttributeOption attributeOption = new AttributeOption();
        attributeOption.setOptionId(id);
        attributeOption.setContent(gender);
        attributeOptions.add(attributeOption);
        edit.setOptions(attributeOptions);
        edit.setAttributeId(attributeId);
        body.add(edit);
        updateSalesBody.setAttributes(body);
        try {
            salesApi.updateSales(updateSalesBody);
            DialogWrapper.toast(getString(R.string.msg_save_gender_successfully));
            setUpdateResult(attributeOptions);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }


    /**
     * Stores the uploaded file's key as the avatar attribute's content, using the avatar
     * attribute's first option id. avatarAttribute must be set, which initView does only when the
     * card has an avatar attribute.
     */
    @Background
    void updateAvatar(String avatar) {
        AccountApi accountApi = new AccountApi();
        SalesApi salesApi = new SalesApi();
        UpdateSalesBody updateSalesBody = new UpdateSalesBody();
        List<AttributeOption> attributeOptions = new ArrayList<>();
        List<EditedAttribute> body = new ArrayList<>();
        EditedAttribute edit = new EditedAttribute();
        AttributeOption attributeOption = new AttributeOption();
        attributeOption.setContent(avatar);
        attributeOption.setOptionId(avatarAttribute.getOptions().get(0).getOptionId());
        attributeOptions.add(attributeOption);
        edit.setOptions(attributeOptions);
        edit.setAttributeId(avatarAttribute.getAttributeId());
        body.add(edit);
        updateSalesBody.setAttributes(body);
        try {
            salesApi.updateSales(updateSalesBody);
            // Both refreshes must finish before setUpdateAvatarResult, which reads the avatar from
            // the refreshed profile in UserManager. An ApiException in either refresh skips the UI
            // update even though updateSales already succeeded.
            UserManager.getInstance().setProfile(accountApi.getProfile());
            UserManager.getInstance().setSalesPerformance(salesApi.getSalesPerformance());
            setUpdateAvatarResult();
            DialogWrapper.toast(getString(R.string.e_msg_update_successfully));
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }


    /**
     * Loads the avatar from the profile that updateAvatar just refreshed and posts CARD_AVATAR
     * with an empty payload; the default branch of this activity's switch ignores that id.
     */
    @UiThread
    void setUpdateAvatarResult() {
        ImageHelper.load(mContext, UserManager.getInstance().getProfile().getUserAvatar(), civAvatar);
        EventBus.getDefault().post(new EventBusType(EventBusType.CARD_AVATAR, ""));
    }

    @UiThread
    void setUpdateResult(List<AttributeOption> options) {
        // Reads the first option, which updateGender always supplies as a one-element list.
        tvGender.setText(options.get(0).getContent());
        EventBus.getDefault().post(new EventBusType(EventBusType.CARD_GENDER, JsonUtil.getGson().toJson(options)));
    }

    /**
     * The bio editor gets a limit of 2 to 20 and no option or attribute id, since bio is a field
     * of the card rather than an attribute. onEventMainThread handles CARD_BIO.
     */
    @Click(R.id.fivBio)
    void fivBioOnClick() {
        if (salesBizCard == null) return;
        Intent intent = new Intent(MyCardEditActivity.this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddTextFragment_.class.getName());
        intent.putExtra("AddTextFragment.toolbar_title", getString(R.string.txt_sign));
        intent.putExtra("AddTextFragment.CONTENT_HINT", getString(R.string.txt_content_length_between_2_and_20));
        intent.putExtra("AddTextFragment.content_validation_min", 2);
        intent.putExtra("AddTextFragment.content_validation_max", 20);
        intent.putExtra("AddTextFragment.content", salesBizCard.getBio());
        intent.putExtra("AddTextFragment.type", AddTextFragment.TYPE_BIO);
        startActivity(intent);
    }

    /**
     * Sends the whole skilled-field attribute as JSON; onEventMainThread replaces the cached
     * attribute when CARD_SKILLED_FIELD arrives.
     */
    @Click(R.id.fivSkilledField)
    void fivSkilledFieldOnClick() {
        if (skilledField != null) {
            Intent intent = new Intent(mContext, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", SkilledTagListFragment_.class.getName());
            intent.putExtra("SkilledTagListFragment.SKILLED_FIELD_ATTRIBUTE", JsonUtil.getGson().toJson(skilledField));
            startActivity(intent);
        }

    }

    /**
     * Gallery source for the avatar: AdCropActivity_ is started with ACTION "action-gallery", and
     * its result arrives in getCropImageOnResult.
     */
    private View.OnClickListener onClickListenerImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyCardEditActivity.this, AdCropActivity_.class);
            intent.putExtra("ACTION", "action-gallery");
            startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
        }
    };

    /**
     * Camera source, which differs from the gallery listener only in the "action-camera" ACTION
     * value.
     */
    private View.OnClickListener onClickListenerPhoto = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyCardEditActivity.this, AdCropActivity_.class);
            intent.putExtra("ACTION", "action-camera");
            startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
        }
    };

    /**
     * Runs in the background. It asks FileApi for an upload token keyed on the file's name, then
     * uploads the file with the token and key as form fields. On success updateAvatar stores the
     * key; on token or upload failure the loading dialog is hidden.
     */
    @Background
    void uploadImage(final String path) {
        LoadingDialog.showDialog(mContext);
        FileApi fileApi = new FileApi();
        try {
            // The "user" argument is passed as-is to getUpToken along with the file name.
            final FileUpToken upToken = fileApi.getUpToken(new File(path).getName(), "user");
            HashMap<String, String> otherParameters = new HashMap<>();
            otherParameters.put("token", upToken.getToken());
            otherParameters.put("key", upToken.getKey());
            UploaderManager.getInstance().upload(path, upToken.getKey(), otherParameters, new UploadCallback() {
                @Override
                public void onSuccess(String filePath) {
                    File file = new File(path);
                    // The local cropped file is deleted once the upload succeeds, and the boolean
                    // result is only logged.
                    Log.d("delete file", String.valueOf(file.delete()));
                    // The key from the token, not a local path, becomes the avatar content.
                    // updateAvatar then hides the loading dialog in its finally block.
                    updateAvatar(upToken.getKey());
                }

                @Override
                public void onProgress(double progress) {
                    Log.i("TAG", "onProgress===" + progress);
                }

                @Override
                public void onFailure(Exception exception) {
                    Log.i("TAG", "onFailure");
                    if (exception != null) {
                        Log.i("TAG", "onFailure===" + exception.toString());
                    }
                    // Upload failure only logs and hides the dialog; no toast is shown, and the
                    // avatar is left unchanged.
                    LoadingDialog.hideDialog();
                }
            });
        } catch (ApiException e) {
            LoadingDialog.hideDialog();
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }

    }

    /**
     * Shows a local image path in the avatar view through ImageUtil.
     */
    @UiThread
    void setImage(String tempPath) {
        ImageUtil.load(mContext, tempPath, civAvatar);
    }

    /**
     * Only RESULT_OK is handled. The cropped file's path is read from the "image-path" extra, so
     * data must be non-null in that case; cancelling does nothing.
     */
    @OnActivityResult(REQUEST_CODE_UPDATE_PIC)
    void getCropImageOnResult(int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String imagePath = data.getStringExtra("image-path");
            uploadImage(imagePath);
        }
    }
}
