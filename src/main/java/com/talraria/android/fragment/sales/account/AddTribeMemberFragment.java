/*
 * Lets the user pick sales partners to invite into an existing IM tribe. initViews parses the
 * current members from the memberListString argument and starts loadData, which fetches all
 * partners off the UI thread and hands them to initData. initData drops partners already in the
 * tribe, turns the rest into unticked rows and shows them. The toolbar's right button runs
 * addMembers, which invites the ticked rows to tribeId and, on success, posts UPDATE_TRIBE_MEMBER
 * on EventBus and closes the screen.
 */
package com.talraria.android.fragment.sales.account;

import android.view.View;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.adapter.account.EditTribeMemberAdapter;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.model.EditTribeMember;
import com.talraria.android.model.EventBusType;
import com.talraria.android.model.TribeMember;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.SalesAffiliates;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

@EFragment
public class AddTribeMemberFragment extends ListFragment {

    /**
     * Partner list from the server; initData removes current tribe members from it in place.
     */
    private List<SalesAffiliates> partners;

    private List<TribeMember> memberList;
    /**
     * Rows backing the adapter. It stays null until initData runs, and addMembers treats that as
     * nothing selected.
     */
    private List<EditTribeMember> editTribeMembers;

    private EditTribeMemberAdapter adapter;

    /**
     * JSON list of the current tribe members, decoded into memberList by initViews.
     */
    @FragmentArg
    String memberListString;

    @FragmentArg
    long tribeId;

    @AfterViews
    void initViews() {
        getToolbar().initCenterTitle("添加小伙伴");
        getToolbar().initDefaultLeft(getActivity());
        getToolbar().initRight(-1, R.string.OK);
        getToolbar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMembers();
            }
        });

        // The TypeToken subclass keeps the generic element type, so Gson builds TribeMember
        // objects rather than untyped maps.
        memberList = JsonUtil.getGson().fromJson(memberListString, new TypeToken<List<TribeMember>>() {
        }.getType());

        loadData();
    }

    @Background
    void loadData() {
        LoadingDialog.showDialog(getActivity());
        SalesApi salesApi = new SalesApi();

        try {
            // Both filter arguments are null. The resulting list goes to initData, which is queued
            // to the UI thread. On ApiException the server message is toasted and no rows are
            // built.
            partners = salesApi.listSalesAffiliates(null, null);
            initData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    @Background
    void addMembers() {
        List<IYWContact> contacts = new ArrayList<IYWContact>();
        // Only ticked rows become contacts, each created with the app key from
        // CyvaToConfiguration_.
        if (editTribeMembers != null) {
            for (EditTribeMember member : editTribeMembers) {
                if (member.isChoosed()) {
                    IYWContact ywContact = YWContactFactory.createAPPContact(member.getUserId(), CyvaToConfiguration_.ALI_IM_APP_KEY);
                    contacts.add(ywContact);
                }
            }
        }
        // This covers both data not yet loaded and no row ticked. Either case only toasts
        // msg_select_add_friend and keeps the screen open.
        if (editTribeMembers != null && contacts.size() != 0) {
            showLoadingWithBlock();
            IWxCallback callback = new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    // The event carries a null payload; listeners only learn that this tribe's
                    // members changed.
                    EventBus.getDefault().post(new EventBusType(EventBusType.UPDATE_TRIBE_MEMBER, null));
                    hideLoading();
                    finish();
                }

                @Override
                public void onProgress(int arg0) {
                }

                @Override
                public void onError(int code, String info) {
                    // On failure the loading block is removed but the screen stays open, so the
                    // user can retry with the same selection.
                    DialogWrapper.toast(getActivity(), "code = " + code + ", info = " + info);
                    hideLoading();
                }

            };
            IYWTribeService tribeService = AliHelper.getIMKit().getTribeService();
            tribeService.inviteMembers(tribeId, contacts, callback);
        } else {
            DialogWrapper.toast(R.string.msg_select_add_friend);
        }
    }

    @UiThread
    void initData() {
        // Skips all work if the fragment was detached while partners were loading.
        if (getActivity() != null) {
            // drop partners who are already tribe members (member ids carry a 3-char prefix)
            for (TribeMember member : memberList) {
                Iterator<SalesAffiliates> iterator = partners.iterator();
                while (iterator.hasNext()) {
                    SalesAffiliates partner = iterator.next();
                    // Example: a member id "abc42" gives "42", which matches a partner whose
                    // userId is 42, so that partner is removed and break ends the scan for this
                    // member. An id shorter than three characters throws
                    // StringIndexOutOfBoundsException.
                    if (member.getUserId().substring(3).equals(String.valueOf(partner.getUserId()))) {
                        iterator.remove();
                        break;
                    }
                }
            }
            editTribeMembers = new ArrayList<>();
            for (SalesAffiliates affiliates : partners) {
                // Each remaining partner starts unticked (the false argument), so the user opts in
                // row by row.
                EditTribeMember member = new EditTribeMember(affiliates.getAvatar(), false, affiliates.getImAccount(), affiliates.getName());
                editTribeMembers.add(member);
            }
            adapter = new EditTribeMemberAdapter(editTribeMembers);
            setAdapter(adapter);
            // The empty view is only made visible here, when no partner is left to add; it is
            // never hidden again.
            if (editTribeMembers.size() == 0)
                getListEmptyView().setVisibility(View.VISIBLE);
        }
    }
}
