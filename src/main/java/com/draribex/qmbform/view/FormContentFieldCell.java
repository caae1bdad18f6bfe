package com.draribex.qmbform.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.draribex.qmbform.descriptor.RowDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the image and file cells: tapping the row lets the user pick content of the cell's type
 * in another app, and the picked content comes back through the form's onActivityResult.
 */
public abstract class FormContentFieldCell extends FormBaseCell {

    /** Request code of the pick; it fits in 16 bits as support fragments require. */
    public static final int REQUEST_PICK_CONTENT = 0x5A17;

    public FormContentFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    /**
     * The MIME type the user may pick, for example "image/*".
     */
    protected abstract String getMimeType();

    protected abstract boolean allowMultiple();

    /**
     * Called with what the user picked, in order.
     */
    protected abstract void onContentPicked(List<Uri> uris);

    @Override
    public void onCellSelected() {
        super.onCellSelected();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(getMimeType());
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple());
        startForResult(Intent.createChooser(intent, getRowDescriptor().getTitle()), REQUEST_PICK_CONTENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_CONTENT || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (!uris.isEmpty()) {
            onContentPicked(allowMultiple() ? uris : uris.subList(0, 1));
        }
    }

    /**
     * The Uri of a stored item: a file path or a Uri text.
     */
    protected static Uri toUri(String item) {
        return item.startsWith("/") ? Uri.fromFile(new java.io.File(item)) : Uri.parse(item);
    }
}
