/*
 * Shows a chat tribe's details and members, and lets a non-manager leave it. After the views are
 * injected, initViews registers on EventBus and starts two background requests to the IM tribe
 * service. Their callbacks fill the shared TribeMemberAdapter and refresh it through the @UiThread
 * methods. UPDATE_TRIBE_NOTICE and UPDATE_TRIBE_MEMBER events rerun those loads. Confirming the
 * exit dialog calls exitTribe, which on success finishes the activity with RESULT_OK.
 */
package com.talraria.android.fragment.sales.account;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.talraria.android.R;
import com.talraria.android.adapter.account.TribeMemberAdapter;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_tribe_info)
public class TribeInfoFragment extends Fragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    RelativeLayout rlButton;
    @FragmentArg
    long tribeId;
    @FragmentArg
    String toolbarTitle;

    private TribeMemberAdapter adapter;
    private IYWTribeService tribeService;
    /**
     * Filled by the member callback and read by initView, which passes this same list to the
     * adapter.
     */
    private List<YWTribeMember> memberList = new ArrayList<>();

    @AfterViews
    void initViews() {
        // Registration here is undone in onDestroy, which checks isRegistered before
        // unregistering.
        EventBus.getDefault().register(this);
        toolbar.initCenterTitle(toolbarTitle);
        toolbar.initDefaultLeft(getActivity());
        tribeService = AliHelper.getIMKit().getTribeService();
        adapter = new TribeMemberAdapter(getActivity());
        adapter.setTribeId(tribeId);
        loadTribeInfo();
        loadMemberList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * A notice change only needs the tribe details again, while a member change also alters the
     * count and the grid, so both loads rerun.
     */
    public void onEventMainThread(EventBusType eventBusType) {
        switch (eventBusType.getId()) {
            case EventBusType.UPDATE_TRIBE_NOTICE:
                loadTribeInfo();
                break;
            case EventBusType.UPDATE_TRIBE_MEMBER:
                loadTribeInfo();
                loadMemberList();
                break;
        }
    }

    @Background
    void loadTribeInfo() {
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                YWTribe tribe = (YWTribe) result[0];
                adapter.setNotice(tribe.getTribeNotice());
                // The displayed count is one less than the server's, so a tribe reporting 12
                // members shows 11.
                adapter.setMemberNum(tribe.getMemberCount() - 1);
                notifyDataSetChanged();
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {
                DialogWrapper.toast(getActivity(), "code = " + i + ", info = " + s);
            }
        };
        tribeService.getTribeFromServer(callback, tribeId);
    }

    @Background
    void loadMemberList() {
        IWxCallback memberCallback = new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // Clearing first keeps a reload triggered by an event from appending duplicates.
                memberList.clear();
                memberList.addAll((List<YWTribeMember>) objects[0]);
                // Only the first member whose profile user id is "system" is removed. The break
                // stops the loop right after removal, so the shifted indices are never visited.
                for (int i = 0; i < memberList.size(); i++) {
                    IYWContact contact = IMUtility.getContactProfileInfo(memberList.get(i).getUserId(), memberList.get(i).getAppKey());
                    if (contact.getUserId().equals("system")) {
                        memberList.remove(i);
                        break;
                    }
                }
                // Each successful load rebuilds the layout manager and rebinds the adapter.
                initView();
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {
                DialogWrapper.toast(getActivity(), "code = " + i + ", info = " + s);
            }
        };
        tribeService.getMembersFromServer(memberCallback, tribeId);
    }

    @Background
    void exitTribe() {
        // The blocking dialog is hidden in both onSuccess and onError.
        LoadingDialog.showDialogWithBlock(getActivity(), true);
        IWxCallback memberCallback = new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                LoadingDialog.hideDialog();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {
                DialogWrapper.toast(getActivity(), "code = " + i + ", info = " + s);
                LoadingDialog.hideDialog();
            }
        };
        tribeService.exitFromTribe(memberCallback, tribeId);
    }

    @UiThread
    void initView() {
        // With four columns, position 0 spans the full width and every other item takes one cell,
        // so positions 1 to 4 share the second row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0)
                    return 4;
                else
                    return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        boolean isManager = false;
        for (YWTribeMember member : memberList) {
            // Manager means tribe role 1 and a user id that, after its first three characters are
            // dropped, equals the profile id. For example, "xyz42" matches profile id 42.
            if (member.getTribeRole() == 1
                    && member.getUserId().substring(3).equals(String.valueOf(UserManager.getInstance().getProfile().getUserId()))) {
                isManager = true;
                break;
            }
        }
        // Managers never see the exit button; everyone else does.
        rlButton.setVisibility(isManager ? View.GONE : View.VISIBLE);
        adapter.setMemberList(memberList, isManager);
        adapter.notifyDataSetChanged();
    }

    @UiThread
    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Click(R.id.rl_button)
    void rlButtonOnClick() {
        DialogWrapper.confirm(getActivity(),
                getString(R.string.e_msg_back_tip_title),
                getString(R.string.e_msg_back_tip_message_quit_tribe),
                null,
                null,
                new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int choice) {
                        // Only choice 1 leaves the tribe; any other choice just closes the dialog.
                        switch (choice) {
                            case 1:
                                exitTribe();
                                break;
                        }
                    }
                });
    }

}
