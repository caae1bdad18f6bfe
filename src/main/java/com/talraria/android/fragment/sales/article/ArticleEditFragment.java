/*
 * An editor screen for writing a new article or changing an existing one, made of a title, a
 * category and an ordered body of text boxes and images. The subViews list mirrors the body, and
 * every insert or removal in this class changes it and llContent at the same index. Publishing or
 * saving goes through countImage, which counts images that have no tokenKey yet. If there are
 * none, it builds the ArticleContent list at once; otherwise uploadImage runs once per pending
 * image, and the upload that completes the set builds the list and calls createArticle or
 * updateArticle. Those post EventBus events and then close the screen or offer a share sheet.
 */
package com.talraria.android.fragment.sales.article;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.upload.UploadCallback;
import com.fleetlabs.library.upload.UploaderManager;
import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.FileUtils;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.common.SocialShareView;
import com.talraria.android.view.common.SocialShareView_;
import com.talraria.android.view.sales.article.ArticleImageItemView;
import com.talraria.android.view.sales.article.ArticleImageItemView_;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.api.FileApi;
import com.cyvato.spfs.client.model.ArticleBodyV2;
import com.cyvato.spfs.client.model.ArticleCategory;
import com.cyvato.spfs.client.model.ArticleContent;
import com.cyvato.spfs.client.model.ArticleDetail;
import com.cyvato.spfs.client.model.Count;
import com.cyvato.spfs.client.model.FileUpToken;
import com.cyvato.spfs.client.model.SimpleArticle;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_article_edit)
public class ArticleEditFragment extends BaseFragment {
    public final static int GET_IMAGE_RESULT_CODE = 3;
    public final static int GET_IMAGE_RESULT_CODE_HIGH_SDK = 5;
    public final static int TAKE_PHOTO_RESULT_CODE = 4;
    /**
     * Keys of extras read from the host activity's intent. ARTICLE carries an ArticleDetail as
     * JSON, ARTICLE_ID is used when IS_DRAFT asks for a server load, and IS_UPDATED together with
     * IS_PUBLISH_ARTICLE switches the screen to its edit wording.
     */
    public static final String IS_UPDATED = "ArticleEditFragment.is_updated";
    public static final String ARTICLE = "ArticleEditFragment.article";
    public static final String ARTICLE_ID = "ArticleEditFragment.article_id";
    public static final String IS_EDIT_OLD = "ArticleEditFragment.IS_EDIT_OLD";
    public static final String IS_DRAFT = "ArticleEditFragment.IS_DRAFT";
    public static final String IS_PUBLISH_ARTICLE = "ArticleEditFragment.is_publish_article";
    /**
     * Result codes set on the activity before it finishes. CLOSE_DRAFT is also the request code
     * used to open the draft list, and any result equal to it closes this editor in
     * onActivityResult.
     */
    public static final int CLOSE_DRAFT = 16;
    public static final int REFRESH_DATA = 17;

    /**
     * Permission request codes: the IMAGE one asks for storage only, before opening the picker;
     * the PHONE one asks for camera and storage, before taking a photo.
     */
    public final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE_IMAGE = 33;
    public final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE_PHONE = 34;
    /**
     * Body blocks in display order, each either an EditText or an ArticleImageItemView. Code below
     * casts every block that is not an image to EditText, so only these two kinds may be added.
     * Every add and remove in this class updates this list and llContent at the same index.
     */
    ArrayList<View> subViews = new ArrayList<>();

    @ViewById
    LinearLayout llContent;
    @ViewById
    EditText etTitle;
    @ViewById
    EditText etContent;
    @ViewById
    TextView tvTypeName;
    @ViewById
    TextView tvDraftsBox;
    @ViewById
    ImageView ivAddImage;
    @ViewById
    LinearLayout llDraftsBox;
    @ViewById
    FrameLayout flBottomBar;
    @ViewById
    Toolbar toolbar;
    @ViewById
    View vFocus;

    /**
     * The article being edited: parsed from the ARTICLE extra or fetched by loadArticle.
     * updateArticle takes its id from here.
     */
    private ArticleDetail article;
    /**
     * The server reply from create or edit; showShareDialog reads its id and summary.
     */
    private SimpleArticle simpleArticle;
    /**
     * Chosen category, set from a selection event or from the loaded article. Publishing from the
     * toolbar is refused while it is null.
     */
    private ArticleCategory category;
    private boolean isUpdated = false;
    private boolean isPublishArticle = false;
    /**
     * Number of images that have no tokenKey and still need uploading. appendImageView raises it
     * and removals of pending images lower it; countImage recounts it from subViews before any
     * upload.
     */
    private int imageNum = 0;
    /**
     * Successful uploads in the current submit; the upload whose success makes this equal to
     * imageNum submits the article.
     */
    private int uploadedImageCount;
    /**
     * Camera output file. Its path is saved in onSaveInstanceState and restored in onCreate so
     * takePhotoResult can still find it if the fragment was recreated while the camera was open.
     */
    private File mFileTemp;
    /**
     * Payload of body blocks built just before create or update.
     */
    private List<ArticleContent> uploadContent;
    /**
     * Draft count from the server; decides whether the bottom bar stays visible while the title
     * has focus.
     */
    private int draftCount = 0;

    private Context mContext;


    /**
     * Runs once the injected views are bound. It wires the toolbar and back handling, fills the
     * form from a draft or from the ARTICLE extra, and fetches the draft count only for a fresh
     * article.
     */
    @AfterViews
    void initViews() {
        mContext = getActivity();

        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        toolbar.initLeft(R.mipmap.nav_back, -1, -1);
        // The right toolbar button publishes or saves, after the checks below.
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before validation, so it stays set even when a check below
                // fails.
                if (getActivity().getIntent().getBooleanExtra(IS_DRAFT, false)) {
                    getActivity().setResult(CLOSE_DRAFT);
                } else {
                    getActivity().setResult(REFRESH_DATA);
                }

                String title = etTitle.getText().toString().trim();
                // The body counts as filled only when some EditText holds more than one character:
                // "a" alone counts as empty, "ab" does not. Images alone never count.
                boolean isContentEmpty = true;
                for (View view : subViews) {
                    if (view instanceof EditText && ((EditText) view).getText().length() > 1) {
                        isContentEmpty = false;
                        break;
                    }
                }

                // Checks run in order and the first failure shows a toast and stops: trimmed title
                // of 1 to 40 characters (41 is refused), then body text, then category.
                if (StringUtil.isEmpty(title) || title.length() > 40) {
                    DialogWrapper.toast(mContext, getString(R.string.txt_title_length_between_0_and_40));
                } else if (isContentEmpty) {
                    DialogWrapper.toast(mContext, getString(R.string.txt_the_text_can_not_be_null));
                } else if (category == null) {
                    DialogWrapper.toast(mContext, getString(R.string.txt_please_select_category));
                } else {
                    // The loading dialog shown here is hidden in the finally block of
                    // createArticle or updateArticle, or by an upload failure.
                    LoadingDialog.showDialog(mContext);
                    // isUpdated picks edit over create; the final true marks this as a publish,
                    // which updateArticle uses for drafts.
                    countImage(ArticleBodyV2.StatusEnum.PUBLISHED, isUpdated, true);
                }
            }
        });

        toolbar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // The hardware back key goes to the same showDialog as the toolbar back arrow.
        if (getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).setOnBackHandleListener(new FragmentActivity.OnBackHandleListener() {
                @Override
                public void onBackPressed() {
                    showDialog();
                }
            }, false);
        }

        // A draft is fetched on a background thread and shown later by initArticleView.
        if (getActivity().getIntent().getBooleanExtra(IS_DRAFT, false)) {
            loadArticle();
        }

        // The literal text "null" is treated like a missing extra.
        String articleStr = getActivity().getIntent().getStringExtra(ARTICLE);
        if (!StringUtil.isEmpty(articleStr) && !"null".equals(articleStr)) {
            article = JsonUtil.getGson().fromJson(articleStr, ArticleDetail.class);
            initArticleView();
        }

        // etContent is the first text block. When initArticleView runs it replaces subViews with a
        // new list and adds etContent again.
        setupContentEditText(etContent);
        subViews.add(etContent);

        // Both flags true means a published article is being edited, which gives "save" and the
        // edit title; any other mix gives "publish" and the new-article title.
        isPublishArticle = getActivity().getIntent().getBooleanExtra(IS_PUBLISH_ARTICLE, false);
        isUpdated = getActivity().getIntent().getBooleanExtra(IS_UPDATED, false);

        toolbar.initRight(-1, isUpdated && isPublishArticle ? R.string.txt_save : R.string.txt_publish);
        toolbar.initCenterTitle(isUpdated && isPublishArticle ? getString(R.string.txt_edit_opinion) : getString(R.string.txt_new_opinion));

        showKeyBoard(etTitle);

        // The draft count is fetched only when neither a draft nor an old article is opened.
        if (!getActivity().getIntent().getBooleanExtra(IS_DRAFT, false) && !getActivity().getIntent().getBooleanExtra(IS_EDIT_OLD, false)) {
            getDraftsCount();
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name. A deleted draft refreshes
     * the count; a chosen category arrives as JSON text in the event object.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.ARTICLE_DELETE_DRAFT:
                getDraftsCount();
                break;
            case EventBusType.ARTICLE_EDIT_SELECT_CATEGORY:
                category = JsonUtil.getGson().fromJson(event.getObj().toString(), ArticleCategory.class);
                tvTypeName.setText(category.getName());
                break;
        }
    }

    /**
     * Restores the camera file path saved in onSaveInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("ArticleEditFragment.TEMP_FILE") != null)
            mFileTemp = new File(savedInstanceState.getString("ArticleEditFragment.TEMP_FILE"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFileTemp != null) outState.putString("ArticleEditFragment.TEMP_FILE", mFileTemp.getPath());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A CLOSE_DRAFT result from any child screen, such as the draft list, closes this editor as
     * well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == ArticleEditFragment.CLOSE_DRAFT) {
            finish();
        }
    }

    @OnActivityResult(GET_IMAGE_RESULT_CODE)
    void getImageResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            getImagePath(data);
        }
    }

    @OnActivityResult(GET_IMAGE_RESULT_CODE_HIGH_SDK)
    void getImageResultHighSDK(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            getImagePathHighSDK(data);
        }
    }

    /**
     * The camera has written to mFileTemp. The file is added to the media store, copied to a new
     * file named by the current time in the public pictures folder, and the copy becomes the shown
     * image. If copying fails a toast appears and nothing is added.
     */
    @OnActivityResult(TAKE_PHOTO_RESULT_CODE)
    void takePhotoResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            exportToGallery(mFileTemp.getPath());

            File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            String fileName = System.currentTimeMillis() + ".jpg";

            File cropFile = new File(appDir, fileName);

            try {
                FileUtils.copy(mFileTemp, cropFile);
            } catch (IOException e) {
                e.printStackTrace();
                DialogWrapper.toast(mContext, R.string.get_image_error);
                return;
            }

            // From here mFileTemp refers to the copy, which is the path given to the image block.
            mFileTemp = cropFile;

            appendImageView(mFileTemp.getPath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE_IMAGE) {
            // Storage is the only result here; the photo branch below needs camera and storage.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
            }
        } else if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE_PHONE) {
            // Both grants are needed, in request order: camera first, then storage.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Same steps as the granted branch of takePhoto.
                createTempFile();

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    Uri mImageCaptureUri = Uri.fromFile(mFileTemp);

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    takePictureIntent.putExtra("return-data", true);

                    startActivityForResult(takePictureIntent, TAKE_PHOTO_RESULT_CODE);
                } catch (ActivityNotFoundException e) {
                    Log.e("photo", "Can't take picture", e);
                }
            }
        }
    }

    /**
     * Turns a content Uri from the old picker into a file path by reading the MediaStore DATA
     * column of the first row.
     */
    void getImagePath(Intent data) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(data.getData(),
                proj, null, null, null);

        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        final String path = cursor.getString(column_index);
        cursor.close();

        // The path returned by ImageHelper.compressImage, not the picked file's path, is what the
        // block shows and later uploads.
        String tempPath =  ImageHelper.compressImage(getActivity(), path, 1600);

        appendImageView(tempPath);
    }

    /**
     * From API 19 the picker returns Uris that need ImageUtil's resolver instead of a plain DATA
     * query.
     */
    void getImagePathHighSDK(Intent data) {
        String path = ImageUtil.getPathForHighSDK(getActivity(), data.getData());

        String tempPath =  ImageHelper.compressImage(getActivity(), path, 1600);

        appendImageView(tempPath);
    }

    /**
     * Names the camera output file after the current time in milliseconds plus ".jpg", in the
     * public pictures folder. mkdir creates only that last folder level when it is missing.
     */
    private void createTempFile() {
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        mFileTemp = new File(appDir, fileName);
    }

    /**
     * Listeners must stay in the same order as the titles in R.array.get_image: the first opens
     * the picker, the second the camera.
     */
    private void selectImage() {
        String[] titles = getResources().getStringArray(R.array.get_image);
        ArrayList<View.OnClickListener> onClickListeners = new ArrayList<>();

        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImage();
            }
        });

        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });

        DialogWrapper.multiSelect(getActivity(), titles, onClickListeners);
    }

    /**
     * From API 23 storage permission is checked at run time; if missing it is requested and
     * onRequestPermissionsResult opens the picker. API 19 to 22 use the newer result code, and
     * older versions use the code whose result is read through the DATA column.
     */
    private void getImage() {
        try {
            Intent intent = new Intent();

            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_EXTERNAL_STORAGE_REQUEST_CODE_IMAGE);
                } else {
                    startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
                }

            } else if (Build.VERSION.SDK_INT >= 19) {
                startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
            } else {
                startActivityForResult(intent, GET_IMAGE_RESULT_CODE);
            }
        } catch (ActivityNotFoundException e) {
            DialogWrapper.toast(mContext, R.string.get_image_error);
        }
    }

    /**
     * Camera and storage permissions are both checked on every call. If either is missing both are
     * requested and onRequestPermissionsResult continues; otherwise a fresh output file is made
     * and the camera is asked to write into it.
     */
    private void takePhoto() {
        try {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXTERNAL_STORAGE_REQUEST_CODE_PHONE);
            } else {
                createTempFile();

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    Uri mImageCaptureUri = Uri.fromFile(mFileTemp);

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    takePictureIntent.putExtra("return-data", true);

                    startActivityForResult(takePictureIntent, TAKE_PHOTO_RESULT_CODE);
                } catch (ActivityNotFoundException e) {
                    Log.e("photo", "Can't take picture", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inserts a JPEG record for the file into the external MediaStore, then broadcasts a scan
     * request for the same path so gallery apps list it. Returns the Uri of the inserted row.
     */
    private Uri exportToGallery(String filename) {
        final ContentValues values = new ContentValues(2);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, filename);
        final Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filename)));
        return uri;
    }

    /**
     * Builds an image block for a local file with no tokenKey, so countImage will upload it. The
     * file at this path is deleted after a successful upload. Its delete button passes true
     * because this image was counted in imageNum.
     */
    void appendImageView(String file) {
        final ArticleImageItemView articleImageItemView = ArticleImageItemView_.build(mContext);
        final ImageView imageView = articleImageItemView.imageView;
        articleImageItemView.path = file;
        imageNum++;

        ImageHelper.load(file, imageView);

        ImageView delete = articleImageItemView.ivDelete;
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImageView(articleImageItemView, true);
            }
        });

        // false: this is a direct insertion, not the text tail of a split.
        appendViewAfterCurrentFocus(articleImageItemView, false);
    }

    /**
     * Gives a text block two behaviours: Backspace at the very start merges it into the block
     * before, and Enter splits it at the cursor into a new block.
     */
    void setupContentEditText(final EditText editText) {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isDelete = false;
                // Only ACTION_DOWN is acted on, so one key press triggers one merge; returning
                // true stops the EditText from also handling the key.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL &&
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                        editText.getSelectionStart() == 0) {
                    removeViewBefore(editText, editText.getText().toString());
                    isDelete = true;
                }

                return isDelete;
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event can be null for some editor actions, so it is checked first. Enter is
                // consumed on both down and up, but the split runs on up only.
                boolean isEnter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;

                if (isEnter && event.getAction() == KeyEvent.ACTION_UP) {
                    int cursorPosition = editText.getSelectionStart();
                    CharSequence enteredText = editText.getText().toString();
                    // Example: "hello world" with the cursor at 5 leaves "hello" here, and "
                    // world" goes into a new block placed after this one, focused with the cursor
                    // at 0.
                    String startToCursor = enteredText.subSequence(0, cursorPosition).toString();
                    String cursorToEnd = enteredText.subSequence(cursorPosition, enteredText.length()).toString();

                    editText.setText(startToCursor);

                    appendEditTextAfter(cursorToEnd, false);
                }

                return isEnter;
            }
        });
    }

    /**
     * Inflated without a parent; the caller inserts it into llContent and subViews.
     */
    EditText createNewEditText() {
        EditText editText = (EditText) LayoutInflater.from(mContext).inflate(R.layout.view_article_add_edittext, null);
        setupContentEditText(editText);
        return editText;
    }

    void appendEditTextAfter(String content, boolean isIsertMiddleImage) {
        EditText editText = createNewEditText();
        editText.setText(content);
        appendViewAfterCurrentFocus(editText, isIsertMiddleImage);
    }

    /**
     * Inserts a block next to the focused view. If the focus is not a body block, its index
     * becomes the last block. An EditText, or any block placed while an image has focus, goes
     * right after the focus. An image placed while an EditText has focus goes before it when the
     * cursor is at 0; otherwise it goes after, and the text after the cursor moves into a new
     * block after the image. When nothing has focus, nothing is inserted.
     */
    void appendViewAfterCurrentFocus(View view, boolean isInsertMiddleImage) {
        View currentFocus = getActivity().getWindow().getCurrentFocus();
        if (currentFocus != null) {
            int index = subViews.indexOf(currentFocus);
            if (index == -1) {
                index = subViews.size() - 1;
            }

            if (view instanceof EditText || !(currentFocus instanceof EditText)) {
                // Set only for the text tail of a split: the image was just placed right after the
                // focus, so the tail must go one slot further. Example: [T "abcdef"], cursor 3:
                // the image goes to 1, T becomes "abc", and "def" goes to 2, giving [T, image,
                // "def"].
                if (isInsertMiddleImage) {
                    index++;
                }
                subViews.add(index + 1, view);
                llContent.addView(view, index + 1);
            } else {
                int cursorPosition = ((EditText) currentFocus).getSelectionStart();

                if (cursorPosition == 0) {
                    subViews.add(index, view);
                    llContent.addView(view, index);
                } else {
                    subViews.add(index + 1, view);
                    llContent.addView(view, index + 1);

                    CharSequence enteredText = ((EditText) currentFocus).getText().toString();
                    String startToCursor = enteredText.subSequence(0, cursorPosition).toString();
                    String cursorToEnd = enteredText.subSequence(cursorPosition, enteredText.length()).toString();

                    ((EditText) currentFocus).setText(startToCursor);

                    appendEditTextAfter(cursorToEnd, true);
                }
            }

            // An image that ends the body gets an empty text block after it so there is a place to
            // type. A new text block takes focus with its cursor at the start.
            if (!(view instanceof EditText)) {
                if (subViews.get(subViews.size() - 1) == view) {
                    appendEditTextEnd();
                }
            } else {
                ((EditText) view).requestFocus();
                ((EditText) view).setSelection(0);
            }
        }
    }

    /**
     * Adds an empty text block at the very end of both lists.
     */
    void appendEditTextEnd() {
        EditText editText = createNewEditText();
        subViews.add(editText);
        llContent.addView(editText);
    }

    /**
     * The first block has nothing before it, so index 0 does nothing. If the block before is text,
     * this block's text is appended to it and the cursor sits at the join: "foo" plus "bar" gives
     * "foobar" with the cursor at 3. If it is an image, only the image is removed.
     */
    void removeViewBefore(EditText currentEditText, String content) {
        int index = subViews.indexOf(currentEditText);
        if (index != 0) {
            View view = subViews.get(index - 1);
            if (view instanceof EditText) {
                subViews.remove(currentEditText);
                llContent.removeView(currentEditText);

                ((EditText) view).requestFocus();
                String text = ((EditText) view).getText().toString();
                ((EditText) view).setText(text + content);
                ((EditText) view).setSelection(text.length());
            } else {
                subViews.remove(view);
                llContent.removeView(view);
                // Only images without a tokenKey were counted in imageNum, so only they lower it.
                if (StringUtil.isEmpty(((ArticleImageItemView) view).tokenKey)) {
                    imageNum--;
                }
            }
        }
    }

    /**
     * isFromEdit is true for images added in this session, which were counted in imageNum, and
     * false for images loaded from the server, which were not.
     */
    void removeImageView(ArticleImageItemView view, boolean isFromEdit) {
        subViews.remove(view);
        llContent.removeView(view);

        if (isFromEdit) {
            imageNum--;
        }
    }

    /**
     * Runs on a background thread and fetches the article by ARTICLE_ID, 0 when the extra is
     * absent. initArticleView then draws it on the UI thread. Errors show the server's message,
     * and the loading dialog is hidden either way.
     */
    @Background
    void loadArticle() {
        LoadingDialog.showDialogWithBlock(getActivity(), true);
        ArticleApi articleApi = new ArticleApi();
        try {
            article = articleApi.getSalesArticleV2(getActivity().getIntent().getIntExtra(ARTICLE_ID, 0));
            initArticleView();
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Rebuilds the form from article. The body is cleared and subViews is replaced. The first
     * "text" entry reuses etContent and later ones get new EditTexts; any other type becomes an
     * image block that keeps the server key in tokenKey, so it is not uploaded again. After the
     * last entry an empty text block is added. With an empty content list, no block is added at
     * all.
     */
    @UiThread
    void initArticleView() {
        if (getActivity() != null && article != null) {
            etTitle.setText(article.getTitle());

            // The category is restored only when the article carries a non-empty category name.
            if (!StringUtil.isEmpty(article.getCategoryName())) {
                category = new ArticleCategory();
                category.setCategoryId(article.getCategoryId());
                category.setName(article.getCategoryName());
                tvTypeName.setText(article.getCategoryName());
            }

            int editCount = 0;

            llContent.removeAllViews();
            subViews = new ArrayList<>();

            for (int i = 0; i < article.getContent().size(); i++) {
                ArticleContent content = article.getContent().get(i);
                if (content.getType().equals("text")) {
                    editCount++;

                    if (editCount == 1) {
                        setupContentEditText(etContent);
                        subViews.add(etContent);
                        llContent.addView(etContent);
                        etContent.setText(content.getContent());
                        etContent.setSelection(content.getContent().length());
                    } else {
                        EditText editText = createNewEditText();
                        editText.setText(content.getContent());
                        subViews.add(editText);
                        llContent.addView(editText);
                    }
                } else {
                    ArticleImageItemView articleImageItemView = ArticleImageItemView_.build(mContext);
                    ImageView imageView = articleImageItemView.imageView;
                    articleImageItemView.tokenKey = content.getContent();
                    ImageHelper.load(content.getPath(), imageView);

                    final ArticleImageItemView finalArticleImageItemView = articleImageItemView;
                    ImageView delete = articleImageItemView.ivDelete;
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeImageView(finalArticleImageItemView, false);
                        }
                    });

                    subViews.add(articleImageItemView);
                    llContent.addView(articleImageItemView);
                }
                if (i == article.getContent().size() - 1) {
                    appendEditTextEnd();
                }
            }

            // Puts the title cursor at the end of the title.
            etTitle.setSelection(article.getTitle().length());
        }
    }

    /**
     * Runs in the background at submit time. It resets both counters and counts images that have
     * no tokenKey. Example: [text, image with key, image without key, text] gives imageNum 1 and
     * one upload for index 2. With no pending images, the payload is built and sent straight away.
     */
    @Background
    void countImage(ArticleBodyV2.StatusEnum type, boolean isUpdate, boolean isPublish) {
        uploadedImageCount = 0;
        imageNum = 0;
        for (View view : subViews) {
            if (view instanceof ArticleImageItemView && StringUtil.isEmpty(((ArticleImageItemView) view).tokenKey)) {
                imageNum++;
            }
        }
        if (imageNum == 0) {
            uploadContent = new ArrayList<>();
            for (View view : subViews) {
                ArticleContent content = new ArticleContent();
                if (view instanceof ArticleImageItemView) {
                    content.setType("image");
                    content.setContent(((ArticleImageItemView) view).tokenKey);
                    content.setWidth(((ArticleImageItemView) view).imageView.getDrawable().getIntrinsicWidth());
                    content.setHeight(((ArticleImageItemView) view).imageView.getDrawable().getIntrinsicHeight());
                    uploadContent.add(content);
                } else {
                    // Empty text blocks are skipped. The length is checked before trimming, so a
                    // block of only spaces is sent as an empty string. Images send their key and
                    // the drawable's intrinsic size.
                    if (((EditText) view).getText().length() > 0) {
                        content.setType("text");
                        content.setContent(((EditText) view).getText().toString().trim());
                        uploadContent.add(content);
                    }
                }
            }
            if (isUpdate) {
                updateArticle(etTitle.getText().toString().trim(), uploadContent, type, isPublish);
            } else {
                createArticle(etTitle.getText().toString().trim(), uploadContent, type);
            }
        } else {
            // Each pending image gets its own background upload. Its subViews index is passed so
            // the callback can store the key on that block.
            for (int i = 0; i < subViews.size(); i++) {
                if (subViews.get(i) instanceof ArticleImageItemView) {
                    if (StringUtil.isEmpty(((ArticleImageItemView) subViews.get(i)).tokenKey)) {
                        uploadImage(i, ((ArticleImageItemView) subViews.get(i)).path, type, isUpdate, isPublish);
                    }
                }
            }
        }
    }

    /**
     * Gets an upload token for the file's name with "article" as the second argument, then uploads
     * the file using that token and key. On success the local file is deleted, the key is stored
     * on the block at index, and the counter goes up.
     */
    @Background
    void uploadImage(final int index, final String path, final ArticleBodyV2.StatusEnum type, final boolean isUpdate, final boolean isPublish) {
        FileApi fileApi = new FileApi();
        try {
            final FileUpToken upToken = fileApi.getUpToken(new File(path).getName(), "article");

            HashMap<String, String> otherParameters = new HashMap<>();
            otherParameters.put("token", upToken.getToken());
            otherParameters.put("key", upToken.getKey());

            UploaderManager.getInstance().upload(path, upToken.getKey(), otherParameters, new UploadCallback() {
                @Override
                public void onSuccess(String s) {
                    File file = new File(path);
                    Log.d("delete file",String.valueOf(file.delete()));

                    uploadedImageCount++;
                    ((ArticleImageItemView) subViews.get(index)).tokenKey = upToken.getKey();
                    // Only the success that brings the count up to imageNum builds the payload and
                    // submits. With imageNum 3, the third success submits.
                    if (uploadedImageCount == imageNum) {
                        uploadContent = new ArrayList<>();
                        for (View view : subViews) {
                            ArticleContent content = new ArticleContent();
                            if (view instanceof ArticleImageItemView) {
                                content.setType("image");
                                content.setContent(((ArticleImageItemView) view).tokenKey);
                                content.setWidth(((ArticleImageItemView) view).imageView.getDrawable().getIntrinsicWidth());
                                content.setHeight(((ArticleImageItemView) view).imageView.getDrawable().getIntrinsicHeight());
                                uploadContent.add(content);
                            } else {
                                if (((EditText) view).getText().length() > 0) {
                                    content.setType("text");
                                    content.setContent(((EditText) view).getText().toString().trim());
                                    uploadContent.add(content);
                                }
                            }
                            Log.d("json", JsonUtil.getGson().toJson(content));
                        }

                        if (isUpdate) {
                            updateArticle(etTitle.getText().toString().trim(), uploadContent, type, isPublish);
                        } else {
                            createArticle(etTitle.getText().toString().trim(), uploadContent, type);
                        }
                    }
                }

                @Override
                public void onProgress(double percent) {
                    Log.i("TAG", "onProgress===" + percent);
                }

                // A failure only hides the dialog. The counter then never reaches imageNum, so
                // nothing is submitted. A new submit recounts in countImage and uploads only the
                // images that still lack a key.
                @Override
                public void onFailure(Exception e) {
                    Log.i("TAG", "onFailure");
                    if (e != null) {
                        Log.i("TAG", "onFailure===" + e.toString());
                    }
                    LoadingDialog.hideDialog();
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
            LoadingDialog.hideDialog();
        }
    }

    @Click(R.id.imageTextView)
    void imageTextView() {
        selectImage();
    }

    /**
     * The draft list is opened with CLOSE_DRAFT as its request code; onActivityResult closes this
     * editor when that code comes back as the result.
     */
    @Click(R.id.llDraftsBox)
    void llDraftsBoxOnClick() {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ArticleDraftListFragment_.class.getName());
        startActivityForResult(intent, ArticleEditFragment.CLOSE_DRAFT);
    }

    /**
     * Passes the current category id, when there is one, to the picker. The choice returns through
     * an ARTICLE_EDIT_SELECT_CATEGORY event, not a result.
     */
    @Click(R.id.flCategory)
    void flCategoryOnClick() {
        Bundle bundle = new Bundle();
        if (category != null) {
            bundle.putInt("selectedCategoryId", category.getCategoryId());
        }
        openFragment(ArticleEditCategoryFragment_.class, bundle);
    }

    /**
     * While the title has focus the add-image icon is hidden and the bottom bar shows only if
     * drafts exist; once focus leaves, both are shown.
     */
    @FocusChange(R.id.etTitle)
    void tvTitleOnFocusChange(View v, boolean hasFocus) {
        if (getActivity() != null ) {
            if (hasFocus) {
                if (ivAddImage != null) {
                    ivAddImage.setVisibility(View.GONE);
                    if (draftCount>0) {
                        flBottomBar.setVisibility(View.VISIBLE);
                    } else {
                        flBottomBar.setVisibility(View.GONE);
                    }
                }
            } else {
                if (ivAddImage != null) {
                    ivAddImage.setVisibility(View.VISIBLE);
                    flBottomBar.setVisibility(View.VISIBLE);
                }
            }


        }
    }

    /**
     * Tapping the empty area focuses the last body block.
     */
    @Click(R.id.vFocus)
    void vFocusOnClick() {
        subViews.get(subViews.size() - 1).requestFocus();
    }

    /**
     * Sends an edit for article's id; with no category, a null category id is sent. An opened
     * draft that is being published posts ARTICLE_PUBLISHED and offers sharing; any other edit
     * posts ARTICLE_MODIFY and closes. The loading dialog is hidden whether or not the call
     * succeeds.
     */
    @Background
    void updateArticle(String title, List<ArticleContent> content, ArticleBodyV2.StatusEnum type, boolean isPublish) {
        ArticleApi articleApi = new ArticleApi();

        ArticleBodyV2 articleBody = new ArticleBodyV2();
        articleBody.setTitle(title);
        articleBody.setContent(content);
        articleBody.setStatus(type);
        if (category != null) {
            articleBody.setCategoryId(category.getCategoryId());
        } else {
            articleBody.setCategoryId(null);
        }

        try {
            simpleArticle = articleApi.editArticleV2(article.getArticleId(), articleBody);

            if (getActivity().getIntent().getBooleanExtra(IS_DRAFT, false) && isPublish) {
                EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_PUBLISHED, category.getCategoryId()));
                createArticleFinished();
            } else {
                EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_MODIFY, null));
                updateArticleFinished();
            }
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Creates a new article. A DRAFT status just closes the screen; any other status posts
     * ARTICLE_PUBLISHED with the category id and offers sharing.
     */
    @Background
    void createArticle(String title, List<ArticleContent> content, ArticleBodyV2.StatusEnum type) {
        ArticleApi articleApi = new ArticleApi();

        ArticleBodyV2 articleBody = new ArticleBodyV2();
        articleBody.setTitle(title);
        articleBody.setContent(content);
        articleBody.setStatus(type);
        if (category != null) {
            articleBody.setCategoryId(category.getCategoryId());
        } else {
            articleBody.setCategoryId(null);
        }

        try {
            simpleArticle = articleApi.createArticleV2(articleBody);

            if (type.equals(ArticleBodyV2.StatusEnum.DRAFT)) {
                updateArticleFinished();
            } else {
                EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_PUBLISHED, category.getCategoryId()));
                createArticleFinished();
            }
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Asks the server how many "draft" articles exist and passes the count to the UI thread.
     */
    @Background
    void getDraftsCount() {
        ArticleApi api = new ArticleApi();
        try {
            Count count = api.getArticleCounts("draft");
            updateDraftUI(count);
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        }
    }

    /**
     * A positive count shows the draft box with the number, stores it and shows the bottom bar;
     * zero hides the box and resets draftCount.
     */
    @UiThread
    void updateDraftUI(Count count) {
        if (getActivity() != null) {
            if (count.getCount() > 0) {
                llDraftsBox.setVisibility(View.VISIBLE);
                tvDraftsBox.setText(getString(R.string.txt_drafts_num, count.getCount()));
                draftCount = count.getCount();
                flBottomBar.setVisibility(View.VISIBLE);
            } else {
                llDraftsBox.setVisibility(View.GONE);
                draftCount = 0;
            }
        }
    }

    /**
     * Asks whether to share the new article: choice 0 closes the screen, choice 1 opens the share
     * sheet.
     */
    @UiThread
    void createArticleFinished() {
        if (getActivity() != null) {
            DialogWrapper.confirm(getActivity(), R.string.share_article, R.string.is_share_article,
                    R.string.yes, R.string.no, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    switch (which) {
                        case 0:
                            finish();
                            break;
                        case 1:
                            showShareDialog();
                            break;
                    }
                }
            });
        }
    }

    @UiThread
    void updateArticleFinished() {
        if (getActivity() != null) {
            finish();
        }
    }

    /**
     * Builds a bottom sheet for sharing the saved article; closing the sheet for any reason
     * finishes the screen.
     */
    @UiThread
    void showShareDialog() {
        if (getActivity() != null) {
            final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
            SocialShareView view = SocialShareView_.build(getActivity());
            view.setActivity(getActivity());
            view.setPostArticle(true);
            view.setBottomDismissListener(new SocialShareView.BottomDismissListener() {
                @Override
                public void onDismiss() {
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });

            String env = CyvaToApplication_.currentEnvironment;
            String hostApiPath = CyvaToConfiguration_.getInstance_(getActivity()).getShareConfig(env).get("host");
            // The link is the configured host for the current environment plus the article id and
            // the user's salesId: host "H", article 7 and salesId 9 give
            // "H/community/article/detail/7?salesId=9".
            hostApiPath = hostApiPath + "/community/article/detail/" + simpleArticle.getArticleId() + "?salesId=" + UserManager.getInstance().getProfile().getSalesId();
            String title = getString(R.string.share_article_detail_link_weixin,
                    etTitle.getText().toString().trim(), UserManager.getInstance().getProfile().getSalesName());
            String weiboContent = getString(R.string.share_article_detail_link_weibo,
                    etTitle.getText().toString().trim(), UserManager.getInstance().getProfile().getSalesName());
            view.setShareContent(simpleArticle.getSummary(), title, weiboContent, title, hostApiPath, new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo)));

            dialog.setContentView(view);
            // setContentView wraps the view in the sheet's container, so the behaviour is taken
            // from the parent. The peek height is in pixels.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
            behavior.setPeekHeight(900);
            dialog.show();
        }
    }

    /**
     * Handles leaving the screen. Unless a published article is being edited, a body with text
     * offers to save: choice 0 leaves without saving, and choice 1 submits as a draft, or as
     * published when IS_PUBLISH_ARTICLE is set. An empty body leaves at once. For a published
     * article, leaving needs choice 1.
     */
    void showDialog() {
        getActivity().setResult(REFRESH_DATA);
        if (!isPublishArticle || !isUpdated) {
            boolean isContentEmpty = true;

            for (View view : subViews) {
                if (view instanceof EditText && ((EditText) view).getText().length() > 1) {
                    isContentEmpty = false;
                    break;
                }
            }
            if (!isContentEmpty) {
                DialogWrapper.confirm(mContext, R.string.txt_save_draft, new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 0) {
                            finish();
                        } else if (which == 1) {
                            LoadingDialog.showDialog(mContext);
                            ArticleBodyV2.StatusEnum se = isPublishArticle ? ArticleBodyV2.StatusEnum.PUBLISHED : ArticleBodyV2.StatusEnum.DRAFT;
                            // isPublish is false here, so updateArticle never treats this save as
                            // publishing a draft.
                            countImage(se, isUpdated, false);
                        }
                    }
                });
            } else {
                finish();
            }
        } else {
            DialogWrapper.confirm(mContext, R.string.txt_article_back, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    if (which == 1) {
                        finish();
                    }
                }
            });
        }
    }
}
