/*
 * A form cell that opens a separate screen to edit its row's value and then shows a one-line
 * summary of the result. Selecting the cell starts FragmentActivity with either an upload-material
 * fragment (row tag "uploadFile", request code 0x0101) or a text-entry fragment (REQUEST_CODE),
 * and the owning fragment must pass the result back to onActivityResult. A text result becomes the
 * row value and the detail text as is. For uploads, three FileVM lists (banner, material, video)
 * travel as Gson JSON in both directions. The no-argument getContent builds a ProductMaterial row
 * value from those lists, and the one-argument overload fills the lists back from a
 * ProductMaterial value, so the fields and the row value stay in step.
 */
package com.talraria.android.view.cell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.sales.account.AddTextFragment;
import com.talraria.android.fragment.sales.account.AddTextFragment_;
import com.talraria.android.fragment.sales.product.UploadMaterialFragment_;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.FileModel;
import com.talraria.android.model.FileVM;
import com.talraria.android.model.ProductMaterial;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;
import com.draribex.qmbform.view.FormDetailTextInlineFieldCell;
import com.cyvato.spfs.client.model.ProductMedia;

import java.util.ArrayList;
import java.util.List;

public class FormNextPageEditCell extends FormDetailTextInlineFieldCell {
    private static final int REQUEST_CODE = 1233;
    /**
     * The last ProductMaterial built or received; both getContent overloads overwrite it.
     */
    private ProductMaterial result;

    public FormNextPageEditCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    public void onCellSelected() {
        super.onCellSelected();
        setWaitingActivityResult(true);
        // The "uploadFile" tag selects the upload screen and every other tag opens the text
        // editor; the tag must be non-null, since equals is called on it.
        if(getRowDescriptor().getTag().equals("uploadFile")){
            Intent intent = new Intent(getContext(), FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", UploadMaterialFragment_.class.getName());
            // Lists that are still null, before any result or ProductMaterial value, are sent as
            // the JSON text null.
            intent.putExtra("UploadMaterialFragment.BANNER", JsonUtil.getGson().toJson(bannerVM));
            intent.putExtra("UploadMaterialFragment.MATERIAL", JsonUtil.getGson().toJson(materialVM));
            intent.putExtra("UploadMaterialFragment.VIDEO", JsonUtil.getGson().toJson(videoVM));
            // This request code (257) is the one onActivityResult matches for the upload branch.
            getRowDescriptor().getFragment().startActivityForResult(intent, 0x0101);
        } else {
            Intent intent = new Intent(getContext(), FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddTextFragment_.class.getName());
            intent.putExtra("AddTextFragment.toolbar_title", getRowDescriptor().getTitle());
            intent.putExtra("AddTextFragment.CONTENT_HINT", "请输入内容");
            // The default allows 0 to 2000 characters; the "opinion" tag below overwrites the
            // maximum with 100 and also sets the recommend-text type.
            intent.putExtra("AddTextFragment.content_validation_min", 0);
            intent.putExtra("AddTextFragment.content_validation_max", 2000);
            if (getRowDescriptor().getTag().equals("opinion")) {
                intent.putExtra("AddTextFragment.type", AddTextFragment.TYPE_RECOMMEND_TEXT);
                intent.putExtra("AddTextFragment.content_validation_max", 100);
            }
            String value = "";
            // Only a non-empty current value is passed on as starting content, so a row without a
            // value opens a blank editor.
            if (getRowDescriptor().getValue() != null && getRowDescriptor().getValue().getValue() != null && !StringUtil.isEmpty(getRowDescriptor().getValue().getValue().toString())) {
                value = getRowDescriptor().getValue().getValue().toString();
                intent.putExtra("AddTextFragment.content", value);
            }
            getRowDescriptor().getFragment().startActivityForResult(intent, REQUEST_CODE);
        }

    }

    @Override
    protected int getResource() {
        return R.layout.form_row_next_page_edit_cell;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A text result is applied only on RESULT_OK with data, so cancelling leaves the row value
        // and the label as they were.
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null){
            String content = data.getStringExtra("AddTextFragment.content");
            getRowDescriptor().setValue(new Value<String>(content));
            getDetailTextView().setText(content);
        }
        else if(requestCode == 0x0101 && data != null){
            String bannerStr = data.getStringExtra("UploadMaterialFragment.BANNER");
            String matreialStr = data.getStringExtra("UploadMaterialFragment.MATERIAL");
            String videoStr = data.getStringExtra("UploadMaterialFragment.VIDEO");
            // Each list is replaced only when its extra is non-empty, so a missing extra keeps the
            // earlier list.
            if(!StringUtil.isEmpty(bannerStr)){
                bannerVM = JsonUtil.getGson().fromJson(bannerStr, FileVM.class);
            }
            if(!StringUtil.isEmpty(matreialStr)){
                materialVM = JsonUtil.getGson().fromJson(matreialStr, FileVM.class);
            }
            if(!StringUtil.isEmpty(videoStr)){
                videoVM = JsonUtil.getGson().fromJson(videoStr, FileVM.class);
            }
            // Rebuilds the ProductMaterial from the three lists and stores it as the row value as
            // a side effect.
            String content = getContent();
            getDetailTextView().setText(content + "");
            getRowDescriptor().getValue();
        }
    }

    /**
     * Returns "" and changes nothing unless the material has at least one media entry. Example:
     * assets "x" and media "a.jpg" (image) and "b.mp4" (video/mp4) give the banner label, then
     * "a.jpg;b.mp4" separated by ";", with a.jpg in materialVM and b.mp4 in videoVM.
     */
    private String getContent(ProductMaterial result) {
        String content = "";
        if(result != null && result.getMedias() != null && result.getMedias().size() > 0){
            if(!StringUtil.isEmpty(result.getAssets())){
                content = "广告图片;";
                // bannerVM is replaced only when assets are present, otherwise the previous banner
                // list stays; the material and video lists are always recreated below.
                bannerVM = new FileVM();
                FileModel file = new FileModel();
                file.setUpload(true);
                file.setUrl(result.getAssets());
                file.setTokenKey(StringUtil.removeDomain(result.getAssets()));
                bannerVM.add(file);
            }
            List<ProductMedia> medias = result.getMedias();
            materialVM = new FileVM();
            videoVM = new FileVM();
            for(ProductMedia media: medias){
                content += media.getName() + ";";
                FileModel file = new FileModel();
                file.setUpload(true);
                file.setUrl(media.getPath());
                file.setTokenKey(StringUtil.removeDomain(media.getPath()));
                file.setType(media.getType());
                file.setThumbnail(media.getThumbnail());
                // Size and type must be non-null here: the size is unboxed and equals is called on
                // the type.
                file.setSize(media.getSize().intValue());
                file.setName(media.getName());
                // Only the exact type "video/mp4" goes to the video list; any other type, other
                // video formats included, goes to the material list.
                if(media.getType().equals("video/mp4")){
                    videoVM.add(file);
                }
                else{
                    materialVM.add(file);
                }
            }
            // Stores the same instance back as the row value, so a later update or onValueChanged
            // call reads it again.
            this.result = result;
            Value<ProductMaterial> value = new Value<ProductMaterial>(this.result);
            getRowDescriptor().setValue(value);

            // Drops the trailing separator left by the loop.
            if (content.endsWith(";")) {
                content = content.substring(0, content.length() - 1);
            }
        }
        return content;
    }

    private FileVM bannerVM;
    private FileVM materialVM;
    private FileVM videoVM;

    /**
     * Always creates a new ProductMaterial and sets it as the row value, even when every list is
     * empty, in which case the summary is "". Only the first banner picture's token key becomes
     * the assets. Materials are listed before videos, and each media path is the file's token key.
     */
    private String getContent(){
        String content = "";
        result = new ProductMaterial();
        if(bannerVM != null && bannerVM.getPictures() != null && bannerVM.getPictures().size() > 0){
            content = "广告图片;";
            result.setAssets(bannerVM.getPictures().get(0).getTokenKey());
        }
        List<FileModel> list = new ArrayList<FileModel>();
        List<ProductMedia> medias = new ArrayList<>();
        if(materialVM != null && materialVM.getPictures() != null){
            list.addAll(materialVM.getPictures());
        }
        if(videoVM != null && videoVM.getPictures() != null){
            list.addAll(videoVM.getPictures());
        }


        for(FileModel file : list){
            content += file.getName() + ";";

            ProductMedia media = new ProductMedia();
            media.setName(file.getName());
            // File sizes are narrowed to int for ProductMedia.
            media.setSize((int)file.getSize());
            media.setThumbnail(file.getThumbnail());
            media.setType(file.getType());
            media.setPath(file.getTokenKey());
            medias.add(media);
        }
        result.setMedias(medias);
        Value<ProductMaterial> value = new Value<ProductMaterial>(result);
        getRowDescriptor().setValue(value);

        if (content.endsWith(";")) {
            content = content.substring(0, content.length() - 1);
        }
        return content;
    }

    @Override
    protected void update() {
        // When the row holds a ProductMaterial, its summary replaces whatever the parent drew; the
        // value must be non-null, because getValue() is called on it.
        Value value = getRowDescriptor().getValue();
        super.update();

        if(value.getValue() instanceof ProductMaterial){
            ProductMaterial result = (ProductMaterial) value.getValue();
            String content = getContent(result);
            getDetailTextView().setText(content + "");
        }
    }

    @Override
    public void onValueChanged(Value<?> newValue) {

        RowDescriptor row = getRowDescriptor();
        Value<?> oldValue = row.getValue();
        // Tests the row's current value, not newValue. While that value is a ProductMaterial, the
        // summary is redrawn from it and newValue never reaches the parent.
        if (oldValue.getValue() instanceof ProductMaterial) {
            ProductMaterial result = (ProductMaterial) oldValue.getValue();
            String content = getContent(result);
            getDetailTextView().setText(content + "");

        } else {
            super.onValueChanged(newValue);
        }
    }
}
