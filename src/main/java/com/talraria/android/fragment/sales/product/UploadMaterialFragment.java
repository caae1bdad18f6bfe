/*
 * Lets the user gather three groups of product files (one banner image, training materials as PDFs
 * or images, and MP4 videos), then uploads any file not yet uploaded and hands the groups back to
 * the calling activity. Each group is a FileVM read from JSON in the launching intent, or created
 * empty, and its picture list feeds a horizontal RecyclerView adapter. The type field records
 * which group was tapped last, so the shared file chooser and its result handler know where a
 * picked file belongs. The confirm button runs uploadFile on a background thread, and each
 * finished upload calls setActivityResult, which writes the groups back as JSON and finishes only
 * when uploadAll is true for all three.
 */
package com.talraria.android.fragment.sales.product;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.fleetlabs.library.upload.UploadCallback;
import com.fleetlabs.library.upload.UploaderManager;
import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.sales.product.VideoShowActivity_;
import com.talraria.android.activity.sales.shop.AdCropActivity_;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.adapter.product.ProductImageAdapter;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.FileModel;
import com.talraria.android.model.FileVM;
import com.talraria.android.model.UploadFileSuccessResult;
import com.talraria.android.utils.FileUtils;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.InputBottomDialogView;
import com.talraria.android.view.common.InputBottomDialogView_;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.sales.order.PhotoBrowserActivity_;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.FileApi;
import com.cyvato.spfs.client.model.FileUpToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_upload_material)
public class UploadMaterialFragment extends BaseFragment {
    @ViewById
    Toolbar toolbar;
    @ViewById
    RecyclerView rvMaterialFile;
    @ViewById
    RecyclerView rvBannerImage;
    @ViewById
    RecyclerView ryVideoFile;
    /**
     * initData fills each list from its FileVM and gives it to the matching adapter; add, delete
     * and rename go through the VM first, and a list is then handed back to the adapter.
     */
    private List<FileModel> materialLists;
    private List<FileModel> bannerLists;
    private List<FileModel> videoLists;
    private ProductImageAdapter materialAdapter;
    private ProductImageAdapter videoAdapter;
    private ProductImageAdapter bannerAdapter;

    /**
     * These intent extra keys are used both when reading the incoming JSON in initViews and when
     * writing the result in setActivityResult, so the caller reads its results under the same
     * names it sent.
     */
    public static final String BANNER = "UploadMaterialFragment.BANNER";
    public static final String MATERIAL = "UploadMaterialFragment.MATERIAL";
    public static final String VIDEO = "UploadMaterialFragment.VIDEO";
    private FileVM materialVM;
    private FileVM bannerVM;
    private FileVM videoVM;

    /**
     * Equals the literal request code 1 used by the gallery and camera listeners, so their cropped
     * image result reaches getCropImageOnResult.
     */
    public static final int UPDATE_PIC_REQUEST_CODE = 0x01;

    /**
     * Request code for the system file chooser; onActivityResult handles it by passing the picked
     * Uri to setResult.
     */
    private static final int GET_MATERIAL_REQUEST_CODE = 0x11;
    public static final int REQUEST_CODE = 0x101;
    public static final int TYPE_BANNER = 0x01;
    public static final int TYPE_MATERIAL = 0x02;
    public static final int TYPE_VIDEO = 0x03;
    /**
     * Compared against FileModel.getType(). After a successful upload, uploadImage replaces the
     * type with the server's MIME type, which is why some checks also accept "image/" or
     * "application/pdf".
     */
    public static final String MP4 = "MP4";

    /**
     * Group of the last tapped item: 1 banner, 2 material, 3 video, and 0 before any tap.
     * showFileChooser and setResult read it to pick the filter and the target group.
     */
    private int type = 0;
    public static final String IMAGE = "IMAGE";
    public static final String PDF = "PDF";

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle("上传材料");
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1, R.string.txt_confirm);
        // Confirm starts the upload; the screen stays open until every group has uploaded.
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadMaterialFragment.this.uploadFile();
            }
        });

        // Each extra is optional. A missing or empty string leaves its VM null here, and initData
        // then replaces it with an empty FileVM.
        String bannerStr = getActivity().getIntent().getStringExtra(UploadMaterialFragment.BANNER);
        String materialStr = getActivity().getIntent().getStringExtra(UploadMaterialFragment.MATERIAL);
        String videoStr = getActivity().getIntent().getStringExtra(UploadMaterialFragment.VIDEO);
        if (!StringUtil.isEmpty(bannerStr)) {
            bannerVM = JsonUtil.getGson().fromJson(bannerStr, FileVM.class);
        }
        if (!StringUtil.isEmpty(materialStr)) {
            materialVM = JsonUtil.getGson().fromJson(materialStr, FileVM.class);
        }
        if (!StringUtil.isEmpty(videoStr)) {
            videoVM = JsonUtil.getGson().fromJson(videoStr, FileVM.class);
        }
        rvBannerImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                false));
        rvMaterialFile.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                false));
        ryVideoFile.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                false));
        bannerAdapter = new ProductImageAdapter();
        // The banner allows one image. The setType values 1, 2 and 3 come back as viewType in
        // onViewClick, where they decide which group a delete or rename applies to.
        bannerAdapter.setMaxCount(1);
        bannerAdapter.setShowComment(false);
        bannerAdapter.setType(1);
        bannerAdapter.setOnViewClick(onViewClick);
        bannerAdapter.setItemClickListener(new RecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View clickedView, int position) {
                UploadMaterialFragment.this.type = 1;
                // A position below the list size is an existing image and opens the photo browser.
                // A position at or past the size is the add slot and opens the gallery or camera
                // chooser.
                if (bannerLists != null && position < bannerLists.size()) {
                    UploadMaterialFragment.this.startViewImageActivity((ArrayList<String>) bannerVM.getAllPaths(),
                            position, 0);
                } else {
                    UploadMaterialFragment.this.selectImage();
                }
            }

            @Override
            public void onItemViewClick(View clickedItemView, int position) {
                // Deleting removes the entry from the list and writes the list back to the VM, so
                // a later upload and the returned JSON no longer include it.
                if (clickedItemView.getId() == R.id.ivDelete) {
                    bannerAdapter.notifyItemRemoved(position);
                    bannerLists.remove(position);
                    bannerVM.setPictures(bannerLists);
                }
            }
        });
        materialAdapter = new ProductImageAdapter();
        materialAdapter.setType(2);
        materialAdapter.setOnViewClick(onViewClick);
        materialAdapter.setItemClickListener(new RecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View clickedView, int position) {
                UploadMaterialFragment.this.type = 2;
                if (materialLists != null && position < materialLists.size()) {
                    // "PDF" is the type before upload and "application/pdf" after it, because
                    // uploadImage overwrites the type with the MIME type.
                    if (materialLists.get(position).getType().equals(PDF) ||
                            materialAdapter.getItem(position).getType().equals("application/pdf")) {
                        openPdf(materialLists.get(position).getUrl(), materialLists.get(position).getName());
                    } else {
                        // The photo browser only gets images, so the tapped position is mapped
                        // into the image subset. For files [PDF, image, image], tapping position 2
                        // gives an image list of size 2, and indexOf returns 1.
                        List<String> types = new ArrayList<>();
                        types.add(IMAGE);
                        types.add("image/");
                        List<FileModel> images = materialVM.getImages(types);
                        ArrayList<String> paths = (ArrayList<String>) materialVM.getImagesPaths(images);
                        UploadMaterialFragment.this.startViewImageActivity(paths, images.indexOf(materialLists.get(position)), 0);
                    }
                } else {
                    // type is already 2 here, so the chooser offers PDFs and images.
                    showFileChooser();
                }
            }

            @Override
            public void onItemViewClick(View clickedItemView, int position) {
                if (clickedItemView.getId() == R.id.ivDelete) {
                    materialAdapter.notifyItemRemoved(position);
                    materialLists.remove(position);
                    materialVM.setPictures(materialLists);
                }
            }
        });
        videoAdapter = new ProductImageAdapter();
        videoAdapter.setType(3);
        videoAdapter.setOnViewClick(onViewClick);
        videoAdapter.setItemClickListener(new RecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View clickedView, int position) {
                UploadMaterialFragment.this.type = 3;
                if (videoLists != null && position < videoLists.size()) {
                    // An existing video opens in VideoShowActivity_ with its URL as the video_path
                    // extra. The add slot opens the MP4 chooser, because type is 3.
                    Intent intent = new Intent(getActivity(), VideoShowActivity_.class);
                    intent.putExtra("video_path", videoAdapter.getItem(position).getUrl());
                    startActivity(intent);
                } else {
                    showFileChooser();
                }
            }

            @Override
            public void onItemViewClick(View clickedItemView, int position) {
                if (clickedItemView.getId() == R.id.ivDelete) {
                    videoAdapter.notifyItemRemoved(position);
                    videoLists.remove(position);
                    videoVM.setPictures(videoLists);
                }
            }
        });
        ryVideoFile.setAdapter(videoAdapter);
        rvMaterialFile.setAdapter(materialAdapter);
        rvBannerImage.setAdapter(bannerAdapter);
        // This runs last because initData calls setFiles on all three adapters, which must already
        // exist.
        initData();
    }

    /**
     * Ensures all three VMs are non-null, so uploadFile and setActivityResult can call them
     * without checks even when the intent carried no JSON.
     */
    void initData() {
        if (materialVM == null) {
            materialVM = new FileVM();
        }
        if (bannerVM == null) {
            bannerVM = new FileVM();
        }
        if (videoVM == null) {
            videoVM = new FileVM();
        }
        materialLists = materialVM.getPictures();
        materialAdapter.setFiles(materialLists);
        bannerLists = bannerVM.getPictures();
        bannerAdapter.setFiles(bannerLists);
        videoLists = videoVM.getPictures();
        videoAdapter.setFiles(videoLists);
    }

    /**
     * For type 2 it asks for any openable file but limits the choice to PDF and images through
     * EXTRA_MIME_TYPES. For any other type, in practice video, it asks for MP4 only. The chosen
     * file comes back under GET_MATERIAL_REQUEST_CODE.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (this.type == 2) {
            intent.setType("*/*");
            String[] mimetypes = {"application/pdf", "image/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        } else {
            intent.setType("video/mp4");
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, GET_MATERIAL_REQUEST_CODE);
        } catch (android.content.ActivityNotFoundException ex) {
            showToast("请安装文件管理器");
        }
    }

    /**
     * The listeners are matched to the get_image array by position: the first entry opens the
     * gallery and the second the camera, so the array order must stay in step with this list.
     */
    private void selectImage() {
        final String[] titles = getResources().getStringArray(R.array.get_image);
        ArrayList<View.OnClickListener> onClickListeners = new ArrayList<>();
        onClickListeners.add(onClickListenerImage);
        onClickListeners.add(onClickListenerPhoto);
        DialogWrapper.multiSelect(getActivity(), titles, onClickListeners);
    }

    /**
     * Both listeners start AdCropActivity_ with request code 1, which equals
     * UPDATE_PIC_REQUEST_CODE. Only the ACTION extra differs, choosing gallery or camera as the
     * source.
     */
    private View.OnClickListener onClickListenerImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AdCropActivity_.class);
            intent.putExtra("ACTION", "action-gallery");
            startActivityForResult(intent, 1);
        }
    };
    private View.OnClickListener onClickListenerPhoto = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AdCropActivity_.class);
            intent.putExtra("ACTION", "action-camera");
            startActivityForResult(intent, 1);
        }
    };

    /**
     * All three adapters share this listener. viewType is the adapter's setType value, and
     * position indexes that group's list.
     */
    private ProductImageAdapter.OnViewClick onViewClick = new ProductImageAdapter.OnViewClick() {
        @Override
        public void onClick(View v, final int viewType, final int position) {
            if (v.getId() == R.id.ivDelete) {
                switch (viewType) {
                    case 1:
                        // The banner holds at most one image, so deleting clears the whole list
                        // instead of removing by position.
                        bannerLists.clear();
                        bannerVM.setPictures(bannerLists);
                        bannerAdapter.setFiles(bannerLists);
                        break;
                    case 2:
                        materialLists.remove(position);
                        materialVM.setPictures(materialLists);
                        materialAdapter.setFiles(materialLists);
                        break;
                    case 3:
                        videoLists.remove(position);
                        videoVM.setPictures(videoLists);
                        videoAdapter.setFiles(videoLists);
                        break;
                }
            } else {
                // 编辑名称
                final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                final InputBottomDialogView view = InputBottomDialogView_.build
                        (getActivity());
                String s = "";
                // Any viewType other than 2 is treated as a video. The current name, or an empty
                // string if it has none, fills the input.
                if (viewType == 2) {
                    view.setTitle("编辑材料名称");
                    s = StringUtil.isEmpty(materialAdapter.getItem(position).getName()) ? "" : materialAdapter.getItem(position).getName();
                } else {
                    view.setTitle("编辑视频名称");
                    s = StringUtil.isEmpty(videoAdapter.getItem(position).getName()) ? "" : videoAdapter.getItem(position).getName();
                }
                view.setPositiveText("确认");
                // The new name must be between 1 and 2000 characters.
                view.setMaxLength(2000);
                view.setMinLength(1);
                view.setEditContentText(s, getResources().getString(R.string.txt_please_input_content));
                view.setShowCancelDialog();
                view.setBottomDismissListener(new InputBottomDialogView.BottomDismissListener() {
                    @Override
                    public void onDismiss() {
                        dialog.dismiss();
                    }
                });
                view.setPositiveButtonListener(new InputBottomDialogView.PositiveButtonListener() {
                    @Override
                    public void onClick() {
                        // The edited name is written into the VM at the same position, and the
                        // adapter is then reset from the VM's list so the new name is shown.
                        if (viewType == 2) {
                            materialVM.setName(position, view.getEditContent());
                            materialAdapter.setFiles(materialVM.getPictures());
                        } else {
                            videoVM.setName(position, view.getEditContent());
                            videoAdapter.setFiles(videoVM.getPictures());
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(view);
                // Keeps the soft keyboard open when the sheet appears, so the user can type
                // straight away.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.show();
            }
        }
    };

    /**
     * Paths starting with "http" are downloaded before opening. Any other path is treated as local
     * and handed to FileUtils.openReader. An empty path only shows a toast.
     */
    private void openPdf(String path, final String name) {
        if (StringUtil.isEmpty(path)) {
            showToast("文件不存在");
            return;
        }
        if (path.startsWith("http")) {
            LoadingDialog.showDialog(getActivity());
            OkHttpUtils
                    .get()
                    .url(path)
                    .build()
                    .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), name)
                    {
                        @Override
                        public void inProgress(float progress) {
                            Log.i("TAG", "inProgress" + progress);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i("TAG", "onError");
                            hideLoading();
                            showToast("下载失败");
                        }

                        @Override
                        public void onResponse(File response) {
                            hideLoading();
                            // The downloaded file is opened through a file URI typed
                            // application/pdf. If no viewer app is installed, a toast asks the
                            // user to install one.
                            if (response.exists()) {
                                Uri uri = Uri.fromFile(response);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "application/pdf");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    showToast("请安装PDF阅读器");
                                }
                            }
                        }
                    });
        } else {
            FileUtils.openReader(path, getActivity());
        }
    }

    /**
     * Does nothing once the fragment has no activity, for example after it is detached. Deletion
     * is turned off, so the browser only displays photos, and type is passed through unchanged.
     */
    void startViewImageActivity(ArrayList<String> photos, int position, int type) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PhotoBrowserActivity_.class);
            intent.putStringArrayListExtra("PhotoBrowserFragment.PHOTOS", photos);
            intent.putExtra("PhotoBrowserFragment.ENABLE_DELETE", false);
            intent.putExtra("PhotoBrowserFragment.TYPE", type);
            intent.putExtra("PhotoBrowserFragment.SELECTED_ITEM", position);
            startActivity(intent);
        }
    }

    /**
     * Despite its name, this does not set the activity result. It adds the picked file to the
     * group chosen by type, after checking format and size, and shows a toast if the Uri cannot be
     * resolved to a file.
     */
    private void setResult(Uri uri) {
        FileModel fileModel = FileUtils.getFileInfoByUri(uri);
        if (fileModel == null) {
            DialogWrapper.toast("文件不存在");
            return;
        }
        switch (type) {
            case 1:
                // The banner accepts only a file whose resolved type is IMAGE.
                if (IMAGE.equals(fileModel.getType())) {
                    bannerVM.add(fileModel);
                    bannerLists = bannerVM.getPictures();
                    bannerAdapter.setFiles(bannerLists);
                } else {
                    DialogWrapper.toast("文件格式不正确");
                }
                break;
            case 2:
                if (PDF.equals(fileModel.getType()) || IMAGE.equals(fileModel.getType())) {
                    // 8388608 bytes is 8 × 1024 × 1024. For example, a 9,000,000-byte PDF is
                    // rejected with a toast and never added.
                    if (fileModel.getSize() > 8388608) {
                        DialogWrapper.toast("文件不能大于8M");
                        return;
                    }
                    // The default name is numbered from the current count. With two materials
                    // already present, the new file gets suffix 3. Names can still be edited
                    // later.
                    fileModel.setName("培训材料" + (materialVM.getCount() + 1));
                    materialVM.add(fileModel);
                    materialLists = materialVM.getPictures();
                    materialAdapter.setFiles(materialLists);
                } else {
                    DialogWrapper.toast("文件格式不正确");
                }
                break;
            case 3:
                if (MP4.equals(fileModel.getType())) {
                    // 20971520 bytes is 20 × 1024 × 1024, the video limit; larger MP4 files are
                    // rejected before they are added.
                    if (fileModel.getSize() > 20971520) {
                        DialogWrapper.toast("文件不能大于20M");
                        return;
                    }
                    fileModel.setName("视频" + (videoVM.getCount() + 1));
                    videoVM.add(fileModel);
                    videoLists = videoVM.getPictures();
                    videoAdapter.setFiles(videoLists);
                } else {
                    DialogWrapper.toast("文件格式不正确");
                }
                break;
        }
    }

    @UiThread
    void setActivityResult() {
        if (bannerVM.uploadAll() &&
                materialVM.uploadAll() &&
                videoVM.uploadAll()) {
            hideLoading();
            Intent intent = new Intent();
            // The serialized VMs include each file's upload flag, token key, server size and type,
            // and the caller reads them back under the same keys.
            intent.putExtra(UploadMaterialFragment.BANNER, JsonUtil.getGson().toJson(bannerVM));
            intent.putExtra(UploadMaterialFragment.MATERIAL, JsonUtil.getGson().toJson(materialVM));
            intent.putExtra(UploadMaterialFragment.VIDEO, JsonUtil.getGson().toJson(videoVM));
            getActivity().setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Runs in the background because uploadImage makes a blocking getUpToken request for each
     * pending file. It first gathers the files from all three groups into one list.
     */
    @Background
    void uploadFile() {
        showLoading();
        List<FileModel> allFile = new ArrayList<>();
        if (bannerVM != null && bannerVM.getPictures() != null) {
            allFile.addAll(bannerVM.getPictures());
        }
        if (materialVM != null && materialVM.getPictures() != null) {
            allFile.addAll(materialVM.getPictures());
        }
        if (videoVM != null && videoVM.getPictures() != null) {
            allFile.addAll(videoVM.getPictures());
        }
        // If nothing is pending, the result is returned at once. Otherwise each pending upload
        // starts here, and the callback of each one calls setActivityResult later.
        if (bannerVM.uploadAll() &&
                materialVM.uploadAll() &&
                videoVM.uploadAll()) {
            setActivityResult();
        } else {
            for (final FileModel file : allFile) {
                // Files uploaded on an earlier attempt are skipped, so tapping confirm again after
                // a failure retries only the rest.
                if (!file.isUpload()) {
                    uploadImage(file);
                }
            }
        }
    }

    /**
     * Requests a token named after the local file's name under "product" and stores its key on the
     * file, so the key is part of the returned JSON. It then uploads the file with the token and
     * key as form parameters.
     */
    void uploadImage(final FileModel file) {
        FileApi fileApi = new FileApi();
        try {
            FileUpToken upToken = fileApi.getUpToken(new File(file.getUrl()).getName(), "product");
            file.setTokenKey(upToken.getKey());
            HashMap<String, String> otherParameters = new HashMap<>();
            otherParameters.put("token", upToken.getToken());
            otherParameters.put("key", upToken.getKey());
            UploaderManager.getInstance().upload(file.getUrl(), upToken.getKey(), otherParameters, new UploadCallback() {
                @Override
                public void onSuccess(String s) {
                    if (!StringUtil.isEmpty(s)) {
                        // After a successful upload, the local file is deleted only when its type
                        // is still "IMAGE".
                        if (file.getType().equals("IMAGE")) {
                            File deleteFile = new File(file.getUrl());
                            Log.d("delete file", String.valueOf(deleteFile.delete()));
                        }
                        UploadFileSuccessResult result = JsonUtil.getGson().fromJson(s, UploadFileSuccessResult.class);
                        // The server's size and MIME type replace the local values. This MIME type
                        // is why the material click handler also checks "application/pdf".
                        if (result != null) {
                            file.setUpload(true);
                            file.setSize(result.getSize());
                            file.setType(result.getMimeType());
                        }
                    } else {
                        // An empty response still marks the file as uploaded, so the final
                        // uploadAll check can succeed.
                        file.setUpload(true);
                    }
                    setActivityResult();
                }

                @Override
                public void onProgress(double percent) {
                    Log.i("TAG", "onProgress===" + percent);
                }

                // On failure the file stays not uploaded and loading is hidden, so the user can
                // retry with confirm.
                @Override
                public void onFailure(Exception e) {
                    DialogWrapper.toast(getActivity(), R.string.msg_image_upload_failed);
                    hideLoading();
                }
            });
        } catch (ApiException e) {
            hideLoading();
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * AndroidAnnotations routes results for request code 1 here. A returned image-path is added to
     * the banner group, and an empty path shows a toast.
     */
    @OnActivityResult(UPDATE_PIC_REQUEST_CODE)
    void getCropImageOnResult(int resultCode, Intent data) {
        if (resultCode == getActivity().RESULT_OK) {
            String imagePath = data.getStringExtra("image-path");
            if (!StringUtil.isEmpty(imagePath)) {
                bannerVM.add(IMAGE, imagePath);
                bannerLists = bannerVM.getPictures();
                bannerAdapter.setFiles(bannerLists);
            } else {
                DialogWrapper.toast("图片获取失败");
            }
        }
    }

    /**
     * Only the file chooser code is handled here; a null Uri shows a toast. super is called for
     * every code, so other result handling still runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GET_MATERIAL_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        setResult(uri);
                    } else {
                        DialogWrapper.toast("文件获取失败");
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
