/*
 * Collects a new customer's name, mobile number, optional group and a memo with up to four images,
 * validates them, and submits them to the sales API. initViews wires the toolbar: the left button
 * leaves at once when nothing was entered and asks for confirmation otherwise, and the right
 * button runs validateDate and then addCustomer. Group lists come from listCustomerGroups on a
 * background thread and are cached in LocalCacheManager; the picker can also create a group
 * through save, which then reloads the list. The memo and its pictures are edited on a separate
 * screen, and onActivityResult copies that screen's result into fileVM, the image grid and
 * tvRemark. A successful add opens the customer detail screen for the returned user id.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.view.ImageAdapter;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.sales.order.MemoAddedFragment;
import com.talraria.android.fragment.sales.order.MemoAddedFragment_;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.model.FileModel;
import com.talraria.android.model.FileVM;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.EditViewWithTitle;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.sales.client.OptionPickerView;
import com.talraria.android.view.sales.order.PhotoBrowserActivity_;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.AddCustomerBody;
import com.cyvato.spfs.client.model.AddGroupBody;
import com.cyvato.spfs.client.model.Group;
import com.cyvato.spfs.client.model.SimpleUser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_client_add)
public class ClientAddFragment extends BaseFragment {
    /**
     * Intent extra keys; MEMO and IMAGE_MODEL are read from the memo screen's result, and
     * IMAGE_MODEL also carries the current pictures to it as a JSON list.
     */
    public static final String CLIENT_NAME = "ClientAddFragment.CLIENT_NAME";
    public static final String MOBILE = "ClientAddFragment.MOBILE";
    public static final String MEMO = "ClientAddFragment.MEMO";
    public static final String GROUP = "ClientAddFragment.GROUP";
    public static final String IMAGE_MODEL = "ClientAddFragment.IMAGE_MODEL";
    /**
     * MEMO_ADD_RESULT_CODE is passed to the memo screen and then compared with the returned result
     * code in onActivityResult.
     */
    public static final int MEMO_ADD_RESULT_CODE = 0x30007;
    public static final int GROUP_ADD_RESULT_CODE = 0x30006;
    public static final int REQUEST_CODE = 1;
    @ViewById
    Toolbar toolbar;
    @ViewById
    EditViewWithTitle ewClientName;
    @ViewById
    EditViewWithTitle ewMobile;
    @ViewById
    TextView tvRemark;
    @ViewById
    LinearLayout parentPanel;
    @ViewById
    TextView tvGroupName;
    @ViewById
    GridView gvContracts;

    private ImageAdapter imageAdapter;

    private String clientName = "";
    private String mobile = "";
    private String note = "";
    /**
     * Selected group; null means none, and addCustomer then sends group id 0. It is set either by
     * a picker choice or by a successful save.
     */
    private Group group;
    /**
     * Source of the picker; its order matches getGroupNames, so a picker position indexes straight
     * into this list.
     */
    private List<Group> groups;

    /**
     * Holds the memo pictures: its image tokens go into the add request and its image paths feed
     * the grid.
     */
    private FileVM fileVM;
    private Context mContext;
    /**
     * Null until a memo result with images arrives; the grid click hands this list to the photo
     * browser along with the tapped position.
     */
    private ArrayList<String> imagePaths;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.title_add_client));
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1, R.string.OK);
        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving is silent only when every input is empty: both text fields, the memo
                // text, no group chosen and no image in the grid.
                if (StringUtil.isEmpty(ewClientName.getContent()) && StringUtil.isEmpty(ewMobile.getContent())
                        && StringUtil.isEmpty(tvRemark.getText().toString().trim()) && group == null
                        && imageAdapter.getCount() <= 0) {
                    getActivity().onBackPressed();

                } else {

                    DialogWrapper.confirm(getActivity(), getString(R.string.e_msg_back_tip_title),
                            getString(R.string.e_msg_back_tip_message), null, null, new DialogWrapper.OnClickListener() {
                                @Override
                                public void onClick(int which) {
                                    switch (which) {
                                        // Only choice 1 from the confirm dialog leaves; any other
                                        // choice keeps the screen and its input.
                                        case 1:
                                            getActivity().onBackPressed();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });

                }

            }
        });
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is sent unless validation passes, and validateDate shows its own toast
                // on failure.
                if (validateDate()) {
                    addCustomer();
                }
            }
        });
        loadGroups();

        fileVM = new FileVM();
        imageAdapter = new ImageAdapter(mContext, false);
        imageAdapter.setMaxCount(4);
        gvContracts.setAdapter(imageAdapter);
        gvContracts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startViewImageActivity(imagePaths, i, 6);
            }
        });
        showKeyBoard(ewClientName);
    }

    @UiThread
    void startViewImageActivity(ArrayList<String> photos, int position, int photoType) {
        // The guard skips the launch if the fragment has no activity by the time this posted call
        // runs. Photos open read-only because ENABLE_DELETE is false.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PhotoBrowserActivity_.class);
            intent.putStringArrayListExtra("PhotoBrowserFragment.PHOTOS", photos);
            intent.putExtra("PhotoBrowserFragment.ENABLE_DELETE", false);
            intent.putExtra("PhotoBrowserFragment.TYPE", photoType);
            intent.putExtra("PhotoBrowserFragment.SELECTED_ITEM", position);
            startActivity(intent);
        }
    }

    @UiThread
    void initGroups() {
        if (getActivity() != null) {
            // Falls back to the cached list only when groups is still null, for example when the
            // first listCustomerGroups call threw before any assignment.
            if (groups == null) {
                groups = LocalCacheManager.getInstance().getGroups();
            }
        }
    }

    @Background
    void loadGroups() {
        SalesApi salesApi = new SalesApi();
        try {
            groups = salesApi.listCustomerGroups();
            // The first entry of the server list is dropped before caching; for a returned list
            // [A, B, C] the picker shows B and C.
            if (groups != null && groups.size() > 0) {
                groups.remove(0);
            }
            LocalCacheManager.getInstance().setGroups(groups);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // The finally block makes the cache fallback run after both success and failure.
            initGroups();
        }
    }

    @Background
    void addCustomer() {
        SalesApi salesApi = new SalesApi();
        AddCustomerBody body = new AddCustomerBody();
        body.setMobile(ewMobile.getContent());
        body.setName(ewClientName.getContent());
        body.setNote(tvRemark.getText().toString().trim());
        body.setGroupId(group != null ? group.getGroupId().intValue() : 0);
        // Materials are the tokens of pictures tagged customer_memo, the same tag used to build
        // the grid's image paths.
        body.setMaterials(fileVM.getImageTokens("customer_memo"));
        try {
            // Only ApiException is caught; the loading dialog is hidden on that path and after a
            // successful add, before the result or error is handled.
            LoadingDialog.showDialog(getActivity());
            SimpleUser simpleUser = salesApi.addCustomer(body);
            DialogWrapper.toast(R.string.e_msg_add_successfully);
            LoadingDialog.hideDialog();
            // setResult is posted to the UI thread and navigates away from this screen.
            setResult(simpleUser);
        } catch (ApiException e) {
            LoadingDialog.hideDialog();
            exceptionHandler.handleApiException(e);
            e.printStackTrace();
        }
    }

    @Background
    void save(String groupName) {
        SalesApi salesApi = new SalesApi();
        AddGroupBody body = new AddGroupBody();
        // createGroup has already checked that the trimmed name is 2 to 10 characters long.
        body.setGroupName(groupName.trim());
        try {
            // On success the returned group becomes the selected one, and loadGroups reloads the
            // picker list from the server.
            group = salesApi.addGroup(body);
            DialogWrapper.toast(R.string.e_msg_save_successfully);
            loadGroups();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void setResult(SimpleUser simpleUser) {

        if (getActivity() != null) {
            // The host activity receives Add_CLIENT_RESULT_CODE with an empty intent before the
            // detail screen for the new customer's user id is started and finish is called.
            getActivity().setResult(ClientListFragment.Add_CLIENT_RESULT_CODE, new Intent());
            Intent intent = new Intent(mContext, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", CustomerBaseInfoFragment_.class.getName());
            intent.putExtra("CustomerBaseInfoFragment.CUSTOMER_ID", simpleUser.getUserId());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Checks run in this order: name present, mobile present, name pattern, mobile pattern. The
     * first failure shows one toast and returns false, so input with several errors reports only
     * the first.
     */
    private boolean validateDate() {
        boolean valid = false;
        if (StringUtil.isEmpty(ewClientName.getContent())) {
            DialogWrapper.toast(getActivity(), R.string.e_msg_name_not_be_null);
        } else if (StringUtil.isEmpty(ewMobile.getContent())) {
            DialogWrapper.toast(getActivity(), R.string.e_msg_mobile_not_be_null);
        } else {
            // The name must be 2 to 10 characters, each in the code point range U+4E00 to U+9FA5;
            // a single such character or any Latin letter fails.
            Pattern patternName = Pattern.compile("^[\\u4e00-\\u9fa5]{2,10}$");
            Matcher matcherName = patternName.matcher(ewClientName.getContent());
            if (!matcherName.matches()) {
                DialogWrapper.toast(getActivity(), "姓名为2-10个字");
            } else {
                // matches() needs the whole input to fit: a prefix 13, 15 or 18 plus eight digits,
                // eleven digits in all. 13812345678 passes; 17012345678 and 1381234567 fail.
                Pattern pattern = Pattern.compile("^(13[0-9]|15[0-9]|18[0-9])\\d{8}");
                Matcher matcher = pattern.matcher(ewMobile.getContent());
                if (!matcher.matches()) {
                    DialogWrapper.toast(getActivity(), R.string.e_msg_phone_number_invalid);
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Names keep the order of groups so the picker's first index selects directly from groups;
     * while groups is null an empty list comes back.
     */
    private List<String> getGroupNames() {
        List<String> names = new ArrayList<>();
        if (groups != null) {
            names.clear();
            for (int i = 0; i < groups.size(); i++) {
                names.add(groups.get(i).getGroupName());
            }
        }
        return names;
    }

    @Click(R.id.llGroup)
    void llGroupOnClick() {
        hidKeyBoard(ewClientName.getEditView());
        final OptionPickerView optionPickerView = new OptionPickerView(mContext);
        // The cast holds because getGroupNames always builds an ArrayList.
        optionPickerView.setPicker((ArrayList<String>) getGroupNames());
        optionPickerView.setCyclic(false, false, false);
        optionPickerView.setOnoptionsSelectListener(new OptionPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the position in the single-column list, which matches groups by
                // index.
                group = groups.get(options1);
                tvGroupName.setText(group.getGroupName());
            }
        });
        optionPickerView.setTitle("新建分组");
        // tapping the title creates a new group
        optionPickerView.setTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup(optionPickerView);
            }
        });
        optionPickerView.show();
    }

    /**
     * The trimmed name must be 2 to 10 characters; an input such as "A" or an 11-character name
     * gets a toast and the callback returns false.
     */
    public void createGroup(final OptionPickerView optionPickerView) {
        View viewEdit = LayoutInflater.from(mContext).inflate(R.layout.dialog_simple_input, null);
        final EditText etText = (EditText) viewEdit.findViewById(R.id.etText);
        showKeyBoard(etText);
        DialogWrapper.inputDialog(mContext, viewEdit, R.id.btnSubmit, R.id.btnCancel, new DialogWrapper.CustomerCallBack() {
            @Override
            public boolean callBack(int which) {
                switch (which) {
                    case 1:
                        if (StringUtil.isEmpty(etText.getText().toString().trim())
                                || etText.getText().toString().trim().length() < 2
                                || etText.getText().toString().trim().length() > 10) {
                            DialogWrapper.toast(R.string.txt_please_input_2_to_10_characters);
                            return false;
                        }
                        // For a valid name the picker closes, save runs on a background thread and
                        // the label shows the typed name at once, before the server replies; the
                        // group field itself changes only when save succeeds.
                        optionPickerView.dismiss();
                        save(etText.getText().toString().trim());
                        tvGroupName.setText(etText.getText().toString().trim());
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }

    @Click(R.id.rlRemark)
    void rlRemarkOnClick() {
        // Sends the current memo text and the pictures as JSON, with NEED_IMAGE set true, so the
        // memo screen starts from the present state.
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", MemoAddedFragment_.class.getName());
        intent.putExtra("MemoAddedFragment.RESULT_CODE", MEMO_ADD_RESULT_CODE);
        intent.putExtra("MemoAddedFragment.NEED_IMAGE", true);
        intent.putExtra("MemoAddedFragment.CONTENT", tvRemark.getText().toString().trim());
        intent.putExtra(IMAGE_MODEL, JsonUtil.getGson().toJson(fileVM.getPictures()));
        startActivityForResult(intent, MemoAddedFragment.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 257 only reloads groups; any other request is handled by its result
        // code.
        if (requestCode == 257) {
            loadGroups();
        } else if (resultCode == MEMO_ADD_RESULT_CODE) {
            if (data != null) {
                String imageStr = data.getStringExtra(IMAGE_MODEL);
                // An empty image string leaves the current pictures and grid unchanged, while the
                // memo text is still replaced below.
                if (!StringUtil.isEmpty(imageStr)) {
                    List<FileModel> pictures = JsonUtil.getGson().fromJson(imageStr, new TypeToken<List<FileModel>>() {
                    }.getType());
                    fileVM.setPictures(pictures);
                    // Image paths are recomputed from the new pictures and kept, so a grid click
                    // opens the same list the grid shows.
                    imagePaths = (ArrayList<String>) fileVM.getImagePaths("customer_memo");
                    imageAdapter.refresh(imagePaths);
                }
                note = data.getStringExtra(MEMO);
                tvRemark.setText(note);
            }
        }
    }
}
