/*
 * Describes one advertised item for Gson: an id, a link, a name, a path and a type taken from a
 * fixed set. The nested enum limits the type to article, page or product, and each constant's
 * @SerializedName sets the lower-case string used in JSON, so a JSON type outside that set cannot
 * become a constant.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * CompanyAds
 */
@ApiModel(description = "")
public class CompanyAds {
    @SerializedName("contentId")
    private Integer contentId = null;

    @SerializedName("link")
    private String link = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("path")
    private String path = null;

    /**
     * Gets or Sets type
     */
    public enum TypeEnum {
        @SerializedName("article")
        ARTICLE("article"),

        @SerializedName("page")
        PAGE("page"),

        @SerializedName("product")
        PRODUCT("product");

        private String value;

        TypeEnum(String value) {
            this.value = value;
        }

        /**
         * Returns the wire string, so PRODUCT prints as product rather than the constant name, and
         * logging or string concatenation shows the JSON form.
         */
        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    /**
     * Null until set; when the JSON type matches none of the three strings, Gson leaves it null.
     */
    @SerializedName("type")
    private TypeEnum type = null;

    /**
     * Get contentId
     * @return contentId
     **/
    @ApiModelProperty(value = "")
    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    /**
     * Get link
     * @return link
     **/
    @ApiModelProperty(value = "")
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Get name
     * @return name
     **/
    @ApiModelProperty(value = "")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get path
     * @return path
     **/
    @ApiModelProperty(value = "")
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Get type
     * @return type
     **/
    @ApiModelProperty(value = "")
    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }
}
