/*
 * Tag picker for the sales "skilled field" attribute, passed in as JSON under
 * SKILLED_FIELD_ATTRIBUTE. initView inflates one radio-button tag per option into a flow layout,
 * checks those already valued, and keeps attributeOptions as the live selection, capped at three
 * by the tag listeners. The toolbar save action rechecks the cap, shows a loading dialog and calls
 * save on a background thread. save writes the selection to the sales API, copies it back into the
 * attribute, broadcasts the attribute on EventBus and closes the activity.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Attribute;
import com.cyvato.spfs.client.model.AttributeOption;
import com.cyvato.spfs.client.model.EditedAttribute;
import com.cyvato.spfs.client.model.UpdateSalesBody;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apmem.tools.layouts.FlowLayout;

@EFragment(R.layout.fragment_skilled_tag)
public class SkilledTagListFragment extends BaseFragment {
    public static final String SKILLED_FIELD_ATTRIBUTE = "SkilledTagListFragment.SKILLED_FIELD_ATTRIBUTE";

    /**
     * Parsed from the intent extra; it stays null when the extra is missing or empty, in which
     * case initView builds no tags.
     */
    private Attribute skilledField;

    /**
     * Current selection, shared by the tag listeners, the save-button check and save. It starts as
     * the attribute's valued options.
     */
    private List<AttributeOption> attributeOptions;
    @ViewById
    FlowLayout flSkilledTag;

    @ViewById
    Toolbar toolbar;
    private Context mContext;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle("擅长领域");
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1, R.string.txt_save);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is allowed only with three or fewer tags chosen; otherwise a toast is
                // shown and nothing is sent.
                if (attributeOptions.size() <= 3) {
                    LoadingDialog.showDialog(getActivity());
                    save();
                } else {
                    DialogWrapper.toast("最多只能选择三个");
                }
            }
        });

        String skilledFieldStr = getActivity().getIntent().getStringExtra(SkilledTagListFragment.SKILLED_FIELD_ATTRIBUTE);
        if (StringUtil.isNotNullOrEmpty(skilledFieldStr)) {
            skilledField = JsonUtil.getGson().fromJson(skilledFieldStr, Attribute.class);
        }

        initView();
    }

    private void initView() {
        if (skilledField != null && skilledField.getOptions() != null) {
            // Starts from the server's valued options, falling back to an empty list when there
            // are none.
            attributeOptions = skilledField.getValuedOptions();
            if (attributeOptions == null) {
                attributeOptions = new ArrayList<>();
            }
            for (int i = 0; i < skilledField.getOptions().size(); i++) {
                AttributeOption option = skilledField.getOptions().get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.flow_item_skilled_tag, null);
                final RadioButton textView = (RadioButton) view.findViewById(R.id.tvTag);
                textView.setText(option.getContent());
                // Preselection matches options with AttributeOption's equals, so a valued option
                // only checks a tag if it compares equal to one in the full option list.
                if (attributeOptions.contains(skilledField.getOptions().get(i))) {
                    textView.setChecked(true);
                }
                // Copied into a final local so each listener refers to its own option.
                final int index = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (attributeOptions == null) {
                            attributeOptions = new ArrayList<>();
                        }
                        // A RadioButton never unchecks itself on click, so it reads as checked
                        // here and the listener does the toggling. An option that is already
                        // chosen is removed and unchecked. A new one is added while fewer than
                        // three are chosen. At three, the tapped tag is unchecked and removed if
                        // present. For example, with A, B and C chosen, tapping D leaves D
                        // unchecked, and tapping B removes B.
                        if (textView.isChecked()) {
                            if (attributeOptions.size() < 3) {
                                if (attributeOptions.contains(skilledField.getOptions().get(index))) {
                                    attributeOptions.remove(skilledField.getOptions().get(index));
                                    textView.setChecked(false);
                                } else {
                                    attributeOptions.add(skilledField.getOptions().get(index));
                                }
                            } else {
                                textView.setChecked(false);
                                if (attributeOptions.contains(skilledField.getOptions().get(index))) {
                                    attributeOptions.remove(skilledField.getOptions().get(index));
                                }
                            }
                        }
                    }
                });
                flSkilledTag.addView(view);
            }
        }
    }

    @Background
    void save() {
        // Sends this attribute's id with the current selection. On success, the selection is
        // written back into skilledField so the CARD_SKILLED_FIELD event's JSON carries it, and
        // then the activity is finished. An ApiException toasts the server's message instead.
        SalesApi salesApi = new SalesApi();
        UpdateSalesBody updateSalesBody = new UpdateSalesBody();
        List<EditedAttribute> attributes = new ArrayList<>();
        EditedAttribute editedAttribute = new EditedAttribute();
        editedAttribute.setAttributeId(skilledField.getAttributeId());
        editedAttribute.setOptions(attributeOptions);
        attributes.add(editedAttribute);
        updateSalesBody.setAttributes(attributes);
        try {
            salesApi.updateSales(updateSalesBody);
            DialogWrapper.toast(getString(R.string.msg_save_skill_successfully));
            skilledField.setValuedOptions(attributeOptions);
            EventBus.getDefault().post(new EventBusType(EventBusType.CARD_SKILLED_FIELD, JsonUtil.getGson().toJson(skilledField)));
            getActivity().finish();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Hides the dialog shown by the save click, whatever the outcome.
            LoadingDialog.hideDialog();
        }

    }
}
