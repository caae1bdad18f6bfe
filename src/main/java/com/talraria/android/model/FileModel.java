/*
 * Gson model of one attached file, carrying its location, kind, upload state, storage key, display
 * name, thumbnail and size. It only stores values: the setters keep whatever they are given, and
 * nothing here ties one field to another.
 */
package com.talraria.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a form or a product: a local path (url) until upload, then the storage token key. type is IMAGE, MP4, PDF or the server's MIME type.
 */
public class FileModel {

    /**
     * An int, so when the key is missing from the JSON it stays 0 rather than null.
     */
    @SerializedName("id")
    private int id;

    /**
     * Holds either a local path or a remote address; the class doesn't say which, so callers must
     * track that together with upload.
     */
    @SerializedName("url")
    private String url;

    @SerializedName("type")
    private String type;

    /**
     * Defaults to false when absent; only callers set it, and nothing here keeps it in step with
     * url or tokenKey.
     */
    @SerializedName("upload")
    private boolean upload;

    @SerializedName("tokenKey")
    private String tokenKey;

    @SerializedName("name")
    private String name;

    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * A long, so it defaults to 0 when missing and files over 2 GB still fit.
     */
    @SerializedName("size")
    private long size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
