/*
 * Shows a checkable list of tribe members and expels the checked ones from the tribe through the
 * IM kit's tribe service. The memberListString argument is parsed from JSON into TribeMember
 * objects, and each is wrapped as an unchecked EditTribeMember for the adapter. The toolbar's
 * right button runs removeMembers in the background; it counts the checked entries and issues one
 * expelMember call per checked member. The callbacks share removeCount and checkNumber, so the
 * update event, hiding the loading indicator and finishing happen only once the success count
 * reaches the checked count.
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
import com.talraria.android.widget.DialogWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class RemoveTribeMemberFragment extends ListFragment {

    @FragmentArg
    String memberListString;

    @FragmentArg
    long tribeId;

    private List<TribeMember> memberList;
    private List<EditTribeMember> editTribeMembers;
    private EditTribeMemberAdapter adapter;

    /**
     * removeCount counts successful expel callbacks, and checkNumber is how many members were
     * checked when removal started; both are reset on each run.
     */
    private int removeCount;
    private int checkNumber;

    @AfterViews
    void initViews() {
        getToolbar().initCenterTitle("移出小伙伴");
        getToolbar().initDefaultLeft(getActivity());
        getToolbar().initRight(-1, R.string.OK);
        getToolbar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeMembers();
            }
        });

        // The TypeToken keeps the generic List<TribeMember> type, so Gson builds TribeMember
        // elements rather than untyped maps.
        memberList = JsonUtil.getGson().fromJson(memberListString, new TypeToken<List<TribeMember>>() {
        }.getType());
        editTribeMembers = new ArrayList<EditTribeMember>();
        for (TribeMember m : memberList) {
            // Every entry starts unchecked; selecting rows sets isChoosed, which removeMembers
            // reads later.
            EditTribeMember member = new EditTribeMember(m.getAvatar(), false, m.getUserId(), m.getUserName());
            editTribeMembers.add(member);
        }

        adapter = new EditTribeMemberAdapter(editTribeMembers);
        setAdapter(adapter);

        // An empty parsed list shows the list's empty view instead of blank rows.
        if (editTribeMembers.size() == 0)
            getListEmptyView().setVisibility(View.VISIBLE);
    }

    @Background
    void removeMembers() {
        removeCount = 0;
        checkNumber = 0;

        // Counting first tells the callbacks how many successes mean completion; for example, with
        // three members checked, only the third onSuccess finishes.
        for (EditTribeMember member : editTribeMembers) {
            if (member.isChoosed())
                checkNumber++;
        }
        // With nothing checked, the user only sees a prompt: no loading indicator is shown and no
        // service call is made.
        if (checkNumber == 0) {
            DialogWrapper.toast(R.string.msg_select_remove_friend);
        } else {
            showLoadingWithBlock();
            IYWTribeService tribeService = AliHelper.getIMKit().getTribeService();

            for (EditTribeMember member : editTribeMembers) {
                if (member.isChoosed()) {
                    // The contact is built from the member's user id and the configured app key,
                    // which expelMember uses to identify the member.
                    IYWContact contact = YWContactFactory.createAPPContact(member.getUserId(), CyvaToConfiguration_.ALI_IM_APP_KEY);

                    IWxCallback callback = new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            removeCount++;
                            // close only once every selected member has been expelled
                            if (removeCount == checkNumber) {
                                EventBus.getDefault().post(new EventBusType(EventBusType.UPDATE_TRIBE_MEMBER, null));
                                hideLoading();
                                finish();
                            }
                        }

                        @Override
                        public void onError(int code, String info) {
                            // Shows the error code and info and hides the loading indicator
                            // without finishing; after one failure the success count stays below
                            // checkNumber, so the success branch does not close the fragment.
                            DialogWrapper.toast(getActivity(), "code = " + code + ", info = " + info);
                            hideLoading();
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    };

                    // Each call is asynchronous, so the loop issues every request without waiting,
                    // and callbacks may arrive in any order.
                    tribeService.expelMember(tribeId, contact, callback);
                }
            }
        }
    }

}
