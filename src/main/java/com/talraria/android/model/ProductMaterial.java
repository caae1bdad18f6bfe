package com.talraria.android.model;

import com.cyvato.spfs.client.model.ProductMedia;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The material row of a product form: the assets text (a JSON list of files) and the media
 * (videos and documents) of the product.
 */
public class ProductMaterial {

    @SerializedName("assets")
    private String assets;

    @SerializedName("medias")
    private List<ProductMedia> medias;

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public List<ProductMedia> getMedias() {
        return medias;
    }

    public void setMedias(List<ProductMedia> medias) {
        this.medias = medias;
    }
}
