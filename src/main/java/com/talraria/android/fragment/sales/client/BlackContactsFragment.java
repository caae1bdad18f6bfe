/*
 * Lists the user's blacklisted contacts in sorted order with letter section headers and a side
 * letter index, and lets a long press remove a contact from the blacklist. loadData and
 * deleteBlack run on background threads, store the fetched list in loadedBlackList and call
 * initData. initData runs on the UI thread, sorts that list and creates or refreshes the adapter.
 * Removal goes to the server first, then to the IM contact service; if the IM side reports an
 * error, the user is added back to the server blacklist.
 */
package com.talraria.android.fragment.sales.client;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.talraria.android.R;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.ComparatorBlack;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LetterListView;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.model.UserBlack;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_black_contact)
public class BlackContactsFragment extends BaseFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView listEmptyView;

    @ViewById
    ListView lvBlackContacts;

    @ViewById
    LetterListView llvRightLetter;

    @ViewById
    TextView tvLetterShow;

    /**
     * List the adapter reads; assigned only on the UI thread in initData and sorted in place
     * there.
     */
    private List<UserBlack> blackList;

    /**
     * Written by background methods and read in initData on the UI thread; volatile makes the new
     * reference visible across threads.
     */
    private volatile List<UserBlack> loadedBlackList;

    private BlackContactAdapter blackContactAdapter;

    private ComparatorBlack comparatorBlack;
    private IYWContactService contactService;
    private AccountApi accountApi = null;

    @AfterViews
    void initViews() {

        toolbar.initCenterTitle(getString(R.string.title_black_contact));

        toolbar.initDefaultLeft(getActivity());

        comparatorBlack = new ComparatorBlack();
        contactService = AliHelper.getIMKit().getContactService();
        lvBlackContacts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Rows without an item get no dialog; choice 1 in the confirm dialog removes the
                // user at that position.
                if(blackContactAdapter.getItem(position)!=null) {
                    DialogWrapper.confirm(getActivity(), R.string.e_msg_remove_from_black, new DialogWrapper.OnClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            if (which == 1) {
                                                deleteBlack(blackContactAdapter.getItem(position).getUserId());
                                            }
                                        }
                                    }
                    );
                }
                return false;
            }
        });
        llvRightLetter.setOnTouchingLetterChangeListerer(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int position) {
                // A negative index means the letter has no match, so the list does not scroll
                // while the letter overlay still shows.
                int index = CustomerUtil.getBlackIndex(blackList, s);
                if (index >= 0) {
                    lvBlackContacts.setSelection(index);
                }
                tvLetterShow.setText(s);
                tvLetterShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void unTouchLetter() {
                tvLetterShow.setVisibility(View.GONE);
            }
        });

        loadData();
    }

    @Background
    void loadData() {
        // The API client is created lazily on first use by either background method and then
        // reused.
        if (accountApi == null)
            accountApi = new AccountApi();

        try {
            LoadingDialog.showDialog(getActivity());
            // The result goes through loadedBlackList rather than blackList so the adapter's list
            // only changes on the UI thread; on an ApiException the list stays as it was.
            loadedBlackList = accountApi.listBlackList();
            initData();
        } catch (ApiException e) {
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }


    @Background
    void deleteBlack(final int userId) {
        if (accountApi == null)
            accountApi = new AccountApi();
        try {
            LoadingDialog.showDialog(getActivity());
            accountApi.removeFromBlackList(userId);
            loadedBlackList = accountApi.listBlackList();
            // The IM contact id is the user id with a fixed prefix. The result arrives through the
            // callback: onSuccess shows the toast and redraws from the list fetched just above.
            AliHelper.getIMKit().getContactService().removeBlackContact("lyl" + userId, CyvaToConfiguration_.ALI_IM_APP_KEY, new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    DialogWrapper.toast(R.string.e_msg_removed_from_black_contact);
                    initData();
                }

                @Override
                public void onError(int i, String s) {
                    // If the IM side rejects the removal, the user is put back on the server
                    // blacklist so both sides agree again; a failure here is only toasted.
                    try {
                        accountApi.addToBlackList(userId);
                    } catch (ApiException e) {
                        DialogWrapper.toast(e.getErrorModelMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(int i) {
                }
            });
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    @UiThread
    void initData() {
        // Background work can finish after the fragment has left its activity; then getActivity is
        // null and the update is skipped.
        if(getActivity()!=null) {
            blackList = loadedBlackList;
            // blackList is the same object as loadedBlackList, so this sort reorders the fetched
            // list itself; getView compares each row only with the one above it and so depends on
            // this order.
            Collections.sort(blackList, comparatorBlack);
            // The adapter and empty view are set up once on the first load; later loads only
            // notify the existing adapter.
            if (blackContactAdapter == null) {
                blackContactAdapter = new BlackContactAdapter();
                lvBlackContacts.setAdapter(blackContactAdapter);
                lvBlackContacts.setEmptyView(listEmptyView);
            } else {
                blackContactAdapter.notifyDataSetChanged();
            }
        }

    }


    class BlackContactAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return blackList != null ? blackList.size() : 0;
        }

        @Override
        public UserBlack getItem(int position) {
            // Returns null for any position outside the list, including -1, which getView uses to
            // ask for the row above the first.
            return blackList != null && blackList.size() >= 1 && position >= 0 && position < blackList.size() && blackList != null ? blackList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Rows are inflated only when no recycled view is given; the ViewHolder kept in
                // the tag saves repeated findViewById calls.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_black_contact, null);

                holder.civContactAvatar = (CircleImageView) convertView.findViewById(R.id.civContactAvatar);
                holder.tvContactName = (TextView) convertView.findViewById(R.id.tvContactName);
                holder.tvSortLetter = (TextView) convertView.findViewById(R.id.tvSortLetter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserBlack currentContact = getItem(position);
            if (currentContact != null) {
                // A row shows its header only when its first letter, uppercased, differs from the
                // row above, and empty pinyin counts as "#"; e.g. a row "bai" below "Bob" gives B
                // for both and hides the header.
                UserBlack preContact = getItem(position - 1);
                // Default for the first row, so it counts as following a letter row.
                String preSortName = "A";
                String currentSortName = currentContact.getNamePinyin();
                if (StringUtil.isEmpty(currentSortName))
                    currentSortName = "#";
                boolean titleVisible = true;
                String title;
                if (preContact != null) {

                    preSortName = preContact.getNamePinyin();
                    if (StringUtil.isEmpty(preSortName))
                        preSortName = "#";
                    titleVisible = currentSortName.substring(0, 1).toUpperCase().compareTo(preSortName.substring(0, 1).toUpperCase()) != 0 ? true : false;

                }

                title = currentSortName.substring(0, 1).toUpperCase();

                // Titles outside A to Z, such as "#" or a digit, fall into one "#" section. Its
                // header shows only when the row above started with a letter A to Z, so a run of
                // such rows gets a single header. The first row keeps the default "A" and
                // therefore shows "#".
                if ((!StringUtil.isEmpty(title) && title.compareTo("A") < 0) || title.compareTo("Z") > 0) {
                    titleVisible = preSortName.substring(0, 1).toUpperCase().compareTo("A") >= 0 && preSortName.substring(0, 1).toUpperCase().compareTo("Z") <= 0 ? true : false;
                    title = "#";
                }

                ImageHelper.load(currentContact.getAvatar(), holder.civContactAvatar);
                holder.tvContactName.setText(currentContact.getName());
                holder.tvSortLetter.setText(title);
                holder.tvSortLetter.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
            }


            return convertView;
        }

        class ViewHolder {
            CircleImageView civContactAvatar;
            TextView tvContactName;
            TextView tvSortLetter;

        }
    }

}
