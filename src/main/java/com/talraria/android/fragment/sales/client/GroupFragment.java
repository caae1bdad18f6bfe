/*
 * Lists the customer groups from SalesApi and works in two modes set by IS_SELECT_GROUP. In browse
 * mode a tap opens GroupDetailFragment for the group, and a long press on a custom group offers
 * edit or delete. In select mode a tap picks the group: it either returns the group to the new
 * client screen (TYPE_CREATE_CLIENT), or assigns it to CUSTOMER_ID and returns its name. The
 * toolbar add button opens GroupAddFragment for a result that onActivityResult handles. Loads run
 * on a background thread and reach the adapter through initData on the UI thread, while an
 * EventBus registration lets REFRESH_GROUP events trigger reloads.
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
import com.talraria.android.activity.sales.client.ClientDetailActivity;
import com.talraria.android.adapter.client.GroupAdapter;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.EditCustomerBody;
import com.cyvato.spfs.client.model.Group;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_common_list)
public class GroupFragment extends BaseFragment {

    @ViewById
    ListView mListView;

    @ViewById
    Toolbar toolbar;

    private GroupAdapter groupAdapter;
    private List<Group> groups;
    /**
     * Read once from IS_SELECT_GROUP. It decides what a tap does, whether long press is wired and
     * whether the current group is highlighted.
     */
    private boolean isSelectGroup;

    public static final String TITLE = "GroupFragment.TITLE";
    public static final String IS_SELECT_GROUP = "GroupFragment.SELECT_GROUP";
    public static final String CUSTOMER_ID = "GroupFragment.CUSTOMER_ID";
    public static final String GROUP = "GroupFragment.GROUP";
    /**
     * Customer whose group editCustomer changes in select mode; 0 when absent.
     */
    private int customerId;
    private int selectGroupId;
    /**
     * -1 when absent, which selectedGroup treats as assigning the group to customerId rather than
     * returning it.
     */
    private int type;
    public static final String SELECTED_GROUP_ID = "GroupFragment.SELECTED_GROUP_ID";
    public static final String TYPE = "SELECT_GROUP.TYPE";
    public static final int TYPE_CREATE_CLIENT = 0x1001;
    public static final int CREATE_GROUP_RESULT_CODE = 0x2001;
    public static final int REQUEST_CODE = 0x001;
    private Context mContext;

    @AfterViews
    void initViews() {

        mContext = getActivity();

        String title = getActivity().getIntent().getStringExtra(TITLE);
        toolbar.initCenterTitle(StringUtil.isNotNullOrEmpty(title) ? title : getString(R.string.title_group));
        toolbar.initDefaultLeft(getActivity());
        // This registration is balanced by unregister in onDestroyView.
        EventBus.getDefault().register(this);

        isSelectGroup = getActivity().getIntent().getBooleanExtra(IS_SELECT_GROUP, false);
        customerId = getActivity().getIntent().getIntExtra(CUSTOMER_ID, 0);
        selectGroupId = getActivity().getIntent().getIntExtra(SELECTED_GROUP_ID, 0);
        type = getActivity().getIntent().getIntExtra(TYPE, -1);

        toolbar.initRight(R.mipmap.nav_add, -1);
        toolbar.setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No TYPE extra is sent, so GroupAddFragment reports back with
                // CREATE_GROUP_RESULT_CODE and the group's JSON.
                Intent intent = new Intent(mContext, FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", GroupAddFragment_.class.getName());
                startActivityForResult(intent, GroupAddFragment.REQUEST_CODE);
            }
        });

        // groups is still null here. The loaded list reaches the adapter later through refresh in
        // initData.
        groupAdapter = new GroupAdapter(mContext, groups,isSelectGroup);
        mListView.setAdapter(groupAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                if (isSelectGroup) {

                    selectedGroup(position);
                } else {

                    Intent intent = new Intent(mContext, FragmentActivity.class);
                    intent.putExtra("FragmentActivity.FRAGMENT_NAME", GroupDetailFragment_.class.getName());
                    // A missing item falls back to an empty title and id 0, which
                    // GroupDetailFragment loads as the ungrouped customers.
                    intent.putExtra(GroupDetailFragment.TITLE, groupAdapter.getItem(position) != null ? groupAdapter.getItem(position).getGroupName() : "");
                    intent.putExtra(GroupDetailFragment.GROUP_ID, groupAdapter.getItem(position) != null ? groupAdapter.getItem(position).getGroupId().intValue() : 0);
                    startActivity(intent);
                }
            }
        });

        if (!isSelectGroup) {

            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                    // Groups whose getIsCustom is false only get a toast, with no edit or delete
                    // menu.
                    if (!groupAdapter.getItem(position).getIsCustom()) {

                        DialogWrapper.toast(R.string.e_msg_can_not_edit_base_group);
                    } else {

                        String[] titles = {getString(R.string.edit), getString(R.string.delete)};
                        // Listeners are added in the same order as the titles, edit first and
                        // delete second.
                        ArrayList<View.OnClickListener> onClickListeners = new ArrayList<>();
                        onClickListeners.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(mContext, FragmentActivity.class);
                                intent.putExtra("FragmentActivity.FRAGMENT_NAME", GroupAddFragment_.class.getName());
                                intent.putExtra(GroupAddFragment.CONTENT, groupAdapter.getItem(position).getGroupName());
                                // Opens GroupAddFragment in update mode with the current name
                                // prefilled. Its result comes back to onActivityResult, which
                                // reloads the list.
                                intent.putExtra(GroupAddFragment.IS_UPDATE, true);
                                intent.putExtra(GroupAddFragment.GROUP_ID, groupAdapter.getItem(position).getGroupId());
                                startActivityForResult(intent, GroupAddFragment.REQUEST_CODE);
                            }
                        });
                        if (!isSelectGroup) {

                            onClickListeners.add(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // deleteGroup asks for confirmation on the UI thread before
                                    // delete sends the request in the background.
                                    deleteGroup(groupAdapter.getItem(position).getGroupId());
                                }
                            });
                        }

                        DialogWrapper.multiSelect(mContext, titles, onClickListeners);
                    }
                    return true;
                }
            });
        }
        // This is the first load. Later reloads come from a delete, an activity result or a
        // REFRESH_GROUP event.
        loadData();
    }

    @UiThread
    void initData() {

        if (getActivity() != null && groupAdapter != null) {

            groupAdapter.refresh(groups);
            if (isSelectGroup) {

                // Highlights the group the caller passed as SELECTED_GROUP_ID, which is 0 when
                // absent.
                groupAdapter.setSelectedGroupId(selectGroupId);
            }
            groupAdapter.notifyDataSetChanged();
        }
    }

    @UiThread
    void setResult(String groupName) {

        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("GROUP_NAME", groupName);
            getActivity().setResult(ClientDetailActivity.GROUP_RESULT_CODE, intent);
            finish();
        }
    }

    @UiThread
    void selectedGroup(int position) {

        if (getActivity() != null) {
            switch (type) {

                case TYPE_CREATE_CLIENT:
                    Intent intent = new Intent();
                    // The group travels as Gson JSON under the ClientAddFragment.GROUP key with
                    // ClientAddFragment's result code, and the screen closes at once.
                    intent.putExtra("ClientAddFragment.GROUP", JsonUtil.getGson().toJson(groupAdapter.getItem(position)));
                    getActivity().setResult(ClientAddFragment.GROUP_ADD_RESULT_CODE, intent);
                    finish();
                    break;
                default:
                    // Any other type, including the default -1, assigns the group to customerId on
                    // the server.
                    editCustomer(groupAdapter.getItem(position));
                    break;
            }
        }
    }

    @Background
    void loadData() {

        SalesApi api = new SalesApi();
        try {

            groups = api.listCustomerGroups();
            initData();
        } catch (ApiException e) {

            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void editCustomer(Group group) {


        SalesApi api = new SalesApi();
        EditCustomerBody body = new EditCustomerBody();
        body.setGroupId(group.getGroupId());
        try {
            api.editCustomer(customerId, body);
            // Runs only after the server accepts the change, returning the group name with
            // ClientDetailActivity.GROUP_RESULT_CODE and closing.
            setResult(group.getGroupName());
        } catch (ApiException e) {

            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void delete(int groupId) {

        SalesApi api = new SalesApi();
        try {
            api.deleteGroup(groupId);
            DialogWrapper.toast(R.string.e_msg_delete_successfully);
            // Reloads only after a successful delete; a failure just shows the error message.
            loadData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void deleteGroup(final int groupId) {

        if (getActivity() != null) {

            DialogWrapper.confirm(mContext, R.string.e_msg_delete_or_not, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {

                    // Only which == 1 from the confirm dialog deletes.
                    if (which == 1) {

                        delete(groupId);
                    }
                }
            });

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * By greenrobot EventBus naming this handler runs on the main thread. Event ids other than
     * REFRESH_GROUP are ignored.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {

            case EventBusType.REFRESH_GROUP:
                loadData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A group created while selecting is assigned to the customer straight away, or returned
        // to the new client screen, which finishes this screen.
        if (resultCode == CREATE_GROUP_RESULT_CODE && data != null) {
            if (isSelectGroup) {

                String groupStr = data.getStringExtra(GROUP);
                if (!StringUtil.isEmpty(groupStr)) {

                    Group group = JsonUtil.getGson().fromJson(groupStr, new TypeToken<Group>() {
                    }.getType());
                    if (type == TYPE_CREATE_CLIENT) {
                        Intent intent = new Intent();
                        intent.putExtra("ClientAddFragment.GROUP", JsonUtil.getGson().toJson(group));
                        getActivity().setResult(ClientAddFragment.GROUP_ADD_RESULT_CODE, intent);
                        finish();
                    } else {
                        editCustomer(group);
                    }
                }
            }
        }
        // Reloads for every result, a cancel included, so edited and new groups appear in the
        // list.
        loadData();

    }

}
