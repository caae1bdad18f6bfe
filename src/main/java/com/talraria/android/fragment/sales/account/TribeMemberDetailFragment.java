/*
 * Lists every tribe member from a JSON string passed as a fragment argument. The string is parsed
 * with Gson into TribeMember objects, and the list is handed to the adapter.
 */
package com.talraria.android.fragment.sales.account;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.adapter.account.TribeMemberDetailAdapter;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.model.TribeMember;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class TribeMemberDetailFragment extends ListFragment {

    private List<TribeMember> memberList;
    @FragmentArg
    String memberListString;

    @AfterViews
    void initViews() {
        getToolbar().initCenterTitle("全部群成员");
        getToolbar().initDefaultLeft(getActivity());
        // The TypeToken keeps the List element type, so Gson builds TribeMember objects rather
        // than generic maps.
        memberList = JsonUtil.getGson().fromJson(memberListString, new TypeToken<List<TribeMember>>() {
        }.getType());
        TribeMemberDetailAdapter adapter = new TribeMemberDetailAdapter(getActivity(), memberList);
        setAdapter(adapter);
    }

}
