package com.talraria.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * What the file storage answers after an upload: the stored key, the size in bytes and the MIME type.
 */
public class UploadFileSuccessResult {

    @SerializedName("key")
    private String key;

    @SerializedName("size")
    private long size;

    @SerializedName("mimeType")
    private String mimeType;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
