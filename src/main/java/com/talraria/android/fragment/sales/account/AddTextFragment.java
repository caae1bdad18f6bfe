/*
 * Single-text editing screen that reads its settings from the hosting activity's intent, shows an
 * EditText with a live length counter, and checks the trimmed text against min and max on save.
 * Bio, personal profile and personal point are sent to the sales API on a background thread.
 * Company, department, position, client note, create-order and declaration-remark types go
 * straight to finishCurrentPage, while recommend text and any other type hand the text back as an
 * activity result. finishCurrentPage broadcasts the text on the EventBus under a tag chosen by
 * type, or sets a result for declaration remarks, then closes the page. Back press and the
 * toolbar's left icon both go through showDialog, which asks for confirmation only when the text
 * differs from the starting content.
 */
package com.talraria.android.fragment.sales.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.CardQualificationModel;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.AttributeOption;
import com.cyvato.spfs.client.model.EditedAttribute;
import com.cyvato.spfs.client.model.UpdateSalesBody;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_add_text)
public class AddTextFragment extends BaseFragment {

    /**
     * Values for the TYPE extra; each one picks the length message and save path in the save
     * handler, and the event tag in finishCurrentPage.
     */
    public static final int TYPE_BIO = 1;
    public static final int TYPE_PERSONAL_PROFILE = 2;
    public static final int TYPE_QUALIFIED = 3;
    public static final int TYPE_COMPANY_SCHOOL = 4;
    public static final int TYPE_DEPARTMENT_COLLEGE = 5;
    public static final int TYPE_POSITION_DEGREE = 6;
    public static final int TYPE_CLIENT_NOTE = 7;
    public static final int TYPE_CREATE_ORDER = 8;
    public static final int TYPE_DECLARATION_ORDER_REMARK = 9;
    public static final int TYPE_PERSONAL_POINT = 16;
    public static final int TYPE_RECOMMEND_TEXT = 17;

    /**
     * Extra keys read in initViews from the activity's intent, not from fragment arguments.
     */
    public static final String TOOLBAR_TITLE = "AddTextFragment.toolbar_title";
    public static final String CONTENT_VALIDATION_MIN = "AddTextFragment.content_validation_min";
    public static final String CONTENT_VALIDATION_MAX = "AddTextFragment.content_validation_max";
    public static final String CONTENT = "AddTextFragment.content";
    public static final String CONTENT_HINT = "AddTextFragment.CONTENT_HINT";
    public static final String TYPE = "AddTextFragment.type";
    public static final String ORIGINAL_DATA = "AddTextFragment.original_data";
    public static final String EDIT_POSITION = "AddTextFragment.position";
    public static final String IS_EDIT = "AddTextFragment.isEdit";
    public static final String ATTRIBUTE_ID = "AddTextFragment.ATTRIBUTE_ID";
    public static final String OPTION_ID = "AddTextFragment.OPTION_ID";

    @ViewById
    Toolbar toolbar;
    private Context mContext;
    private String toolbarTitle;
    @ViewById
    EditText etContent;
    @ViewById
    TextView tvCurrentLength;
    @ViewById
    TextView tvTotalLength;
    private int min;
    private int max;
    /**
     * Starting text; for TYPE_QUALIFIED it is replaced by the parsed model's name, while
     * originalData keeps the raw extra.
     */
    private String content;
    private String originalData;
    private int type;
    private int editPosition;
    private boolean isEdit;
    /**
     * Right-hand save text of the toolbar, enabled only while the field has text.
     */
    private TextView tvSave;

    private CardQualificationModel qualificationModel;
    /**
     * Both default to -1 when the extras are absent and are sent unchanged in attribute updates.
     */
    private int optionId;
    private int attributeId;

    /**
     * Runs once views are bound; every setting comes from the activity intent, so the page
     * reflects whatever the caller put there.
     */
    @AfterViews
    void initViews() {
        mContext = getActivity();
        Intent intent = getActivity().getIntent();
        toolbarTitle = intent.getStringExtra(TOOLBAR_TITLE);
        // Bounds default to 2 and 40 characters when the caller sets no limits.
        min = intent.getIntExtra(CONTENT_VALIDATION_MIN, 2);
        max = intent.getIntExtra(CONTENT_VALIDATION_MAX, 40);
        content = intent.getStringExtra(CONTENT);
        type = intent.getIntExtra(TYPE, 0);
        // Captured before the TYPE_QUALIFIED branch below, so originalData keeps the raw extra
        // even when content is replaced by the name.
        originalData = content;
        editPosition = intent.getIntExtra(EDIT_POSITION, 0);
        isEdit = intent.getBooleanExtra(IS_EDIT, false);
        etContent.setHint(intent.getStringExtra(CONTENT_HINT));
        if (type == TYPE_QUALIFIED && !StringUtil.isEmpty(content)) {
            // For qualifications the content extra holds JSON for a CardQualificationModel, and
            // only its name is put in the editor.
            qualificationModel = JsonUtil.getGson().fromJson(content, CardQualificationModel.class);
            content = qualificationModel.getName();
        }
        attributeId = intent.getIntExtra(ATTRIBUTE_ID, -1);
        optionId = intent.getIntExtra(OPTION_ID, -1);
        toolbar.initDefaultLeft(getActivity());
        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        // Inside a FragmentActivity the hardware back key is routed to the same discard check as
        // the toolbar's left icon.
        if (getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).setOnBackHandleListener(new FragmentActivity.OnBackHandleListener() {
                @Override
                public void onBackPressed() {
                    showDialog();
                }
            }, false);
        }
        // Falls back to the generic edit title when no title extra is given.
        toolbar.initCenter(StringUtil.isEmpty(toolbarTitle) ? getString(R.string.edit) : toolbarTitle, null);
        toolbar.initRight(-1, R.string.txt_save);
        toolbar.setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves only when there was no starting data or the raw text changed; otherwise
                // the page just closes. For example, an original of "abc" left as "abc" closes
                // without any request.
                if (StringUtil.isEmpty(originalData) || !originalData.equals(etContent.getText().toString())) {
                    Intent intent = new Intent();
                    switch (type) {
                        case TYPE_BIO:
                            // Limits apply to the trimmed text: with min 2 and max 40, "  a "
                            // trims to "a", length 1, and shows the message instead of saving. The
                            // message resource is fixed per case, while the limits come from the
                            // intent.
                            if (etContent.getText().toString().trim().length() > max || etContent.getText().toString().trim().length() < min) {
                                DialogWrapper.toast(mContext, getString(R.string.txt_content_length_between_2_and_20));
                            } else {
                                // The loading dialog opens here before the background update; the
                                // update hides it in its finally block whether or not the call
                                // succeeds.
                                LoadingDialog.showDialog(mContext);
                                updateBIO();
                            }
                            break;

                        case TYPE_PERSONAL_PROFILE:
                            if (etContent.getText().toString().trim().length() > max || etContent.getText().toString().trim().length() < min) {
                                DialogWrapper.toast(mContext, getString(R.string.txt_content_length_between_2_and_40));
                            } else {
                                LoadingDialog.showDialog(mContext);
                                updatePersonalProfile();
                            }
                            break;

                        case TYPE_COMPANY_SCHOOL:
                            if (etContent.getText().toString().trim().length() > max || etContent.getText().toString().trim().length() < min) {
                                DialogWrapper.toast(mContext, getString(R.string.txt_content_length_between_2_and_50));
                            } else {
                                finishCurrentPage();
                            }
                            break;
                        case TYPE_DEPARTMENT_COLLEGE:
                            if (etContent.getText().toString().trim().length() > max || etContent.getText().toString().trim().length() < min) {
                                DialogWrapper.toast(mContext, getString(R.string.txt_content_length_between_2_and_30));
                            } else {
                                finishCurrentPage();
                            }
                            break;
                        case TYPE_POSITION_DEGREE:
                            if (etContent.getText().toString().trim().length() > max || etContent.getText().toString().trim().length() < min) {
                                DialogWrapper.toast(mContext, getString(R.string.txt_content_length_between_2_and_30));
                            } else {
                                finishCurrentPage();
                            }
                            break;
                        case TYPE_CLIENT_NOTE:
                            if (etContent.getText().toString().trim().length() > max || etContent.getText().toString().trim().length() < min) {
                                DialogWrapper.toast(mContext, getString(R.string.txt_content_length_between_2_and_140));
                            } else {
                                finishCurrentPage();
                            }
                            break;
                        case TYPE_CREATE_ORDER:
                            if (etContent.getText().toString().trim().length() > max || etContent.getText().toString().trim().length() < min) {
                                DialogWrapper.toast(mContext, getString(R.string.txt_content_length_between_2_and_140));
                            } else {
                                finishCurrentPage();
                            }
                            break;
                        case TYPE_DECLARATION_ORDER_REMARK:
                            if (etContent.getText().toString().trim().length() > max || etContent.getText().toString().trim().length() < min) {
                                DialogWrapper.toast(mContext, getString(R.string.txt_content_length_between_2_and_140));
                            } else {
                                finishCurrentPage();
                            }
                            break;

                        case TYPE_PERSONAL_POINT:
                            if (etContent.getText().toString().trim().length() > max || etContent.getText().toString().trim().length() < min) {
                                DialogWrapper.toast(mContext, getString(R.string.txt_content_length_between_1_and_140));
                            } else {
                                LoadingDialog.showDialog(mContext);
                                updatePersonalPoint();
                            }
                            break;
                        case TYPE_RECOMMEND_TEXT:
                            if (etContent.getText().toString().trim().length() > max || etContent.getText().toString().trim().length() < min) {
                                DialogWrapper.toast(mContext, getString(R.string.e_msg_product_opinion_100));
                            } else {
                                // The trimmed text goes back under the CONTENT key with RESULT_OK,
                                // so the caller reads it in its activity result.
                                intent.putExtra(CONTENT,etContent.getText().toString().trim());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                            break;

                        default:
                            // Reached for TYPE_QUALIFIED, type 0 (no extra) and any value without
                            // a case: the trimmed text is returned to the caller without a length
                            // check.
                            intent.putExtra(CONTENT,etContent.getText().toString().trim());
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            finish();
                            break;
                    }

                } else {
                    finish();
                }
            }
        });
        // Prefills the field with the cursor at the end; when content is empty the counter is not
        // set here.
        if (!StringUtil.isEmpty(content)) {
            etContent.setText(content);
            etContent.setSelection(content.length());
            tvCurrentLength.setText(content.length() + "");
        }
        tvTotalLength.setText(max + "");
        tvSave = toolbar.getRightTextView2();

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher checks the raw length, so whitespace-only text enables save, while
                // the initial state below uses the trimmed text; "  " starts disabled but becomes
                // enabled once typed.
                if (editable == null || editable.length() <= 0) {
                    tvSave.setEnabled(false);
                } else {
                    tvSave.setEnabled(true);
                }
            }
        });
        tvSave.setEnabled(!StringUtil.isEmpty(etContent.getText().toString().trim()));
        showKeyBoard(etContent);
    }

    /** 更新用户资料*/
    @Background
    void updatePersonalProfile() {
        // Runs on a background thread. The body carries one EditedAttribute with attributeId
        // holding one AttributeOption with optionId and the trimmed text. On success it shows a
        // toast and calls finishCurrentPage; an ApiException shows the server's message and keeps
        // the page open.
        SalesApi salesApi = new SalesApi();
        UpdateSalesBody updateSalesBody = new UpdateSalesBody();
        List<AttributeOption> options = new ArrayList<>();
        AttributeOption attribute = new AttributeOption();

        List<EditedAttribute> editedAttributes = new ArrayList<>();
        EditedAttribute edit = new EditedAttribute();

        attribute.setContent(etContent.getText().toString().trim());
        attribute.setOptionId(optionId);
        options.add(attribute);
        edit.setAttributeId(attributeId);
        edit.setOptions(options);
        editedAttributes.add(edit);

        updateSalesBody.setAttributes(editedAttributes);

        try {
            salesApi.updateSales(updateSalesBody);
            DialogWrapper.toast(mContext.getString(R.string.msg_save_profile_successfully));
            finishCurrentPage();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Runs on success and on an ApiException alike, so the dialog opened in the save
            // handler is always closed.
            LoadingDialog.hideDialog();
        }
    }

    /** 更新用户bio*/
    @Background
    void updateBIO() {
        SalesApi salesApi = new SalesApi();
        UpdateSalesBody updateSalesBody = new UpdateSalesBody();
        // Only the bio is set on the body; every other field is left unset.
        updateSalesBody.setBio(etContent.getText().toString().trim());
        try {
            salesApi.updateSales(updateSalesBody);
            DialogWrapper.toast(mContext.getString(R.string.msg_save_bio_successfully));
            finishCurrentPage();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /** 更新个人信息备注*/
    @Background
    void updatePersonalPoint() {
        SalesApi salesApi = new SalesApi();
        UpdateSalesBody updateSalesBody = new UpdateSalesBody();
        List<AttributeOption> options = new ArrayList<>();
        AttributeOption attribute = new AttributeOption();

        List<EditedAttribute> editedAttributes = new ArrayList<>();
        EditedAttribute edit = new EditedAttribute();

        attribute.setContent(etContent.getText().toString().trim());
        attribute.setOptionId(optionId);
        options.add(attribute);
        edit.setAttributeId(attributeId);
        edit.setOptions(options);
        editedAttributes.add(edit);

        updateSalesBody.setAttributes(editedAttributes);

        try {
            salesApi.updateSales(updateSalesBody);
            // From the save handler this runs only for TYPE_PERSONAL_POINT, so the points message
            // is the one shown there.
            if(type == TYPE_PERSONAL_POINT) {
                DialogWrapper.toast(mContext.getString(R.string.msg_save_points_successfully));
            }else{
                DialogWrapper.toast(mContext.getString(R.string.e_msg_save_successfully));
            }
            finishCurrentPage();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    @UiThread
    void finishCurrentPage(){
        // Background updates can finish after the fragment has left its activity; without an
        // activity nothing is posted and the page is not closed.
        if(getActivity() != null) {
            switch (type) {
                case TYPE_BIO:
                    // Listeners match the EventBusType tag, so each type's trimmed text reaches
                    // only the screen that handles that tag.
                    EventBus.getDefault().post(new EventBusType(EventBusType.CARD_BIO, etContent.getText().toString().trim()));
                    break;
                case TYPE_PERSONAL_PROFILE:
                    EventBus.getDefault().post(new EventBusType(EventBusType.CARD_PERSONAL_PROFILE, etContent.getText().toString().trim()));
                    break;
                case TYPE_COMPANY_SCHOOL:
                    EventBus.getDefault().post(new EventBusType(EventBusType.CARD_WORK_COMPANY_SCHOOL, etContent.getText().toString().trim()));
                    break;
                case TYPE_DEPARTMENT_COLLEGE:
                    EventBus.getDefault().post(new EventBusType(EventBusType.CARD_WORK_DEPARTMENT_COLLEGE, etContent.getText().toString().trim()));
                    break;
                case TYPE_POSITION_DEGREE:
                    EventBus.getDefault().post(new EventBusType(EventBusType.CARD_WORK_POSITION_DEGREE, etContent.getText().toString().trim()));
                    break;
                case TYPE_CLIENT_NOTE:
                    EventBus.getDefault().post(new EventBusType(EventBusType.CLIENT_ADD_EDIT_NOTE, etContent.getText().toString().trim()));
                    break;
                case TYPE_CREATE_ORDER:
                    EventBus.getDefault().post(new EventBusType(EventBusType.CREATE_ORDER_EDIT_NOTE, etContent.getText().toString().trim()));
                    break;
                case TYPE_DECLARATION_ORDER_REMARK:
                    // Declaration remarks use a result instead of an event: result code 1, the
                    // value of Activity.RESULT_FIRST_USER, with the text under the key the caller
                    // reads.
                    Intent intent = new Intent();
                    intent.putExtra("DeclarationOrderFragment.REMARK", etContent.getText().toString().trim());
                    getActivity().setResult(1, intent);
                    break;
                case TYPE_PERSONAL_POINT:
                    EventBus.getDefault().post(new EventBusType(EventBusType.CARD_PERSONAL_POINT, etContent.getText().toString().trim()));
                    break;
            }
            // TYPE_QUALIFIED, TYPE_RECOMMEND_TEXT and unknown types match no case here, so they
            // post nothing and only close.
            finish();
        }
    }

    @TextChange(R.id.etContent)
    void etContentTextChange() {
        // The counter shows the trimmed length and turns red outside min to max; with 2 and 40,
        // one character is red, two is gray and 41 is red again.
        tvCurrentLength.setText(String.valueOf(etContent.getText().toString().trim().length()));
        if (etContent.getText().toString().trim().length() > max || etContent.getText().toString().trim().length() < min) {
            tvCurrentLength.setTextColor(getResources().getColor(R.color.common_red));
        } else {
            tvCurrentLength.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }


    /**
     * Hides the keyboard first so it does not stay over the dialog. The trimmed text is compared
     * with content, which for qualifications is the parsed name. A change, or any text when
     * content was empty, asks before discarding; otherwise the page closes at once.
     */
    public void showDialog() {
        hidKeyBoard(etContent);
        if ((!StringUtil.isEmpty(content) && !etContent.getText().toString().trim().equals(content))
                || (StringUtil.isEmpty(content) && etContent.getText().toString().trim().length() > 0)) {
            DialogWrapper.confirm(getActivity(), getString(R.string.e_msg_back_tip_title), getString(R.string.e_msg_back_tip_message)
                    , null, null, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    switch (which) {
                        // Only button 1 closes the page; any other choice leaves the editor open
                        // with its text.
                        case 1:
                            finish();
                            break;
                    }
                }
            });
        } else {
            finish();
        }

    }

}
