/*
 * Collects and submits a declaration for a sales order: the customer's real name, identity number,
 * contract number, a remark, one slip image and up to eight contract images. initViews reads the
 * order detail JSON, the order id and the edit flag from the host activity's intent. With a
 * positive id, getDeclaration loads the saved declaration in the background before initData fills
 * the views; otherwise initData uses the passed detail alone. Picked or photographed images come
 * back through onActivityResult, are compressed, and uploadImage stores their upload key in slip
 * or hasUploads according to isContract. Delete events from the photo browser arrive over
 * EventBus, and btnSubmitOnClick validates the fields before declaration posts the keys and text.
 */
package com.talraria.android.fragment.sales.order;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.upload.UploadCallback;
import com.fleetlabs.library.upload.UploaderManager;
import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.sales.account.AddTextFragment;
import com.talraria.android.fragment.sales.account.AddTextFragment_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.FileUtils;
import com.talraria.android.utils.SystemUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.GridViewInScroll;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.sales.order.PhotoBrowserActivity_;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.FileApi;
import com.cyvato.spfs.client.api.OrderApi;
import com.cyvato.spfs.client.model.FileUpToken;
import com.cyvato.spfs.client.model.OrderDeclaration;
import com.cyvato.spfs.client.model.OrderDetail;
import com.cyvato.spfs.client.model.PostOrderDeclarationBody;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("deprecation")
@EFragment(R.layout.fragment_declaration_order)
public class DeclarationOrderFragment extends BaseFragment {

    /**
     * Intent extra keys. ORDER_DETAIL carries the order as Gson JSON, ENABLE_EDIT defaults to true
     * when absent, and REMARK and CONTRACT_NUMBER are read from results returned by the text input
     * screens.
     */
    public final static String ORDER_ID = "DeclarationOrderFragment.ORDER_ID";
    public final static String ENABLE_EDIT = "DeclarationOrderFragment.ENABLE_EDIT";
    public final static String ORDER_DETAIL = "DeclarationOrderFragment.ORDER_DETAIL";
    public final static String REMARK = "DeclarationOrderFragment.REMARK";
    /**
     * GET_IMAGE_RESULT_CODE is the picker request below KitKat, resolved through the media DATA
     * column; the HIGH_SDK code is used from KitKat on. TAKE_PHOTO_RESULT_CODE and
     * GET_IMAGE_RESULT_CODE_HIGH_SDK are also passed to the photo browser as its type, to mark
     * contract images and the slip respectively.
     */
    public final static int GET_IMAGE_RESULT_CODE = 3;
    public final static int GET_IMAGE_RESULT_CODE_HIGH_SDK = 5;
    public final static int TAKE_PHOTO_RESULT_CODE = 4;
    public final static String CONTRACT_NUMBER = "DeclarationOrderFragment.CONTRACT_NUM";
    public static final int REQUEST_CODE = 0x10;
    /**
     * Permission request codes: _IMAGE asks for storage only before opening the picker, and _PHONE
     * asks for camera and storage before a capture.
     */
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE_IMAGE = 17;
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE_PHONE = 18;
    /**
     * These two are compared with the result code, not the request code, in onActivityResult;
     * REMARK_RESULT_CODE also serves as the request code for the remark screen.
     */
    public static final int REMARK_RESULT_CODE = 1;
    public static final int CONTRACT_NUMBER_RESULT_CODE = 2;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvProductName;
    @ViewById
    TextView tvClientName;
    @ViewById
    CircleImageView civAvatar;
    @ViewById
    TextView tvAmount;
    @ViewById
    TextView tvIdentityNum;
    @ViewById
    TextView tvContractNum;
    @ViewById
    ImageView ivSlip;
    @ViewById
    GridViewInScroll gvContracts;
    @ViewById
    Button btnSubmit;
    @ViewById
    ImageView ivDelete;
    @ViewById
    ImageView ivRemarkForwardImage;
    @ViewById
    ImageView ivContractNumForward;
    @ViewById
    RelativeLayout llRemark;
    @ViewById
    TextView tvRemark;
    @ViewById
    ImageView ivIdentityNumForward;
    @ViewById
    LinearLayout llContracts;
    @ViewById
    TextView tvClientRealName;
    @ViewById
    RelativeLayout rlIdentityNum;
    @ViewById
    RelativeLayout rlContractNum;
    @ViewById
    LinearLayout llErrorLayout;
    @ViewById
    ImageView ivRealNameForward;
    @ViewById
    RelativeLayout rlRealName;
    @ViewById
    TextView tvErrorMessage;
    @ViewById
    RelativeLayout rlButton;
    private Context mContext;
    private ImageAdapter imageAdapter;
    /**
     * Display URLs or local paths of contract images for the grid; the delete handler removes the
     * same index here and in hasUploads, so both lists must stay in the same order.
     */
    private ArrayList<String> contracts = new ArrayList<>();
    /**
     * Output file for the camera; its path is saved in onSaveInstanceState so the capture result
     * can still find it after the fragment is recreated.
     */
    private File mFileTemp;
    /**
     * Chooses where the next uploaded image goes: true for a contract, false for the slip.
     * setImage resets it after a contract image is shown.
     */
    private boolean isContract;
    /**
     * slip is the server key with its domain removed, which is what gets submitted; slipPath is
     * the full URL or local path used for display and for the photo browser.
     */
    private String slip, slipPath;
    private OrderDetail orderDetail;
    /**
     * True only while an upload token is being requested; selectImage refuses to start another
     * pick while it is set.
     */
    private boolean upLoading;
    private int orderId;
    /**
     * Server keys of the contract images, sent as the declaration's contracts.
     */
    private List<String> hasUploads = new ArrayList<>();
    private boolean enableEdit;
    private OrderDeclaration orderDeclaration;

    @SuppressWarnings("unused")
    @AfterViews
    void initViews() {
        // AndroidAnnotations calls this once the views are bound.
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.title_declaration));
        toolbar.initDefaultLeft(getActivity());
        // EventBus rejects a second registration of the same subscriber, so the check prevents an
        // exception if the views are set up again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        String orderDetailStr = getActivity().getIntent().getStringExtra(ORDER_DETAIL);
        if (!StringUtil.isEmpty(orderDetailStr))
            orderDetail = JsonUtil.getGson().fromJson(orderDetailStr, OrderDetail.class);
        // A missing id reads as 0, which takes the initData path without loading a declaration.
        orderId = getActivity().getIntent().getIntExtra(ORDER_ID, 0);
        enableEdit = getActivity().getIntent().getBooleanExtra(ENABLE_EDIT, true);
        imageAdapter = new ImageAdapter();
        gvContracts.setAdapter(imageAdapter);
        gvContracts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the last image is the add cell that getCount appends when
                // editing. isContract is only switched while no token request is pending, so a
                // pending upload keeps its target; selectImage then just shows the uploading
                // toast.
                if (contracts == null || position >= contracts.size()) {
                    if (!upLoading) isContract = true;
                    selectImage();
                } else {
                    // An existing image opens the browser with the contract type code, which lets
                    // it tell contract images from the slip.
                    startViewImageActivity(contracts, position, TAKE_PHOTO_RESULT_CODE);
                }
            }
        });
        if (orderId > 0)
            getDeclaration();
        else
            initData();
    }

    @UiThread
    void startViewImageActivity(ArrayList<String> photos, int position, int selectedItem) {
        // Runs posted to the UI thread, so the fragment may have been detached by then.
        if (getActivity() == null) return;
        Intent intent = new Intent(mContext, PhotoBrowserActivity_.class);
        intent.putStringArrayListExtra("PhotoBrowserFragment.PHOTOS", photos);
        intent.putExtra("PhotoBrowserFragment.ENABLE_DELETE", enableEdit);
        intent.putExtra("PhotoBrowserFragment.TYPE", selectedItem);
        intent.putExtra("PhotoBrowserFragment.SELECTED_ITEM", position);
        startActivity(intent);
    }

    @UiThread
    void initData() {
        if (getActivity() == null) return;
        if (orderDetail != null && orderDeclaration == null) {
            ImageHelper.load(mContext, orderDetail.getCustomerAvatar(), civAvatar);
            tvProductName.setText(orderDetail.getProductName());
            tvClientName.setText(orderDetail.getCustomerName());
            // Product type 1 shows the raw amount; any other type goes through
            // StringUtil.formatTenThousand.
            tvAmount.setText(orderDetail.getProductTypeId() == 1 ? "" + orderDetail.getOrderAmount() : StringUtil.formatTenThousand(orderDetail.getOrderAmount().floatValue()));
            if (orderDetail.getCustomerIdentityNum() != null && orderDetail.getCustomerIdentityNum().length() > 0)
                tvIdentityNum.setText(orderDetail.getCustomerIdentityNum());
            tvContractNum.setText(orderDetail.getContractNumber());
            btnSubmit.setEnabled(orderDetail.getStatus().equals("confirmed"));
            if (!StringUtil.isEmpty(orderDetail.getCustomerRealName()))
                tvClientRealName.setText(orderDetail.getCustomerRealName());
        }
        if (orderDeclaration != null) {
            ImageHelper.load(mContext, orderDeclaration.getCustomerAvatar(), civAvatar);
            tvProductName.setText(orderDeclaration.getProductName());
            tvClientName.setText(orderDeclaration.getCustomerName());
            tvAmount.setText(StringUtil.formatTenThousand(orderDeclaration.getAmount().floatValue()));
            if (orderDeclaration.getCustomerIdentityNum() != null && orderDeclaration.getCustomerIdentityNum().length() > 0)
                tvIdentityNum.setText(orderDeclaration.getCustomerIdentityNum());
            tvContractNum.setText(orderDeclaration.getContractNumber());
            btnSubmit.setEnabled(orderDetail.getStatus().equals("confirmed"));
            if (!StringUtil.isEmpty(orderDeclaration.getCustomerRealName()))
                tvClientRealName.setText(orderDeclaration.getCustomerRealName());
            tvContractNum.setText(orderDeclaration.getContractNumber());
            tvRemark.setHint("");
            // A memo shorter than 10 characters is right-aligned like the other row values; a
            // longer one is left-aligned so it reads as a paragraph. For example, a 4-character
            // memo goes right and a 30-character one goes left.
            if (StringUtil.isEmpty(orderDeclaration.getMemo()) || orderDeclaration.getMemo().length() < 10)
                tvRemark.setGravity(Gravity.RIGHT);
            else
                tvRemark.setGravity(Gravity.LEFT);

            tvRemark.setText(orderDeclaration.getMemo());
            // The remark row is hidden when the saved declaration has no memo.
            llRemark.setVisibility(StringUtil.isEmpty(orderDeclaration.getMemo()) ? View.GONE : View.VISIBLE);
            // The slip keeps its full URL in slipPath for viewing and the domain-free form in
            // slip, so an unchanged slip is resubmitted under the same key.
            if (orderDeclaration.getSlip() != null && !StringUtil.isEmpty(orderDeclaration.getSlip().getContent())) {
                ImageUtil.load(getActivity(), orderDeclaration.getSlip().getContent(), ivSlip);
                slip = StringUtil.removeDomain(orderDeclaration.getSlip().getContent());
                slipPath = orderDeclaration.getSlip().getContent();
            }
            // Each saved contract adds its URL to contracts and its domain-free key to hasUploads,
            // at the same index in both lists.
            if (orderDeclaration.getContracts() != null) {
                for (int i = 0; i < orderDeclaration.getContracts().size(); i++) {
                    contracts.add(orderDeclaration.getContracts().get(i).getContent());
                    hasUploads.add(StringUtil.removeDomain(orderDeclaration.getContracts().get(i).getContent()));
                }
                imageAdapter.notifyDataSetChanged();
            }
            // The contract section is hidden when there are no contract images, but a rejected
            // declaration always shows it, together with the error row holding the rejection
            // reason.
            llContracts.setVisibility(orderDeclaration.getContracts() == null || llContracts == null || contracts.size() <= 0 ? View.GONE : View.VISIBLE);
            if (orderDeclaration.getStatus() == OrderDeclaration.StatusEnum.REJECTED) {
                llContracts.setVisibility(View.VISIBLE);
            }
            llErrorLayout.setVisibility(orderDeclaration.getStatus() == OrderDeclaration.StatusEnum.REJECTED ? View.VISIBLE : View.GONE);
            tvErrorMessage.setText(orderDeclaration.getReason());
        }

        // Read-only mode: the editable rows stop responding and their forward arrows are hidden.
        // The contract and identity number text get new layout params so they sit at the right
        // edge of their rows, and the submit area is hidden.
        if (!enableEdit) {
            rlContractNum.setClickable(false);
            llRemark.setClickable(false);
            rlIdentityNum.setClickable(false);
            ivRemarkForwardImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            tvContractNum.setLayoutParams(lp);
            ivContractNumForward.setVisibility(View.GONE);
            tvRemark.setHint("");
            rlButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp1.addRule(RelativeLayout.CENTER_VERTICAL);
            tvIdentityNum.setLayoutParams(lp1);
            tvIdentityNum.setHint("");
            ivIdentityNumForward.setVisibility(View.GONE);
            rlRealName.setClickable(false);
            ivRealNameForward.setVisibility(View.GONE);
        }
        setEnableButton();
    }

    @Background
    void getDeclaration() {
        OrderApi api = new OrderApi();
        try {
            LoadingDialog.showDialog(getActivity());
            orderDeclaration = api.getOrderDeclaration(orderId);
            // Opened with only the order id (a bill link in chat), the order itself is loaded too.
            if (orderDetail == null)
                orderDetail = api.getSalesOrderDetailV2(orderId);
            initData();
            LoadingDialog.hideDialog();
        } catch (ApiException e) {
            LoadingDialog.hideDialog();
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ProductOrderFragment.CLIENT_NAME_RESULT_CODE && data != null) {
            String name = data.getStringExtra("ProductOrderFragment.CLIENT_NAME");
            tvClientRealName.setText(name);
        } else if (CONTRACT_NUMBER_RESULT_CODE == resultCode) {
            tvContractNum.setText(data.getStringExtra(CONTRACT_NUMBER));
        } else if (REMARK_RESULT_CODE == resultCode) {
            tvRemark.setText(data.getStringExtra(REMARK));
            if (data.getStringExtra(REMARK).length() > 0) {
                tvRemark.setHint("");
            }
        } else if (GET_IMAGE_RESULT_CODE == requestCode && data != null) {
            saveImage(data);
        } else if (SingleLineInputFragment.REQUEST_CODE == requestCode && data != null) {
            String identityNum = data.getStringExtra("ProductOrderFragment.IDENTITY_NUMBER");
            tvIdentityNum.setText(identityNum);
        } else if (TAKE_PHOTO_RESULT_CODE == requestCode) {
            // A cancelled capture leaves mFileTemp pointing at a file the camera never wrote, so
            // nothing else runs.
            if (resultCode != Activity.RESULT_OK) return;
            // The original capture is registered in the media store first. A copy under a new
            // timestamp name is then scaled in place and uploaded, and the upload success callback
            // deletes that copy.
            exportToGallery(mFileTemp.getPath());
            File d = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(d, fileName);
            try {
                FileUtils.copy(mFileTemp, file);
            } catch (IOException e) {
                e.printStackTrace();
                // If the copy fails, the image is neither shown nor uploaded.
                DialogWrapper.toast(mContext, R.string.get_image_error);
                return;
            }
            mFileTemp = file;
            scaleImage();
            uploadImage(mFileTemp.getPath());
        } else if (requestCode == GET_IMAGE_RESULT_CODE_HIGH_SDK && data != null) {
            if (resultCode != Activity.RESULT_OK) return;
            saveImageHighSDK(data);
        }

        // Runs after every result so the submit button reflects any text or image that just
        // changed.
        setEnableButton();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE_IMAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
            }
        } else if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE_PHONE) {
            // Index 0 is camera and index 1 is storage, the order takePhoto requests them in, and
            // both must be granted before the capture starts as it does in takePhoto.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                createTempFile();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    final Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, TAKE_PHOTO_RESULT_CODE);
                } catch (ActivityNotFoundException e) {

                    Log.e("photo", "Can't take picture", e);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @Background
    void declaration() {
        LoadingDialog.showDialog(getActivity());
        OrderApi api = new OrderApi();
        PostOrderDeclarationBody body = new PostOrderDeclarationBody();
        body.setContracts(hasUploads);
        body.setSlip(slip);
        body.setOrderId(orderDetail.getOrderId());
        body.setMemo(tvRemark.getText().toString());
        body.setContractNumber(tvContractNum.getText().toString());
        body.setIdentityNum(tvIdentityNum.getText().toString());
        body.setCustomerName(tvClientRealName.getText().toString());
        try {
            api.postOrderDeclaration(body);
            LoadingDialog.hideDialog();
            DialogWrapper.toast(getString(R.string.e_msg_declaration_successfully));
            EventBus.getDefault().post(new EventBusType(EventBusType.DECLARATION_ORDER, null));
            EventBus.getDefault().post(new EventBusType(EventBusType.REFRESH_ORDER_STATUS, null));
            EventBus.getDefault().post(new EventBusType(EventBusType.ORDER_STATUS_CHANGED, null));
            setResult();
        } catch (ApiException e) {
            LoadingDialog.hideDialog();
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    @UiThread
    void setResult() {
        if (getActivity() == null) return;
        Intent intent = new Intent();
        getActivity().setResult(1, intent);
        finish();
    }

    @SuppressWarnings("unused")
    @Background
    void uploadImage(final String path) {
        FileApi fileApi = new FileApi();
        upLoading = true;
        try {
            FileUpToken upToken = fileApi.getUpToken(new File(path).getName(), "bill");
            // The key is recorded before the transfer, so submit can include it while the file is
            // still being sent; isContract decides whether it goes into the contract list or
            // becomes the slip.
            if (isContract) hasUploads.add(upToken.getKey());
            else slip = upToken.getKey();
            // upLoading covers only the token request, so another pick may start while the file
            // transfer runs.
            upLoading = false;
            setImage(path);
            HashMap<String, String> otherParameters = new HashMap<>();
            otherParameters.put("token", upToken.getToken());
            otherParameters.put("key", upToken.getKey());
            UploaderManager.getInstance().upload(path, upToken.getKey(), otherParameters, new UploadCallback() {
                @Override
                public void onSuccess(String result) {
                    File file = new File(path);
                    // The local file, a compressed temp file or the copied camera image, is
                    // deleted once the upload succeeds.
                    Log.d("delete file",String.valueOf(file.delete()));
                }

                @Override
                public void onProgress(double value) {
                    Log.i("TAG", "onProgress===" + value);
                }

                @Override
                public void onFailure(Exception ex) {
                    upLoading = false;
                    DialogWrapper.toast(mContext, R.string.get_image_error);
                }
            });
        } catch (ApiException e) {
            // When the token request fails, no key is recorded and no image is shown.
            upLoading = false;
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    @Background
    void saveImage(Intent data) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(data.getData(), proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();

        String tempPath = ImageHelper.compressImage(getActivity(), path, 1600);
        uploadImage(tempPath);
    }

    @Background
    void saveImageHighSDK(Intent data) {
        String path = ImageUtil.getPathForHighSDK(getActivity(), data.getData());
        String tempPath = ImageHelper.compressImage(getActivity(), path, 1600);
        uploadImage(tempPath);
    }

    @UiThread
    void setImage(String tempPath) {
        if (getActivity() == null) return;
        if (isContract) {
            if (StringUtil.isEmpty(tempPath)) return;
            contracts.add(tempPath);
            if (imageAdapter != null)
                imageAdapter.notifyDataSetChanged();
            isContract = false;
        } else {
            ImageUtil.load(mContext, tempPath, ivSlip);
            slipPath = tempPath;
            setEnableButton();
        }
    }

    @Click(R.id.rlSlip)
    void rlSlipOnClick() {

        // While editing with no slip key, a tap picks a new slip; otherwise it opens the browser
        // on slipPath with the slip type code. Deleting the slip clears the key, so the next tap
        // picks again.
        if (enableEdit && StringUtil.isEmpty(slip)) {
            if (!upLoading) isContract = false;
            selectImage();
        } else {

            ArrayList<String> slipList = new ArrayList<>();
            slipList.add(slipPath);
            startViewImageActivity(slipList, 0, GET_IMAGE_RESULT_CODE_HIGH_SDK);
        }
    }

    /**
     * The dialog pairs the get_image titles with the listeners by position: the first opens the
     * picker and the second the camera. The array order must match.
     */
    private void selectImage() {
        if (upLoading) {
            DialogWrapper.toast(R.string.e_msg_is_uploading);
            return;
        }

        String[] titles = getResources().getStringArray(R.array.get_image);
        ArrayList<View.OnClickListener> onClickListeners = new ArrayList<>();
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImage();
            }
        });
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        DialogWrapper.multiSelect(getActivity(), titles, onClickListeners);
    }

    private void getImage() {

        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // From Android M on, storage permission is checked first; when missing, it is
            // requested and onRequestPermissionsResult opens the picker after a grant. Below
            // KitKat the legacy request code sends the result through saveImage instead of
            // saveImageHighSDK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_EXTERNAL_STORAGE_REQUEST_CODE_IMAGE);
                } else {
                    startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
            } else {
                startActivityForResult(intent, GET_IMAGE_RESULT_CODE);
            }
        } catch (ActivityNotFoundException e) {
            DialogWrapper.toast(mContext, R.string.get_image_error);
        }
    }

    private void takePhoto() {
        try {
            // Both permissions must already be granted, or both are requested, camera first and
            // storage second, matching the index checks in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                createTempFile();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    final Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
                    // The camera writes its full-size image to mFileTemp through EXTRA_OUTPUT; the
                    // TAKE_PHOTO branch of onActivityResult then reads it from there.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, TAKE_PHOTO_RESULT_CODE);
                } catch (ActivityNotFoundException e) {

                    Log.e("photo", "Can't take picture", e);
                }
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXTERNAL_STORAGE_REQUEST_CODE_PHONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the path: a millisecond timestamp name under the public Pictures folder, which is
     * created if missing. The camera creates the file itself.
     */
    private void createTempFile() {
        File d = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!d.exists()) {
            d.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        mFileTemp = new File(d, fileName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("DeclarationOrderFragment.TEMP_FILE") != null)
            mFileTemp = new File(savedInstanceState.getString("DeclarationOrderFragment.TEMP_FILE"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFileTemp != null) outState.putString("DeclarationOrderFragment.TEMP_FILE", mFileTemp.getPath());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.DECLARATION_ORDER_CONTRACT_DELETE:
                int index = -1;
                if (event.getObj() != null)
                    index = Integer.valueOf(event.getObj().toString());
                if (index >= 0) {
                    contracts.remove(index);
                    hasUploads.remove(index);
                }
                imageAdapter.notifyDataSetChanged();
                break;
            case EventBusType.DECLARATION_ORDER_SLIP_DELETE:
                slip = "";
                ImageUtil.load(mContext, R.mipmap.attachment_upload, ivSlip);
                setEnableButton();
                break;

        }
    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return enableEdit && contracts != null ? (contracts.size() >= 8 ? contracts.size() : contracts.size() + 1) : contracts.size();
        }

        @Override
        public String getItem(int position) {
            // Items are read straight from contracts in getView, so no item object is returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cells are recycled, with the ViewHolder in the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_list_item_declaration_order, null);
                holder.ivContract = (ImageView) convertView.findViewById(R.id.ivContract);
                holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Positions inside contracts show that image; the one position beyond them shows the
            // upload placeholder. The delete icon stays hidden in both cases, since deletion is
            // done in the photo browser.
            if (contracts.size() > position) {
                ImageUtil.load(mContext, contracts.get(position), holder.ivContract);
                holder.ivDelete.setVisibility(View.GONE);
            } else if (enableEdit) {
                ImageUtil.load(mContext, R.mipmap.attachment_upload, holder.ivContract);
                holder.ivDelete.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {
            ImageView ivDelete;
            ImageView ivContract;
        }
    }

    @SuppressWarnings("unused")
    @Click(R.id.btnSubmit)
    void btnSubmitOnClick() {
        if (StringUtil.isEmpty(tvClientRealName.getText().toString()))
            DialogWrapper.toast(getString(R.string.e_msg_real_name_cannot_empty));
        else if (StringUtil.isEmpty(tvIdentityNum.getText().toString()))
            DialogWrapper.toast(getString(R.string.e_msg_have_to_fill_identify_num));
        else if (StringUtil.isEmpty(slip)) {
            DialogWrapper.toast(getString(R.string.e_msg_have_to_upload_slip));
        } else if (StringUtil.isEmpty(tvContractNum.getText().toString())) {
            DialogWrapper.toast(R.string.e_msg_txt_contract_number_not_null);
        } else {
            if (SystemUtil.isFastDoubleClick(R.id.btnSubmit)) return;
            declaration();
        }
    }

    @SuppressWarnings("unused")
    @Click(R.id.llRemark)
    void llRemarkOnClick() {
        // FragmentActivity hosts AddTextFragment_ by class name, with the current remark and a
        // 140-character limit. The result comes back under REMARK_RESULT_CODE as the result code.
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddTextFragment_.class.getName());
        intent.putExtra("AddTextFragment.content", tvRemark.getText().toString());
        intent.putExtra("AddTextFragment.content_validation_max", 140);
        intent.putExtra("AddTextFragment.toolbar_title", getString(R.string.txt_remark));
        intent.putExtra("AddTextFragment.type", AddTextFragment.TYPE_DECLARATION_ORDER_REMARK);
        startActivityForResult(intent, REMARK_RESULT_CODE);
    }

    @SuppressWarnings("unused")
    @Click(R.id.rlContractNum)
    void rlContractNumOnClick() {
        // The current contract number travels under the IDENTITY_NUM key, the key all three
        // single-line input screens use for their starting value.
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", SingleLineInputFragment_.class.getName());
        intent.putExtra("SingleLineInputFragment.IDENTITY_NUM", tvContractNum.getText().toString());
        intent.putExtra("SingleLineInputFragment.TITLE", getString(R.string.txt_contract_number));
        intent.putExtra("SingleLineInputFragment.TYPE", SingleLineInputFragment.TYPE_DECLARATION_ORDER_CONTRACT_NUM);
        startActivityForResult(intent, SingleLineInputFragment.REQUEST_CODE);
    }

    @SuppressWarnings("unused")
    @Click(R.id.rlIdentityNum)
    void rlIdentityNumOnClick() {
        // Also passes the current hint as the input screen's hint; the result comes back through
        // the shared single-line request code.
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", SingleLineInputFragment_.class.getName());
        intent.putExtra("SingleLineInputFragment.IDENTITY_NUM", tvIdentityNum.getText().toString());
        intent.putExtra("SingleLineInputFragment.TYPE", SingleLineInputFragment.TYPE_PRODUCT_ORDER_IDENTITY);
        intent.putExtra("SingleLineInputFragment.TITLE", getString(R.string.txt_identity_number));
        intent.putExtra("SingleLineInputFragment.CONTENT_HINT", tvIdentityNum.getHint().toString());
        startActivityForResult(intent, SingleLineInputFragment.REQUEST_CODE);
    }

    @SuppressWarnings("unused")
    @Click(R.id.rlRealName)
    void rlRealNameNumOnClick() {
        // Opens the single-line input for the customer's real name; its result is matched by the
        // client-name result code in onActivityResult.
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", SingleLineInputFragment_.class.getName());
        intent.putExtra("SingleLineInputFragment.IDENTITY_NUM", tvClientRealName.getText().toString());
        intent.putExtra("SingleLineInputFragment.TYPE", SingleLineInputFragment.TYPE_PRODUCT_ORDER_CLIENT_NAME);
        intent.putExtra("SingleLineInputFragment.TITLE", getString(R.string.txt_customer_real_name));
        intent.putExtra("SingleLineInputFragment.CONTENT_HINT", tvClientRealName.getHint().toString());
        startActivityForResult(intent, SingleLineInputFragment.REQUEST_CODE);
    }

    private void scaleImage() {

        // An image that cannot be decoded is left as it is and uploaded unscaled.
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(mFileTemp.getPath());
        if (bitmap == null) {
            return;
        }
        // Bitmap圧縮処理
        Bitmap scaledBitmap = null;
        // The longer side becomes 1600 and the other keeps the aspect ratio: 3000x4000 gives a
        // scale of 0.75 and 1200x1600, and 4000x3000 gives 1600x1200. Smaller images are scaled up
        // the same way, so 800x600 becomes 1600x1200.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            // 縦長の場合
            double scale = (1.0 * bitmap.getWidth()) / (1.0 * bitmap.getHeight());
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (scale * 1600), 1600, true);
        } else {
            // 横長の場合
            double scale = (1.0 * bitmap.getHeight()) / (1.0 * bitmap.getWidth());
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, 1600, (int) (scale * 1600), true);
        }
        // JPEGファイル保存
        FileOutputStream out = null;
        try {
            // The scaled bitmap overwrites mFileTemp as JPEG at quality 80, and that file is what
            // gets uploaded.
            out = new FileOutputStream(mFileTemp);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Inserts a media store row with the JPEG MIME type and file path, and asks the media scanner
     * to index the file so it appears in the gallery. Returns the URI of the new row.
     */
    private Uri exportToGallery(String filename) {
        final ContentValues values = new ContentValues(2);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, filename);
        final Uri uri = getActivity().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + filename)));
        return uri;
    }

    private void setEnableButton() {
        // Submit is enabled only when the slip key, the slip path, the identity number and the
        // contract number are all non-empty. The real name is not checked here; btnSubmitOnClick
        // checks it on tap.
        if (StringUtil.isEmpty(slip) || StringUtil.isEmpty(slipPath)
                || StringUtil.isEmpty(tvIdentityNum.getText().toString())
                || StringUtil.isEmpty(tvContractNum.getText().toString())) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }
    }
}
