/*
 * Lets the user add or edit one work or education entry and saves the whole list back through the
 * sales API. Intent extras choose the kind, pass the current list as JSON, the entry being edited,
 * and the attribute and option ids to write to. initViews prefills the fields and seeds the
 * working dates, and the two date pickers then change startDate, endDate and endDateStr. The
 * toolbar's save button runs validateDate and then the matching background add method, which
 * rebuilds and sends the list. On success finishCurrentPage posts the new list's JSON on EventBus
 * and closes the page.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.common.DateFragment;
import com.talraria.android.helper.ComparatorEducation;
import com.talraria.android.helper.ComparatorWorkExperience;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.CardEducationExperienceModel;
import com.talraria.android.model.CardWorkExperienceModel;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.EditViewWithTitle;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.sales.client.CustomerBaseInfoChild;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.AttributeOption;
import com.cyvato.spfs.client.model.EditedAttribute;
import com.cyvato.spfs.client.model.UpdateSalesBody;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_add_experience)
public class AddExperienceFragment extends BaseFragment {

  @ViewById
  Toolbar toolbar;
  @ViewById
  CustomerBaseInfoChild llStartDate, llEndDate;
  @ViewById
  EditViewWithTitle fivCompanyOrSchool, fivDepartmentOrCollege, fivPositionOrDegree;

  /**
   * Values of the TYPE extra. Any other value, including the default 0, is parsed and titled as
   * education, but the save switch matches neither case, so saving then does nothing.
   */
  public final static int COMPANY = 0x1;
  public final static int SCHOOL = 0x2;
  /**
   * Intent extra keys, read once in initViews.
   */
  public static final String TYPE = "AddExperienceFragment.type";
  public static final String ORIGINAL_DATA = "AddExperienceFragment.original_data";
  public static final String EDIT_POSITION = "AddExperienceFragment.position";
  public static final String IS_EDIT = "AddExperienceFragment.isEdit";
  public static final String EDIT_CONTENT = "AddExperienceFragment.editContent";
  public static final String ATTRIBUTE_ID = "AddExperienceFragment.ATTRIBUTE_ID";
  public static final String OPTION_ID = "AddExperienceFragment.OPTION_ID";

  /**
   * startDate and endDate hold "yyyy-MM" months for the pickers, while endDateStr is what gets
   * saved as the end and may hold the till-now text instead of a month.
   */
  private String startDate, endDate, endDateStr;
  private Context mContext;
  /**
   * attributeId and optionId default to -1 when the extras are missing and are sent unchanged.
   */
  private int type, editPosition, attributeId, optionId;
  private String originalData;
  /**
   * Hold the rebuilt list after a save so finishCurrentPage can post it.
   */
  private List<CardWorkExperienceModel> workExperienceModelList;
  private List<CardEducationExperienceModel> educationExperienceModelList;
  private boolean isEdit;
  private CardWorkExperienceModel workExperienceModelContent;
  private CardEducationExperienceModel educationExperienceModel;

  @AfterViews
  void initViews() {
    mContext = getActivity();
    type = getActivity().getIntent().getIntExtra(TYPE, 0);
    originalData = getActivity().getIntent().getStringExtra(ORIGINAL_DATA);
    editPosition = getActivity().getIntent().getIntExtra(EDIT_POSITION, 0);
    isEdit = getActivity().getIntent().getBooleanExtra(IS_EDIT, false);
    attributeId = getActivity().getIntent().getIntExtra(ATTRIBUTE_ID, -1);
    optionId = getActivity().getIntent().getIntExtra(OPTION_ID, -1);
    // JSON of the entry being edited; when the extra is absent Gson returns null, and initEditData
    // then leaves every field empty.
    String editContent = getActivity().getIntent().getStringExtra(EDIT_CONTENT);
    if (type == COMPANY) {
      workExperienceModelContent = JsonUtil.getGson().fromJson(editContent, CardWorkExperienceModel.class);
    } else {
      educationExperienceModel = JsonUtil.getGson().fromJson(editContent, CardEducationExperienceModel.class);
    }
    toolbar.initDefaultLeft(getActivity());
    toolbar.initCenterTitle(getString(type == COMPANY ? R.string.experience : R.string.education_experience));
    toolbar.initRight(-1, R.string.txt_save);
    toolbar.setOnRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Saves only after validation passes; both add methods are @Background, so the network
        // call runs off the UI thread.
        if (validateDate()) {
          switch (type) {
            case COMPANY:
              addWorkExperience();
              break;

            case SCHOOL:
              addLearnExperience();
              break;
          }
        }
      }
    });
    // initEditData must run before the dates are seeded below, so an edited entry's own dates are
    // read back from the date rows.
    initViewText();
    initEditData();

    // Dates are kept as "yyyy-MM" strings, so string order matches time order, e.g. "2019-03"
    // sorts before "2019-11".
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    String tempDate = sdf.format(new Date());
    // An empty start row falls back to the current month, which is both the picker's first value
    // and the saved start if the user never picks one.
    if (StringUtil.isEmpty(llStartDate.getValue().toString())) {
      startDate = tempDate;
    } else {
      startDate = llStartDate.getValue();
    }
    // An empty end row gives the picker the current month, but endDateStr gets the till-now text,
    // so the saved entry stays open-ended.
    if (StringUtil.isEmpty(llEndDate.getValue().toString())) {
      endDate = tempDate;
      endDateStr = getString(R.string.txt_till_now);
    } else {
      endDate = llEndDate.getValue();
      endDateStr = llEndDate.getValue();
    }
    fivCompanyOrSchool.getEditView().requestFocus();
    showKeyBoard(fivCompanyOrSchool.getEditView());
  }

  private void initViewText() {
    fivCompanyOrSchool.getTitleView().setText(type == COMPANY ? getString(R.string.txt_company_title) : getString(R.string.txt_school_title));
    fivCompanyOrSchool.getTitleView().setTextColor(getResources().getColor(R.color.text_black));
    fivDepartmentOrCollege.getTitleView().setText(type == COMPANY ? getString(R.string.txt_department_title) : getString(R.string
            .txt_professional_title));
    fivDepartmentOrCollege.getTitleView().setTextColor(getResources().getColor(R.color.text_black));
    fivPositionOrDegree.getTitleView().setText(type == COMPANY ? getString(R.string.txt_position_title) : getString(R.string.txt_degree_title));
    fivPositionOrDegree.getTitleView().setTextColor(getResources().getColor(R.color.text_black));
    llStartDate.setTitle(R.string.txt_start_time);
    llStartDate.getValueView().setHint(R.string.txt_choose);
    llEndDate.setTitle(R.string.txt_end_time);
    llEndDate.getValueView().setHint(R.string.txt_choose);
    llStartDate.setTitleColor(R.color.text_black);
    llEndDate.setTitleColor(R.color.text_black);
  }

  /**
   * 取得编辑的数据
   */
  private void initEditData() {
    // For COMPANY without an entry, the else-if also finds educationExperienceModel null, so
    // nothing is filled.
    if (type == COMPANY && workExperienceModelContent != null) {
      fivCompanyOrSchool.getEditView().setText(workExperienceModelContent.getCompany());
      fivDepartmentOrCollege.getEditView().setText(workExperienceModelContent.getDepartment());
      fivPositionOrDegree.getEditView().setText(workExperienceModelContent.getPosition());
      llStartDate.setValue(workExperienceModelContent.getStartDate());
      llEndDate.setValue(workExperienceModelContent.getEndDate());
    } else if (educationExperienceModel != null){
      fivCompanyOrSchool.getEditView().setText(educationExperienceModel.getUniversity());
      fivDepartmentOrCollege.getEditView().setText(educationExperienceModel.getMajor());
      fivPositionOrDegree.getEditView().setText(educationExperienceModel.getDegree());
      llStartDate.setValue(educationExperienceModel.getStartDate());
      llEndDate.setValue(educationExperienceModel.getEndDate());
    }
  }

  @Background
  void addLearnExperience() {
    CardEducationExperienceModel cardEducationExperienceModel = new CardEducationExperienceModel();
    cardEducationExperienceModel.setUniversity(fivCompanyOrSchool.getContent());
    // A field whose text equals the required-placeholder string is stored as an empty string.
    cardEducationExperienceModel.setMajor(getString(R.string.txt_required).equals(fivDepartmentOrCollege.getContent()) ? "" : fivDepartmentOrCollege.getContent());
    cardEducationExperienceModel.setDegree(getString(R.string.txt_required).equals(fivPositionOrDegree.getContent()) ? "" : fivPositionOrDegree.getContent());

    cardEducationExperienceModel.setStartDate(startDate);
    cardEducationExperienceModel.setEndDate(endDateStr);

    // originalData is parsed afresh on each save; an absent extra or JSON null yields null, which
    // becomes an empty list.
    educationExperienceModelList = JsonUtil.getGson().fromJson(originalData, new TypeToken<List<CardEducationExperienceModel>>() {
    }.getType());

    if (educationExperienceModelList == null) {
      educationExperienceModelList = new ArrayList<>();
    }

    // Sorting happens before the removal, so editPosition must index the list in
    // ComparatorEducation order.
    ComparatorEducation comparator = new ComparatorEducation();
    Collections.sort(educationExperienceModelList, comparator);

    // When editPosition is past the end, nothing is removed and the edit is only appended. The new
    // entry always goes last, unsorted.
    if (educationExperienceModelList.size() > editPosition && isEdit) {
      educationExperienceModelList.remove(editPosition);
    }

    educationExperienceModelList.add(cardEducationExperienceModel);

    SalesApi salesApi = new SalesApi();
    UpdateSalesBody updateSalesBody = new UpdateSalesBody();
    List<AttributeOption> options = new ArrayList<>();
    AttributeOption attribute = new AttributeOption();
    List<EditedAttribute> editedAttributes = new ArrayList<>();
    EditedAttribute editedAttribute = new EditedAttribute();
    // If the serialized list matches originalData character for character, nothing is sent and the
    // page just closes.
    String content = JsonUtil.getGson().toJson(educationExperienceModelList);
    if (content.equals(originalData)) {
      finish();
    } else {
      // The whole list goes as the content of a single option under attributeId and optionId.
      LoadingDialog.showDialog(mContext);
      attribute.setContent(content);
      attribute.setOptionId(optionId);
      options.add(attribute);
      editedAttribute.setOptions(options);
      editedAttribute.setAttributeId(attributeId);
      editedAttributes.add(editedAttribute);
      updateSalesBody.setAttributes(editedAttributes);
      try {
        // On success it toasts and hands off to finishCurrentPage. On ApiException the dialog is
        // hidden, the server message is toasted and the page stays open, so the user can retry.
        salesApi.updateSales(updateSalesBody);
        DialogWrapper.toast(getString(R.string.msg_save_education_successfully));
        finishCurrentPage();
      } catch (ApiException e) {
        LoadingDialog.hideDialog();
        DialogWrapper.toast(e.getErrorModelMessage());
        e.printStackTrace();
      }
    }
  }

  /**
   * 保存工作经验
   */
  @Background
  void addWorkExperience() {
    // Mirrors addLearnExperience with the work model, ComparatorWorkExperience and the work
    // success message.
    CardWorkExperienceModel cardWorkExperienceModel = new CardWorkExperienceModel();
    cardWorkExperienceModel.setCompany(fivCompanyOrSchool.getContent());
    cardWorkExperienceModel.setDepartment(getString(R.string.txt_required).equals(fivDepartmentOrCollege.getContent()) ? "" : fivDepartmentOrCollege.getContent());
    cardWorkExperienceModel.setPosition(getString(R.string.txt_required).equals(fivPositionOrDegree.getContent()) ? "" : fivPositionOrDegree.getContent());

    cardWorkExperienceModel.setStartDate(startDate);
    cardWorkExperienceModel.setEndDate(endDateStr);

    workExperienceModelList = JsonUtil.getGson().fromJson(originalData, new TypeToken<List<CardWorkExperienceModel>>() {
    }.getType());

    if (workExperienceModelList == null) {
      workExperienceModelList = new ArrayList<>();
    }

    ComparatorWorkExperience comparator = new ComparatorWorkExperience();
    Collections.sort(workExperienceModelList, comparator);

    if (workExperienceModelList.size() > editPosition && isEdit) {
      workExperienceModelList.remove(editPosition);
    }

    workExperienceModelList.add(cardWorkExperienceModel);


    SalesApi salesApi = new SalesApi();
    UpdateSalesBody updateSalesBody = new UpdateSalesBody();
    List<AttributeOption> options = new ArrayList<>();
    List<EditedAttribute> editedAttributes = new ArrayList<>();
    EditedAttribute editedAttribute = new EditedAttribute();
    AttributeOption attribute = new AttributeOption();
    String content = JsonUtil.getGson().toJson(workExperienceModelList);
    if (content.equals(originalData)) {
      finish();
    } else {
      LoadingDialog.showDialog(mContext);
      attribute.setContent(content);
      attribute.setOptionId(optionId);
      options.add(attribute);
      editedAttribute.setAttributeId(attributeId);
      editedAttribute.setOptions(options);
      editedAttributes.add(editedAttribute);
      updateSalesBody.setAttributes(editedAttributes);
      try {
        salesApi.updateSales(updateSalesBody);
        DialogWrapper.toast(getString(R.string.msg_save_experience_successfully));
        finishCurrentPage();
      } catch (ApiException e) {
        LoadingDialog.hideDialog();
        DialogWrapper.toast(e.getErrorModelMessage());
        e.printStackTrace();
      }
    }
  }

  @UiThread
  void finishCurrentPage() {
    // The null check skips the post when the fragment is no longer attached. The event carries the
    // full list JSON, tagged by kind, for whatever screen listens.
    if (getActivity() != null) {
      switch (type) {
        case COMPANY:
          EventBus.getDefault().post(new EventBusType(
              EventBusType.CARD_WORK_EXPERIENCE, JsonUtil.getGson().toJson(workExperienceModelList)));
          break;

        case SCHOOL:
          EventBus.getDefault().post(new EventBusType(
              EventBusType.CARD_SCHOOL_EXPERIENCE, JsonUtil.getGson().toJson(educationExperienceModelList)));
          break;
      }
      finish();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Opens a month picker seeded from startDate, limited to 1990-01 through the current month. The
   * day is fixed at 1 because only year and month are kept.
   */
  @Click(R.id.llBeginDate)
  void llBeginDateOnClick() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
    Date date = new Date();
    Date minDate = new Date(), maxDate = date;
    try {
      minDate = sdf.parse("1990-01");
      // If startDate fails to parse, date stays at now and the picker opens on the current month.
      date = sdf.parse(startDate);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    final DateFragment dateFragment = DateFragment.newInstance(calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH), 1, new DatePicker.OnDateChangedListener() {
          @Override
          public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months start at 0, so 1 is added and the month zero-padded, e.g. year
            // 2018 with monthOfYear 2 gives "2018-03".
            int month = monthOfYear + 1;
            if (month < 10) {
              startDate = year + "-0" + month;
            } else {
              startDate = year + "-" + month;
            }
          }
        }, minDate, maxDate);
    dateFragment.setOnCancelClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        // Cancel restores startDate to the displayed value, or the current month if none is shown.
        startDate = StringUtil.isEmpty(llStartDate.getValue()) ? sdf.format(new Date()) : llStartDate.getValue();
        dateFragment.dismiss();
      }
    });
    dateFragment.setOnConfirmClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // When the end is open-ended (empty or the till-now text), any start is accepted.
        // Otherwise a start later than endDateStr, e.g. "2020-05" against "2019-12", is refused
        // and the dialog stays open.
        if (StringUtil.isEmpty(endDateStr) || endDateStr.equals(getString(R.string.txt_till_now))) {
          llStartDate.setValue(startDate);
          dateFragment.dismiss();
        } else if (startDate.compareTo(endDateStr) > 0) {
          DialogWrapper.toast(R.string.e_msg_start_date_must_earlier_than_end);
        } else {
          llStartDate.setValue(startDate);
          dateFragment.dismiss();
        }
      }
    });
    dateFragment.show(getFragmentManager(), "DateFragment");
  }

  /**
   * Works like the start picker but edits endDate and checks it against startDate.
   */
  @Click(R.id.llEndDate)
  void llEndDateOnClick() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
    Date date = new Date();
    Date minDate = new Date(), maxDate = date;
    try {
      minDate = sdf.parse("1990-01");
      date = sdf.parse(endDate);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    final DateFragment dateFragment = DateFragment.newInstance(calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH), 1, new DatePicker.OnDateChangedListener() {
          @Override
          public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            int month = monthOfYear + 1;
            if (month < 10) {
              endDate = year + "-0" + month;
            } else {
              endDate = year + "-" + month;
            }
          }
        }, minDate, maxDate);
    dateFragment.setOnCancelClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        // Cancel resets endDate to the current month, not to the shown value, and leaves
        // endDateStr as it was.
        endDate = sdf.format(new Date());
        dateFragment.dismiss();
      }
    });
    dateFragment.setOnConfirmClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A picked month must not be earlier than startDate. Confirming copies endDate into
        // endDateStr, which replaces any till-now text with a real month.
        if (StringUtil.isEmpty(endDate)) {
          llEndDate.setValue(endDate);
          endDateStr = endDate;
          dateFragment.dismiss();
        } else if (startDate.compareTo(endDate) > 0) {
          DialogWrapper.toast(R.string.e_msg_end_date_must_later_than_start);
        } else {
          llEndDate.setValue(endDate);
          endDateStr = endDate;
          dateFragment.dismiss();
        }
      }
    });
    dateFragment.show(getFragmentManager(), "DateFragment");
  }

  private boolean validateDate() {
    // Each text field must be 2 to 50 characters for the first and 2 to 30 for the other two. The
    // first failure toasts, focuses the field with the keyboard shown, and returns false.
    if (fivCompanyOrSchool.getContent().length() < 2 || fivCompanyOrSchool.getContent().length() > 50) {
      DialogWrapper.toast(mContext, getString(R.string.txt_company_name_must_fill));
      fivCompanyOrSchool.getEditView().requestFocus(fivCompanyOrSchool.getContent().length());
      showKeyBoard(fivCompanyOrSchool.getEditView());
      return false;
    }
    if (fivDepartmentOrCollege.getContent().length() < 2 || fivDepartmentOrCollege.getContent().length() > 30) {
      DialogWrapper.toast(mContext, getString(R.string.txt_company_department_must_fill));
      fivDepartmentOrCollege.getEditView().requestFocus(fivCompanyOrSchool.getContent().length());
      showKeyBoard(fivDepartmentOrCollege.getEditView());
      return false;
    }
    if (fivPositionOrDegree.getContent().length() < 2 || fivPositionOrDegree.getContent().length() > 30) {
      DialogWrapper.toast(mContext, getString(R.string.txt_company_position_must_fill));
      fivPositionOrDegree.getEditView().requestFocus(fivCompanyOrSchool.getContent().length());
      showKeyBoard(fivPositionOrDegree.getEditView());
      return false;
    }
    // Dates are checked only when the start row has a value and endDateStr is neither empty nor
    // the literal open-ended marker. Then start must not sort after end as a string.
    if (!StringUtil.isEmpty(llStartDate.getValue()) && !StringUtil.isEmpty(endDateStr) && !endDateStr.equals("至今") && startDate.compareTo(endDateStr) > 0) {
      DialogWrapper.toast(R.string.e_msg_end_date_must_later_than_start);
      return false;
    }
    return true;
  }
}
