/*
 * Shows the device's address-book contacts so the user can add them as sales customers. initViews
 * checks READ_CONTACTS, then getPhoneContacts reads and sorts the contacts. In normal mode,
 * loadData fetches the numbers already added from the server; in partner mode, the numbers come
 * from intent JSON and getUnSales prunes the list. Both paths end in initData, which builds or
 * refreshes the ContactAdapter on the UI thread. The contacts, showContacts and mobiles fields are
 * shared by background and UI-thread methods. The toolbar search icon swaps the title for a search
 * bar that filters through search; hideSearchView restores the title.
 */
package com.talraria.android.fragment.sales.client;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.view.EditViewWithDelete;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.adapter.client.ContactAdapter;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.ComparatorContacts;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.Contact;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LetterListView;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.AddContactsCustomerBody;
import com.cyvato.spfs.client.model.Mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 客户导入
 *
 */
@EFragment(R.layout.fragment_client_imported)
public class ClientImportedFragment extends BaseFragment {
    public static final int REQUEST_CODE = 2;
    /**
     * Intent extra keys read from the hosting activity: IS_PARTNER selects partner mode in
     * initViews, and PARTNERS holds a JSON array of Mobile objects read in getPhoneContacts.
     */
    public static final String IS_PARTNER = "ClientImportedFragment.IS_PARTNER";
    public static final String PARTNERS = "ClientImportedFragment.PARTNERS";
    public static final String UN_REGISTER = "ClientImportedFragment.UN_REGISTER";
    /**
     * Matched in onRequestPermissionsResult to recognise the contacts permission answer.
     */
    private static final int PERMISSION_READ_CONTACTS = 1;

    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.SORT_KEY_PRIMARY, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID};
    @ViewById
    Toolbar toolbar;

    @ViewById
    LetterListView llvRightLetter;
    @ViewById
    ListView lvContract;
    @ViewById
    TextView tvLetterShow;
    @ViewById
    View vTrans;
    private Context mContext;
    private EditViewWithDelete etSearchKeyword;
    private ContactAdapter contactAdapter;
    /**
     * Full sorted contact list, pruned in partner mode; showContacts is the subset that the last
     * search matched.
     */
    private List<Contact> contacts;
    private List<Contact> showContacts;
    /**
     * Numbers the adapter treats as already present: customers fetched from the server, or partner
     * numbers from the intent, plus each number added through addContact.
     */
    private List<com.cyvato.spfs.client.model.Mobile> mobiles;
    private boolean isPartner;

    /**
     * 初始化视图
     */
    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.txt_mobile_contact));
        toolbar.initLeft(R.mipmap.nav_back, -1, -1);
        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right search icon is GONE only while the search bar is open, so in that
                // state this closes the search rather than leaving the screen.
                if (toolbar.getIvRightImage1().getVisibility() == View.GONE) {
                    hideSearchView();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        toolbar.initRight(R.mipmap.nav_search, -1);
        toolbar.setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering search mode hides the title, back arrow and letter index and shows the
                // vTrans overlay; the inflated bar replaces the toolbar's center layout until
                // hideSearchView removes it.
                toolbar.getIvRightImage1().setVisibility(View.GONE);
                toolbar.getCenterTitleView().setVisibility(View.GONE);
                toolbar.setLeftImageVisibility(false);
                llvRightLetter.setVisibility(View.GONE);
                vTrans.setVisibility(View.VISIBLE);
                View view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.view_search_bar, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                etSearchKeyword = (EditViewWithDelete) view.findViewById(R.id.edSearchKeyword);
                etSearchKeyword.setHint(R.string.hint_search);
                etSearchKeyword.requestFocus();
                showKeyBoard(etSearchKeyword);
                TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSearchView();
                    }
                });
                toolbar.initCenterLayout(view);
                etSearchKeyword.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        // Enter or the search key runs a search on the trimmed text, while the
                        // live text listener below searches the untrimmed text.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                            search(etSearchKeyword.getText().toString().trim());
                            return true;
                        }
                        return false;
                    }
                });
                etSearchKeyword.setOnTextChangedListener(new EditViewWithDelete.OnTextChangedListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        search(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        });

        isPartner = getActivity().getIntent().getBooleanExtra(IS_PARTNER, false);

        // Runtime permissions apply from API 23; below that, the contacts are read directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS);
            // A result of 0 is PERMISSION_GRANTED; any other value asks for the permission, and
            // getPhoneContacts then runs from onRequestPermissionsResult once it is granted.
            if (permission != 0) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_READ_CONTACTS);
            } else {
                int hasReadContactsPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS);
                if (hasReadContactsPermission == -1) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_READ_CONTACTS);
                } else {
                    getPhoneContacts();
                }
            }
        } else {
            getPhoneContacts();
        }

        // The letter listener is installed whatever the permission outcome; until contacts exist
        // it has nothing to scroll to.
        initLetter();
    }

    /**
     * 初始化侧边字母导航
     */
    private void initLetter() {
        llvRightLetter.setOnTouchingLetterChangeListerer(new LetterListView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(final String s, int i) {
                // The index is looked up in contacts, the full list, and a negative result leaves
                // the scroll unchanged; for example, if the first "B" contact sits at position 5,
                // touching B selects row 5.
                if (CustomerUtil.getContactIndex(contacts, s) >= 0) {
                    lvContract.setSelection(CustomerUtil.getContactIndex(contacts, s));
                }
                tvLetterShow.setText(s);
                tvLetterShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void unTouchLetter() {
                tvLetterShow.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 从服务器加载已添加客户的手机号
     */
    @Background
    void loadData() {
        // Runs on a background thread; on success initData is posted to the UI thread, and on an
        // ApiException the list is not built.
        SalesApi salesApi = new SalesApi();
        try {
            mobiles = salesApi.getContactsCustomers();
            initData();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Background
    void getUnSales() {
        showLoading();
        SalesApi salesApi = new SalesApi();
        try {
            // Fetches the server's contacts of type "registered"; any device contact whose mobile
            // matches one of them is removed below.
            String searchType = "registered";
            List<com.cyvato.spfs.client.model.Contact> allUnSales = salesApi.getContacts(searchType);
            // Guards against getPhoneContacts not having set contacts yet.
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            if (contacts != null && contacts.size() > 0) {
                // Removing at index i shifts the next contact into slot i, so i-- makes the loop
                // re-examine that slot; for example, in [A,B,C] with B matching at i=1, i drops to
                // 0 and the next pass checks C at 1.
                for (int i = 0; i < contacts.size(); i++) {
                    Contact contact = contacts.get(i);
                    boolean removed = false;
                    if (allUnSales != null && allUnSales.size() > 0) {
                        for (com.cyvato.spfs.client.model.Contact unSales : allUnSales) {
                            if (contact.getMobile().equals(unSales.getMobile())) {
                                contacts.remove(i);
                                i--;
                                removed = true;
                                break;
                            }
                        }
                    }
                    // The removed flag stops a contact already dropped as registered from also
                    // being checked against the partner numbers at the same index.
                    if (!removed && mobiles != null && mobiles.size() > 0) {
                        for (com.cyvato.spfs.client.model.Mobile mobile : mobiles) {
                            if (mobile.getMobile().equals(contact.getMobile())) {
                                contacts.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                }
                initData();
            } else {
                // An empty contact list only produces a toast and no adapter is built.
                DialogWrapper.toast("通讯录为空，或理亿理未获取通讯录读取权限");
            }
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideLoading();
        }
    }

    /**
     * 添加客户
     *
     * @param contact
     */
    @Background
    void addContact(Contact contact) {
        // A null contact is ignored, with no request made and no dialog shown.
        if (contact != null) {
            SalesApi salesApi = new SalesApi();

            AddContactsCustomerBody addContactsCustomerBody = new AddContactsCustomerBody();
            addContactsCustomerBody.setMobile(contact.getMobile());
            addContactsCustomerBody.setName(contact.getName());
            try {
                LoadingDialog.showDialog(getActivity());
                // On success, the number is appended to mobiles before initData, so the refreshed
                // adapter shows the contact as already added; this relies on loadData having set
                // mobiles.
                salesApi.addContactsCustomer(addContactsCustomerBody);
                com.cyvato.spfs.client.model.Mobile mobile = new com.cyvato.spfs.client.model.Mobile();
                mobile.setMobile(contact.getMobile());
                mobiles.add(mobile);
                DialogWrapper.toast(R.string.e_msg_add_successfully);
                initData();
            } catch (ApiException e) {
                // On failure, the server's error message is toasted and mobiles is left unchanged.
                DialogWrapper.toast(e.getErrorModelMessage());
                e.printStackTrace();
            } finally {
                LoadingDialog.hideDialog();
            }
        }
    }

    @UiThread
    void initData() {
        // Skips the update when the fragment is no longer attached, since a background call may
        // finish after the user has left.
        if (getActivity() != null) {
            // Reusing the adapter pushes the full contacts list back in, which also undoes any
            // filtered list set by search.
            if (contactAdapter != null) {
                contactAdapter.setMobiles(mobiles);
                contactAdapter.setContacts(contacts);
                contactAdapter.setIsPartner(isPartner);
                contactAdapter.notifyDataSetChanged();
            } else {
                contactAdapter = new ContactAdapter(mContext, contacts, mobiles);
                contactAdapter.setOnButtonClick(new ContactAdapter.onButtonClick() {
                    @Override
                    public void onClick(Contact contact, int position) {
                        // Only normal mode adds the customer; in partner mode the button just
                        // shows a toast.
                        if (!isPartner) {
                            addContact(contact);
                        } else {
                            DialogWrapper.toast("该功能暂未开放");
                        }
                    }
                });
                contactAdapter.setIsPartner(isPartner);
                lvContract.setAdapter(contactAdapter);
            }
        }
    }

    private void search(String keyword) {
        // Nothing is filtered until contacts are loaded and their list is built. An empty keyword
        // matches every contact, because contains("") is true.
        if (contacts != null && contacts.size() >= 1 && contactAdapter != null) {
            if (showContacts == null) {
                showContacts = new ArrayList<>();
            }
            showContacts.clear();
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).getName().toLowerCase().contains(keyword.toLowerCase()) || contacts.get(i).getMobile().contains(keyword)) {
                    showContacts.add(contacts.get(i));
                }
            }
            // The overlay is hidden only when a non-empty keyword has matches, so an empty keyword
            // or a search with no hits keeps it visible.
            if (showContacts.size() > 0 && keyword.length() > 0) {
                vTrans.setVisibility(View.GONE);
            } else {
                vTrans.setVisibility(View.VISIBLE);
            }
            // The adapter now holds showContacts until initData or hideSearchView restores the
            // full list.
            contactAdapter.setContacts(showContacts);
            contactAdapter.setMobiles(mobiles);
        }
    }

    void getPhoneContacts() {
        showLoading();
        // Contacts are read on the calling thread, which is the UI thread when called from
        // initViews or the permission callback.
        contacts = CustomerUtil.getContracts(mContext);
        try {
            ComparatorContacts comparatorContacts = new ComparatorContacts();
            // If sorting throws, the exception is printed and the unsorted list is kept; the
            // dialog is hidden either way.
            Collections.sort(contacts, comparatorContacts);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
        // The search subset starts as a copy of the full list.
        if (showContacts == null) {
            showContacts = new ArrayList<>();
        }
        showContacts.clear();
        showContacts.addAll(contacts);
        if (!isPartner) {
            loadData();
        } else {
            String partnerMobileStr = getActivity().getIntent().getStringExtra(PARTNERS);
            // Without a PARTNERS extra, mobiles keeps its previous value, so getUnSales prunes
            // only by registered numbers.
            if (!StringUtil.isEmpty(partnerMobileStr)) {
                mobiles = JsonUtil.getGson().fromJson(partnerMobileStr, new TypeToken<List<com.cyvato.spfs.client.model.Mobile>>() {
                }.getType());
            }
            getUnSales();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_READ_CONTACTS) {
            // Only READ_CONTACTS is requested, so grantResults[0] is its result. On denial the
            // toast is shown and the permission is not asked for again here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPhoneContacts();
            } else {
                DialogWrapper.toast("通讯录为空，或理亿理未获取通讯录读取权限");
            }
        }
    }

    private void hideSearchView() {
        // Uses the search field created when search mode was opened.
        hidKeyBoard(etSearchKeyword);
        toolbar.setLeftImageVisibility(true);
        toolbar.getIvRightImage1().setVisibility(View.VISIBLE);
        toolbar.getCenterTitleView().setVisibility(View.VISIBLE);
        llvRightLetter.setVisibility(View.VISIBLE);
        // Removing the inflated bar and calling initData returns both the toolbar and the list to
        // the unfiltered state.
        toolbar.getCenterLayout().removeAllViews();
        vTrans.setVisibility(View.GONE);
        initData();
    }

}
