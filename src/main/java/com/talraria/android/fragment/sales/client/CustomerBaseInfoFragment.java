/*
 * Shows a sales client's attribute groups and risk-survey questions as editable rows, then sends
 * the edits back through SalesApi. The flow runs initViews, then loadData on a background thread,
 * then initData and initSurvey on the UI thread to build the rows. Picker callbacks write chosen
 * text into those rows and record single-choice picks in editAttributeModels and survey answers in
 * optionIds. The confirm button runs saveData, which reads every row back into EditedAttribute
 * objects and passes them through saveConfirm to updateBaseInfo. Row lookups depend on
 * llBaseInfoContent children sitting in the same order as attributeGroups and their attributes.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.common.FullDateFragment;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.helper.ViewHelper;
import com.talraria.android.model.EditAttributeModel;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.utils.SurveyUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.EditViewWithTitle;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.sales.client.CustomerBaseInfoChild;
import com.talraria.android.view.sales.client.CustomerBaseInfoItem;
import com.talraria.android.view.sales.client.CustomerBaseInfoSurveyItem;
import com.talraria.android.view.sales.client.OptionPickerView;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Attribute;
import com.cyvato.spfs.client.model.AttributeGroup;
import com.cyvato.spfs.client.model.AttributeOption;
import com.cyvato.spfs.client.model.CustomerDetail;
import com.cyvato.spfs.client.model.EditCustomerBody;
import com.cyvato.spfs.client.model.EditedAttribute;
import com.cyvato.spfs.client.model.Option;
import com.cyvato.spfs.client.model.Question;
import com.cyvato.spfs.client.model.SurveyRequestBody;
import com.cyvato.spfs.client.model.SurveyResult;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 客户资料
 */
@EFragment(R.layout.fragment_customer_base_info)
public class CustomerBaseInfoFragment extends BaseFragment {
    /**
     * Intent extra holding an optional toolbar title; initViews falls back to "客户资料" when it is
     * empty.
     */
    public static final String TITLE = "CustomerBaseInfoFragment.TITLE";
    /**
     * Intent extra holding the customer ID; a missing extra reads as 0, and loadData then skips
     * fetching the customer.
     */
    public static final String CUSTOMER_ID = "CustomerBaseInfoFragment.CUSTOMER_ID";
    public static final String CREATE_TIME = "CustomerBaseInfoFragment.CREATE_TIME";
    public static final int REQUEST_CODE = 0x00002001;
    public static final String RESULT_TEXT = "CustomerBaseInfoFragment.RESULT_TEXT";
    public static final int RESULT_TEXT_RESULT_CODE = 0x00001002;
    public static final int HAS_CHOOSE_RESULT_CODE = 0x00001001;

    @ViewById
    LinearLayout llBaseInfoContent;
    @ViewById
    LinearLayout llSurveyTitle;
    @ViewById
    LinearLayout llSurveyInfo;
    @ViewById
    TextView tvSurveyTitle;
    @ViewById
    TextView tvCreateTime;
    @ViewById
    Toolbar toolbar;

    /**
     * Set by loadData; initSurvey reads its create time and updateBaseInfo reads its group ID, so
     * both depend on a successful load.
     */
    private CustomerDetail customerDetail;
    private int customerId;
    /**
     * Scratch list reused by initData and saveData for the current group's attributes;
     * setUpdateDate indexes into it, so it must hold the group being processed when that method is
     * called.
     */
    private List<Attribute> attributes;
    private Context mContext;
    /**
     * Single-choice picks waiting to be saved, with at most one entry per attribute ID because
     * saveSelected replaces any earlier pick.
     */
    private List<EditAttributeModel> editAttributeModels = new ArrayList<>();
    /**
     * Date text shared by every date row; editAttribute resets it to today in yyyy-MM-dd form each
     * time the picker opens.
     */
    private String selectDate = DateHelper.dateFormat(System.currentTimeMillis(), "yyyy-MM-dd");
    private List<AttributeGroup> attributeGroups;
    private EditViewWithTitle etSurveyMemo;
    /**
     * Survey loaded by loadData; when it is null, no question rows are built and only the memo
     * field appears.
     */
    private SurveyResult intention;
    /**
     * Chosen survey option IDs, kept by saveSurveyOption at no more than one per question; a
     * non-empty list makes updateBaseInfo also submit the survey.
     */
    private List<Integer> optionIds = new ArrayList<>();

    /**
     * Runs once the layout views are bound: sets up the toolbar and customer ID, then starts
     * loading. The confirm button is wired before loadData, so it can be tapped before any rows
     * exist; saveData then finds zero children and does nothing.
     */
    @AfterViews
    void initViews() {
        mContext = getActivity();
        String title = getActivity().getIntent().getStringExtra(TITLE);
        toolbar.initCenterTitle(StringUtil.isEmpty(title) ? "客户资料" : title);
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1,R.string.aliwx_confirm);
        customerId = getActivity().getIntent().getIntExtra(CUSTOMER_ID, 0);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        loadData();
    }

    /**
     * Called from the background loadData and switched to the UI thread; returns at once if the
     * fragment has lost its activity. When there are no attribute groups nothing is built and
     * initSurvey is not called.
     */
    @UiThread
    void initData() {
        if (getActivity() == null)return;
        if (attributeGroups != null && attributeGroups.size() > 0) {
            llBaseInfoContent.removeAllViews();
            AttributeGroup attributeGroup;
            // Adds exactly one CustomerBaseInfoItem per group, in list order. saveData and the
            // picker callbacks rely on child j matching attributeGroups.get(j).
            for (int j = 0; j < attributeGroups.size(); j++) {
                attributeGroup = attributeGroups.get(j);
                final CustomerBaseInfoItem baseInfoItem = new CustomerBaseInfoItem(mContext);
                baseInfoItem.setItemMarginVisible(true);
                baseInfoItem.setIcon(attributeGroup.getIcon());
                baseInfoItem.setTitle(attributeGroup.getDisplayName());
                attributes = attributeGroup.getAttributes();
                final int parentIndex = j;
                if (attributes != null && attributes.size() > 0) {
                    int i = 0;
                    // Each attribute adds exactly one child row, so child position i-1 matches
                    // attribute index i-1. For example, the third attribute of group 1 becomes
                    // child 2 of item 1.
                    for (final Attribute attr : attributes) {
                        i++;
                        // Date and choice attributes become tap-to-pick rows; every other type,
                        // such as TEXT, becomes a free-text EditViewWithTitle.
                        if (attr.getType() == Attribute.TypeEnum.DATE || attr.getType() == Attribute.TypeEnum.SINGLE_CHOICE || attr.getType() == Attribute.TypeEnum.MULTI_CHOICE) {
                            final CustomerBaseInfoChild baseInfoChild = new CustomerBaseInfoChild(mContext);
                            baseInfoChild.setTitle(attr.getDisplayName());
                            baseInfoChild.showSplit(true);
                            baseInfoChild.setValue(StringUtil.formatStringWithDefault(CustomerUtil.getContent(attr.getValuedOptions()), ""));
                            baseInfoChild.getValueView().setHint(setHint(attr.getType()));

                            // A picker row gets a click handler only when the attribute is
                            // editable or has no stored value yet. A non-editable attribute that
                            // already has a value stays read-only.
                            if (attr.getIsEditable() || attr.getValuedOptions() == null || attr.getValuedOptions().size()<=0) {
                                // Captured per row because the counter i keeps changing after the
                                // listener is created.
                                final int index = i - 1;

                                baseInfoChild.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hidKeyBoard(baseInfoChild.getValueView());
                                        editAttribute(attr, parentIndex, index);
                                    }
                                });
                            }
                            baseInfoItem.addChild(baseInfoChild);
                        } else {
                            EditViewWithTitle baseInfoChild = new EditViewWithTitle(mContext);
                            baseInfoChild.getTitleView().setText(attr.getDisplayName());
                            baseInfoChild.getEditView().setText(StringUtil.formatStringWithDefault(CustomerUtil.getContent(attr.getValuedOptions()), ""));
                            baseInfoChild.getEditView().setHint(setHint(attr.getType()));
                            baseInfoChild.showSplit(true);
                            baseInfoChild.getTitleView().setTextColor(getResources().getColor(R.color.text_black));
                            baseInfoChild.getEditView().setTextColor(getResources().getColor(R.color.text_gray));
                            baseInfoItem.addChild(baseInfoChild);
                        }
                    }
                }
                llBaseInfoContent.addView(baseInfoItem);
            }
            // Survey rows are built only after every attribute group has been added.
            initSurvey();
        }
    }

    /**
     * Adds one numbered row per survey question to llSurveyInfo at positions 0 to n-1, then the
     * memo field after them. surveyChoice looks up rows by question index, so the memo must come
     * last.
     */
    private void initSurvey() {
        if (intention != null) {
            final List<Question> questions = intention.getQuestions();
            if (questions != null && questions.size() > 0) {
                // The title shows the question count, which saveConfirm later compares against the
                // number of answers.
                tvSurveyTitle.setText(getString(R.string.txt_all_question_have_to_filled, questions.size()));
                llSurveyTitle.setVisibility(View.VISIBLE);
                for (int i = 0; i < questions.size(); i++) {
                    final Question question = questions.get(i);
                    final int index = i;

                    final CustomerBaseInfoSurveyItem surveyItem = new CustomerBaseInfoSurveyItem(mContext);
                    surveyItem.setItemTitle((i + 1) + ". " + question.getQuestionContent());
                    surveyItem.setItemValue(SurveyUtil.getSalesAnswer(question.getOptions(), "SALE", optionIds));
                    surveyItem.setItemValueHint("选择");
                    surveyItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hidKeyBoard(surveyItem.getmValue());
                            surveyChoice(question.getOptions(), index);
                        }
                    });
                    llSurveyInfo.addView(surveyItem);
                }
            }
        }
        // The memo field is created even when there are no questions. updateBaseInfo reads it
        // whenever survey answers exist.
        etSurveyMemo = new EditViewWithTitle(mContext);
        etSurveyMemo.getTitleView().setText("更多说明");
        etSurveyMemo.getTitleView().setTextColor(getResources().getColor(R.color.text_black));
        etSurveyMemo.getEditView().setText(intention != null ? intention.getSalesMemo() : "");
        etSurveyMemo.getEditView().setHint("暂无");
        llSurveyInfo.addView(etSurveyMemo);

        // Dereferences customerDetail, so this line needs loadData to have fetched the customer.
        tvCreateTime.setText("创建时间：" + DateHelper.dateFormat(customerDetail.getCreateTime(), "yyyy-MM-dd HH:mm"));
    }

    /**
     * Builds the save list in two passes. First it reads back each editable row, or each row with
     * no stored value, taking date and multi-choice text and free-text fields. Then it adds the
     * single-choice picks recorded in editAttributeModels. Single-choice rows are skipped in the
     * first pass because their value comes from the second.
     */
    private void saveData() {
        CustomerBaseInfoItem baseInfoItem;
        View childView;
        List<EditedAttribute> editedAttributes = new ArrayList<>();
        final int count = llBaseInfoContent.getChildCount();
        // With zero children, such as before loading finishes, nothing is sent.
        if (count >= 1) {
            for (int j = 0; j < count; j++) {
                // Assumes child j of llBaseInfoContent was built from attributeGroups.get(j).
                attributes = attributeGroups.get(j).getAttributes();
                for (int i = 0; attributes != null && i < attributes.size(); i++) {
                    EditedAttribute editedAttribute = new EditedAttribute();
                    List<AttributeOption> results = new ArrayList<>();
                    if (attributes.get(i).getIsEditable() || attributes.get(i).getValuedOptions() == null || attributes.get(i).getValuedOptions().size()<=0) {
                        baseInfoItem = (CustomerBaseInfoItem) llBaseInfoContent.getChildAt(j);
                        childView = baseInfoItem.getChildContentAt(i);
                        // A picker row is sent only when its trimmed text is non-empty and the
                        // attribute is not single-choice, which covers dates and multi-choice.
                        if (childView instanceof CustomerBaseInfoChild && !StringUtil.isEmpty(((CustomerBaseInfoChild) childView).getValueView().getText().toString().trim()) && attributes.get(i).getType() != Attribute.TypeEnum.SINGLE_CHOICE) {
                            // The text is written into the attribute's first option and sent as
                            // the only option for that attribute.
                            results.add(setUpdateDate(((CustomerBaseInfoChild) childView).getValueView().getText().toString().trim(), i));
                            editedAttribute.setOptions(results);
                            editedAttribute.setAttributeId(attributes.get(i).getAttributeId());
                            editedAttributes.add(editedAttribute);
                        } else if (childView instanceof EditViewWithTitle && !(StringUtil.isEmpty(((EditViewWithTitle) childView).getEditView().getText().toString()) && ((EditViewWithTitle) childView).getEditView().getText().toString().equals(CustomerUtil.getContent(attributes.get(i).getValuedOptions())))) {
                            EditViewWithTitle editView = (EditViewWithTitle) childView;
                            String validateRule = attributes.get(i).getValidateRule();
                            if(!StringUtil.isEmpty(validateRule)){
                                // Strips slash delimiters so the rule can be compiled as a Java
                                // regex. For example, "/^\d{11}$/" becomes "^\d{11}$".
                                if(validateRule.startsWith("/")){
                                    validateRule = validateRule.substring(1,validateRule.length());
                                }
                                if(validateRule.endsWith("/")){
                                    validateRule = validateRule.substring(0,validateRule.length() - 1);
                                }
                            }
                            Pattern p = Pattern.compile(StringUtil.isEmpty(validateRule)?"":validateRule);
                            // matches() needs the whole trimmed text to fit the rule. On the first
                            // mismatch the tip is shown and saveData returns, so no attribute from
                            // this save is sent.
                            if(!StringUtil.isEmpty(validateRule) && !p.matcher(editView.getEditView().getText().toString().trim()).matches()){
                                DialogWrapper.toast(attributes.get(i).getValidateTips());
                                return;
                            }
                            results.add(setUpdateDate(editView.getEditView().getText().toString().trim(), i));
                            editedAttribute.setOptions(results);
                            editedAttribute.setAttributeId(attributes.get(i).getAttributeId());
                            editedAttributes.add(editedAttribute);
                        }
                    }
                }
            }
            // Each recorded single-choice pick becomes its own EditedAttribute holding the single
            // option copy built in singleChoice.
            for (EditAttributeModel model : editAttributeModels) {
                EditedAttribute editedAttribute = new EditedAttribute();
                List<AttributeOption> results = new ArrayList<>();
                editedAttribute.setAttributeId(model.getAttributeId());
                results.add(model.getOptionValue());
                editedAttribute.setOptions(results);
                editedAttributes.add(editedAttribute);
            }
            saveConfirm(editedAttributes);
        }
    }




    /**
     * Opens the picker for a tapped row. Date rows get a date dialog and single-choice rows get a
     * wheel picker; any other type, such as MULTI_CHOICE, opens nothing here. parentIndex and
     * position locate the row to update inside llBaseInfoContent.
     */
    private void editAttribute(Attribute attr, final int parentIndex, final int position) {
        if (attr.getType() == Attribute.TypeEnum.DATE) {
            Date date = new Date();
            // The parse result is passed to FullDateFragment.newInstance. If parsing throws, date
            // keeps the current time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM", Locale.ENGLISH);
            try {
                date = simpleDateFormat.parse("1900.01.01");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            final Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            // Resets the shared value to today, so confirming without moving the wheels writes
            // today's date.
            selectDate = DateHelper.dateFormat(c.getTimeInMillis(), "yyyy-MM-dd");
            final FullDateFragment dateFragment = FullDateFragment.newInstance(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Month and day are not zero-padded and the month is shifted from 0-based.
                    // Year Y with monthOfYear 2 and day 5 gives "Y-3-5".
                    selectDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                }
            }, date, null);
            dateFragment.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is cleared; each opening of the picker resets it to the shown date.
                    // selectDate is shared by all date rows.
                    selectDate = "";
                    dateFragment.dismiss();
                }
            });

            dateFragment.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the chosen text into the tapped row only. saveData reads it from the
                    // row when the user confirms.
                    CustomerBaseInfoItem baseInfoItem = (CustomerBaseInfoItem) llBaseInfoContent.getChildAt(parentIndex);
                    CustomerBaseInfoChild baseInfoChild = (CustomerBaseInfoChild) baseInfoItem.getChildContentAt(position);
                    baseInfoChild.setValue(selectDate);
                    dateFragment.dismiss();
                }
            });
            dateFragment.show(getFragmentManager(), "DateFragment");
        } else if (attr.getType() == Attribute.TypeEnum.SINGLE_CHOICE) {
            singleChoice(attr.getOptions(), parentIndex, position);
        }
    }

    /**
     * Shows a wheel picker over the attribute's options. It uses a second wheel only when the
     * first option has children, and assumes options holds at least one entry.
     */
    private void singleChoice(final List<AttributeOption> options, final int parentIndex, final int position) {
        final boolean isSingleWheel;
        if (options.get(0).getChildren() != null && options.get(0).getChildren().size() > 0) {
            isSingleWheel = false;
        } else {
            isSingleWheel = true;
        }

        OptionPickerView optionPickerView = new OptionPickerView(mContext);
        ArrayList<String> optionPre = (ArrayList<String>) getStrings(options);
        // Labels are ellipsized to half the screen width minus 30, so two wheels can sit side by
        // side.
        final ArrayList<String> option1 = StringUtil.setEllipsize(optionPre,ViewHelper.getScreenWidth(mContext)/2-30);
        final ArrayList<ArrayList<String>> childOption = new ArrayList<>();
        if (!isSingleWheel) {
            for (AttributeOption attr : options) {
                // Child lists are added in the same order as the parents, so
                // childOption.get(option) matches options.get(option).
                childOption.add(StringUtil.setEllipsize((ArrayList<String>) getStrings(attr.getChildren()),ViewHelper.getScreenWidth(mContext)/2-30));
            }
            optionPickerView.setPicker(option1, childOption, true);
        }else {
            optionPickerView.setPicker(option1);
        }
        optionPickerView.setCyclic(false, false, false);
        optionPickerView.setOnoptionsSelectListener(new OptionPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option, int option2, int options3) {
                // A single wheel writes just the parent text; two wheels write "parent child" with
                // a space between.
                if (isSingleWheel) {
                    CustomerBaseInfoItem baseInfoItem = (CustomerBaseInfoItem) llBaseInfoContent.getChildAt(parentIndex);
                    CustomerBaseInfoChild baseInfoChild = (CustomerBaseInfoChild) baseInfoItem.getChildContentAt(position);
                    baseInfoChild.setValue(option1.get(option));
                } else {
                    CustomerBaseInfoItem baseInfoItem = (CustomerBaseInfoItem) llBaseInfoContent.getChildAt(parentIndex);
                    CustomerBaseInfoChild baseInfoChild = (CustomerBaseInfoChild) baseInfoItem.getChildContentAt(position);
                    baseInfoChild.setValue(option1.get(option) + " " + childOption.get(option).get(option2));
                }

                List<AttributeOption> selectedChildOption = new ArrayList<>();

                if (!isSingleWheel) {
                    AttributeOption child = options.get(option).getChildren().get(option2);
                    selectedChildOption.add(child);
                }

                // A copy of the chosen option carries just the picked child, or none in
                // single-wheel mode, and is sent with only that child. The picker's options keep
                // all their children for the next time it opens.
                AttributeOption selectedOption = new AttributeOption();
                selectedOption.setAttributeId(options.get(option).getAttributeId());
                selectedOption.setContent(options.get(option).getContent());
                selectedOption.setOptionId(options.get(option).getOptionId());
                selectedOption.setChildren(selectedChildOption);

                EditAttributeModel model = new EditAttributeModel();
                // The model is keyed by the attribute at this row's group and position, so a later
                // pick for the same attribute replaces this one.
                model.setAttributeId(attributeGroups.get(parentIndex).getAttributes().get(position).getAttributeId());
                model.setOptionId(options.get(option).getOptionId());
                model.setOptionValue(selectedOption);
                saveSelected(editAttributeModels, model);
            }
        });
        optionPickerView.show();
    }

    /**
     * Shows the answers to one survey question. The selection updates the row at llSurveyInfo
     * position, which matches the question index because initSurvey adds question rows first.
     */
    private void surveyChoice(final List<Option> options, final int position) {
        OptionPickerView optionPickerView = new OptionPickerView(mContext);
        final ArrayList<String> optionStrs = (ArrayList<String>) getSurveyStrings(options);
        optionPickerView.setPicker(optionStrs);
        optionPickerView.setCyclic(false);
        optionPickerView.setOnoptionsSelectListener(new OptionPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option, int option2, int options3) {
                CustomerBaseInfoSurveyItem surveyItem = (CustomerBaseInfoSurveyItem) llSurveyInfo.getChildAt(position);
                surveyItem.setItemValue(optionStrs.get(option));
                saveSurveyOption(options, option);
            }
        });
        optionPickerView.show();
    }

    /**
     * Keeps one answer per question by first removing any ID in optionIds that belongs to this
     * question's options, then adding the chosen one. For example, with options 5, 6 and 7,
     * optionIds [2, 6] and index 2, the result is [2, 7].
     */
    private void saveSurveyOption(List<Option> options, int index) {
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                for (int j = 0; j < optionIds.size(); j++) {
                    if (options.get(i).getOptionId() == optionIds.get(j)) {
                        optionIds.remove(j);
                        break;
                    }
                }
            }
        }
        // Runs even when options is null or empty, where the get call would fail.
        optionIds.add(options.get(index).getOptionId());
    }

    /**
     * Replaces an existing model with the same attribute ID, or adds a new one. For example,
     * picking twice for attribute 12 leaves only the second pick. The null check rebinds only the
     * parameter, so a new list would not be stored in the field.
     */
    private void saveSelected(List<EditAttributeModel> editAttributeModels, EditAttributeModel model) {
        if (editAttributeModels == null) {
            editAttributeModels = new ArrayList<>();
        }
        for (int i = 0; i < editAttributeModels.size(); i++) {
            if (editAttributeModels.get(i).getAttributeId() == model.getAttributeId()) {
                editAttributeModels.remove(i);
                break;
            }
        }
        editAttributeModels.add(model);
    }

    private List<String> getStrings(List<AttributeOption> options) {
        List<String> strs = new ArrayList<>();
        if (options != null) {
            for (AttributeOption attr : options) {
                strs.add(attr.getContent());
            }
        }
        return strs;
    }

    private List<String> getSurveyStrings(List<Option> options) {
        List<String> strs = new ArrayList<>();
        if (options != null) {
            for (Option attr : options) {
                strs.add(attr.getContent());
            }
        }
        return strs;
    }

    /**
     * Text and textarea rows show the hint "暂无"; all other types show "选择".
     */
    private String setHint(Attribute.TypeEnum type) {
        String hint = (type == Attribute.TypeEnum.TEXT || type == Attribute.TypeEnum.TEXTAREA) ? "暂无" : "选择";
        return hint;
    }

    /**
     * Reuses the attribute's first option object, overwriting its content with the row text, and
     * returns that same object. An index outside the current attributes list returns null. It
     * reads the attributes field, so the caller must have loaded the right group into it.
     */
    private AttributeOption setUpdateDate(String selectDate, int index) {
        AttributeOption option = null;
        if (index >= 0 && index < attributes.size()) {
            option = attributes.get(index).getOptions().get(0);
            option.setContent(selectDate);
        }
        return option;
    }

    /**
     * Runs off the UI thread. It fetches the customer only when the ID is positive, always fetches
     * the survey with type 2, then hands off to initData. On an ApiException the rows are not
     * built and the error message is shown. The loading dialog is hidden in every case.
     */
    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        try {
            LoadingDialog.showDialog(getActivity());
            if(customerId > 0) {
                customerDetail = salesApi.getCustomer(customerId);
                if (customerDetail != null) {
                    attributeGroups = customerDetail.getAttributeGroups();
                }
            }
            intention = salesApi.listCustomerSurvey(customerId, 2);
            initData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Asks for confirmation when some but not all questions are answered. For example, 3 answers
     * to 5 questions shows the dialog. No answers, or a full set, saves directly.
     */
    private void saveConfirm(final List<EditedAttribute> attributeOptions) {
        if (optionIds.size() > 0 && intention != null && intention.getQuestions() != null && optionIds.size() != intention.getQuestions().size()) {
            DialogWrapper.confirm(mContext, "风险评估题目没有全部答完，保存则为无效评估", new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    // Only button 1 saves. It clears the partial answers first, so updateBaseInfo
                    // sends the attributes but no survey.
                    if (which == 1) {
                        optionIds.clear();
                        updateBaseInfo(attributeOptions);
                    }
                }

            });
        } else {
            updateBaseInfo(attributeOptions);
        }
    }

    /**
     * Runs off the UI thread. It saves the attributes first, then the survey with the memo text
     * when answers exist. After that it posts CLIENT_BASE_INFO_EDIT on the default EventBus and
     * closes the screen.
     */
    @Background
    void updateBaseInfo(List<EditedAttribute> attributeOptions) {
        SalesApi salesApi = new SalesApi();
        EditCustomerBody body = new EditCustomerBody();
        body.setGroupId(customerDetail.getGroupId());
        body.setAttributes(attributeOptions);
        try {
            // If this call throws, the survey is not sent, no event is posted, and the screen
            // stays open after showing the error.
            salesApi.editCustomer(customerId, body);
            if (optionIds.size() > 0) {
                SurveyRequestBody surveyBody = new SurveyRequestBody();
                surveyBody.setOptionIds(optionIds);
                surveyBody.setMemo(etSurveyMemo.getContent());
                salesApi.addCustomerSurvey(customerId, 2, surveyBody);
            }

            EventBus.getDefault().post(new EventBusType(EventBusType.CLIENT_BASE_INFO_EDIT,null));
            finish();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }
}
