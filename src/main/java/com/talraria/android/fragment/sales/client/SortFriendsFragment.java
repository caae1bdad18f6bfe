/*
 * Offers four sort choices for a partner list received as a JSON argument. Each click opens
 * PartnerFragment_ with sorting enabled, the chosen SortMode and the list serialized again. The
 * list is parsed once in initViews and shared by all four click handlers.
 */
package com.talraria.android.fragment.sales.client;

import android.os.Bundle;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.ComparatorPartners;
import com.talraria.android.view.base.Toolbar;
import com.cyvato.spfs.client.model.SalesAffiliates;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_friend_sort)
public class SortFriendsFragment extends BaseFragment {
    @ViewById
    Toolbar toolbar;

    /**
     * This argument is read under the key "friend_list", which differs from PartnerFragment_'s
     * FRIEND_LIST_STR_ARG key.
     */
    @FragmentArg("friend_list")
    String friendListStr;

    private List<SalesAffiliates> friendList;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_more_section));
        toolbar.initDefaultLeft(getActivity());
        // Gson returns null for a null JSON string, so a missing argument leaves friendList null.
        friendList = JsonUtil.getGson().fromJson(friendListStr, new TypeToken<List<SalesAffiliates>>() {
        }.getType());
    }

    @Click(R.id.tvName)
    void tvNameOnClick() {
        // The bundle uses the argument keys that PartnerFragment_ reads; the four handlers differ
        // only in the SortMode they pass.
        Bundle bundle = new Bundle();
        bundle.putBoolean(PartnerFragment_.IS_SORT_ARG, true);
        bundle.putSerializable(PartnerFragment_.SORT_MODE_ARG, ComparatorPartners.SortMode.NAME);
        // Serializing the parsed list again gives PartnerFragment_ a JSON string in the same
        // format it expects under FRIEND_LIST_STR_ARG.
        bundle.putString(PartnerFragment_.FRIEND_LIST_STR_ARG, JsonUtil.getGson().toJson(friendList));
        openFragment(PartnerFragment_.class, bundle);
    }

    @Click(R.id.tvJoinTime)
    void tvJoinTimeOnClick() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(PartnerFragment_.IS_SORT_ARG, true);
        // JOIN_TIME is passed here; the rest of the bundle matches the name-sort handler.
        bundle.putSerializable(PartnerFragment_.SORT_MODE_ARG, ComparatorPartners.SortMode.JOIN_TIME);
        bundle.putString(PartnerFragment_.FRIEND_LIST_STR_ARG, JsonUtil.getGson().toJson(friendList));
        openFragment(PartnerFragment_.class, bundle);
    }

    @Click(R.id.tvLastLoginTime)
    void tvLastLoginTimeOnClick() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(PartnerFragment_.IS_SORT_ARG, true);
        // LAST_LOGIN_TIME is passed here; the rest of the bundle matches the other handlers.
        bundle.putSerializable(PartnerFragment_.SORT_MODE_ARG, ComparatorPartners.SortMode.LAST_LOGIN_TIME);
        bundle.putString(PartnerFragment_.FRIEND_LIST_STR_ARG, JsonUtil.getGson().toJson(friendList));
        openFragment(PartnerFragment_.class, bundle);
    }

    @Click(R.id.tvFriendsNum)
    void tvFriendsNumOnClick() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(PartnerFragment_.IS_SORT_ARG, true);
        // FRIENDS_NUM is passed here; the rest of the bundle matches the other handlers.
        bundle.putSerializable(PartnerFragment_.SORT_MODE_ARG, ComparatorPartners.SortMode.FRIENDS_NUM);
        bundle.putString(PartnerFragment_.FRIEND_LIST_STR_ARG, JsonUtil.getGson().toJson(friendList));
        openFragment(PartnerFragment_.class, bundle);
    }
}
