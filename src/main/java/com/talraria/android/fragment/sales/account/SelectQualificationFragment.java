/*
 * Multi-select list of certificate options for one sales attribute, opened with the option list,
 * the current selection and the attribute id as JSON or int intent extras. Tapping a row toggles
 * that option in two parallel lists, one holding ids and one holding the options themselves, and
 * the adapter is refreshed with the ids. The toolbar save action compares the ids with a snapshot
 * taken at start. If they differ, the full selection is sent to the sales API on a background
 * thread and the result is broadcast on EventBus; otherwise the screen just closes.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.adapter.client.OptionAdapter;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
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
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_common_list)
public class SelectQualificationFragment extends BaseFragment {
    public static final String TITLE = "SingleChoiceListFragment.TITLE";
    public static final String OPTIONS = "SingleChoiceListFragment.OPTIONS";
    /**
     * Intent extra keys read from the host activity's intent in initViews.
     */
    public static final String ATTRIBUTE_ID = "SelectQualificationFragment.ATTRIBUTE_ID";
    public static final String CONTENT = "SelectQualificationFragment.CONTENT";
    public static final int REQUEST_CODE = 1;
    private OptionAdapter optionAdapter;
    private List<AttributeOption> options;
    /**
     * Kept parallel to selectIds: the same index refers to the same option, which the removal by
     * index in the item click handler relies on.
     */
    private List<AttributeOption> selectedOptions = new ArrayList<>();
    private ArrayList<Integer> selectIds = new ArrayList<>();
    /**
     * Ids selected when the screen opened; isUpdate compares against this snapshot.
     */
    private ArrayList<Integer> originSelected = new ArrayList<>();
    private Context mContext;

    @ViewById
    ListView mListView;

    @ViewById
    Toolbar toolbar;

    private int attributeId;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle("选择证书");
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1, R.string.txt_save);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the API only when the selection changed; an unchanged selection just
                // closes the screen.
                if (isUpdate()) {
                    updateQualified();
                }else{
                    finish();
                }
            }
        });
        // Defaults to 0 when the extra is missing.
        attributeId = getActivity().getIntent().getIntExtra(ATTRIBUTE_ID, 0);

        String optionStr = getActivity().getIntent().getStringExtra(OPTIONS);
        // If the extra is missing or empty, options stays null and the adapter is built with null.
        if (StringUtil.isNotNullOrEmpty(optionStr)) {
            options = JsonUtil.getGson().fromJson(optionStr, new TypeToken<List<AttributeOption>>() {
            }.getType());
        }
        String contentStr = getActivity().getIntent().getStringExtra(CONTENT);
        if (StringUtil.isNotNullOrEmpty(contentStr)) {
            selectedOptions = JsonUtil.getGson().fromJson(contentStr, new TypeToken<List<AttributeOption>>() {
            }.getType());
        }

        optionAdapter = new OptionAdapter(mContext, options, true);
        // Derives the id list from the preselected options, keeping the same order so both lists
        // stay aligned.
        if (selectedOptions != null && selectedOptions.size() > 0) {
            for (int i = 0; i < selectedOptions.size(); i++) {
                selectIds.add((selectedOptions.get(i).getOptionId()));
            }
        }
        // The snapshot is a separate copy, so later toggles of selectIds do not change it.
        originSelected.clear();
        originSelected.addAll(selectIds);
        optionAdapter.selected(selectIds);
        mListView.setAdapter(optionAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isSelected = false;
                int index = -1;
                // Linear scan for the tapped option's id. For example, with selectIds [4, 7],
                // tapping option 7 gives index 1, so id 7 and its option are removed; tapping
                // option 9 appends 9 and that option.
                for (int i = 0; i < selectIds.size(); i++) {
                    if (options.get(position).getOptionId().equals(selectIds.get(i))) {
                        isSelected = true;
                        index = i;
                    }
                }
                if (isSelected) {
                    selectIds.remove(index);
                    selectedOptions.remove(index);
                }else {
                    selectIds.add(options.get(position).getOptionId());
                    selectedOptions.add(options.get(position));
                }
                optionAdapter.selected(selectIds);
            }
        });
    }

    @Background
    void updateQualified() {
        LoadingDialog.showDialog(getActivity());
        SalesApi salesApi = new SalesApi();
        UpdateSalesBody updateSalesBody = new UpdateSalesBody();
        List<EditedAttribute> body = new ArrayList<EditedAttribute>();
        EditedAttribute edit = new EditedAttribute();
        edit.setAttributeId(attributeId);
        edit.setOptions(selectedOptions);
        body.add(edit);
        updateSalesBody.setAttributes(body);
        try {
            salesApi.updateSales(updateSalesBody);
            LoadingDialog.hideDialog();
            DialogWrapper.toast(getString(R.string.e_msg_add_occupational_qualification));
            EventBus.getDefault().post(new EventBusType(EventBusType.CARD_QUALIFIED_ADD, JsonUtil.getGson().toJson(selectedOptions)));
            finish();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    // True when the current selection differs from the one the screen was opened with
    private boolean isUpdate() {
        // Different sizes count as changed right away. With equal sizes, each current id is looked
        // up in the snapshot: the original [1, 2] against [2, 1] gives false, while against [1, 3]
        // the 3 is missing, so it gives true.
        boolean result = true;
        if (originSelected.size() == selectIds.size()) {
            result = false;
            for (int i =0; i < originSelected.size();i++){
                if (!originSelected.contains(selectIds.get(i))){
                    return true;
                }
            }
        }
        return result;
    }
}
