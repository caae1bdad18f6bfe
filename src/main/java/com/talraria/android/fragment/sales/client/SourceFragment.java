/*
 * Lists customer groups on the source screen and opens a group's detail when a row is tapped. Both
 * lists arrive as JSON strings in the hosting activity's intent: GROUPS supplies the rows, and
 * SOURCE_GROUP holds one customer list per group, matched by position. A tap sends the position,
 * the group name and that group's customers, serialized back to JSON, to a FragmentActivity that
 * shows GroupDetailFragment_.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.client.GroupAdapter;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.cyvato.spfs.client.model.Customer;
import com.cyvato.spfs.client.model.Group;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 来源
 */
@EFragment(R.layout.fragment_common_list)
public class SourceFragment extends BaseFragment {
    /**
     * Intent extra key for a JSON array of customer arrays, aligned by index with the groups from
     * GROUPS.
     */
    public static final String SOURCE_GROUP = "SourceFragment.SOURCE_GROUP";
    public static final String GROUPS = "SourceFragment.GROUPS";
    @ViewById
    ListView mListView;
    @ViewById
    Toolbar toolbar;
    private Context mContext;
    private GroupAdapter groupAdapter;
    private List<Group> groups;
    /**
     * Starts as an empty list, so a missing SOURCE_GROUP extra leaves an empty list rather than
     * null.
     */
    private List<List<Customer>> sourceGroup = new ArrayList<>();

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.txt_source));
        toolbar.initDefaultLeft(getActivity());

        String strList = getActivity().getIntent().getStringExtra(SOURCE_GROUP);
        // A missing or empty extra keeps the defaults; for GROUPS this means groups stays null and
        // is passed to the adapter as null.
        if (!StringUtil.isEmpty(strList)) {
            sourceGroup = JsonUtil.getGson().fromJson(strList, new TypeToken<List<List<Customer>>>() {
            }.getType());
        }

        String strGroups = getActivity().getIntent().getStringExtra(GROUPS);
        if (!StringUtil.isEmpty(strGroups)) {
            groups = JsonUtil.getGson().fromJson(strGroups, new TypeToken<List<Group>>() {
            }.getType());
        }

        groupAdapter = new GroupAdapter(mContext, groups);
        mListView.setAdapter(groupAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", GroupDetailFragment_.class.getName());
                // The tapped row position, not a field of the group, is what is sent as GROUP_ID.
                intent.putExtra("GroupDetailFragment.GROUP_ID", i);
                intent.putExtra("GroupDetailFragment.TITLE", groups.get(i).getGroupName());
                // Precondition: sourceGroup has an entry at every row index of groups, for example
                // row 2 reads sourceGroup.get(2).
                intent.putExtra("GroupDetailFragment.SHOW_CUSTOMER", JsonUtil.getGson().toJson(sourceGroup.get(i)));
                startActivity(intent);
            }
        });
    }


}
