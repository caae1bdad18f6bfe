/*
 * Request body carrying only a status, which Gson writes as draft or published through the
 * @SerializedName on each StatusEnum constant; the field stays null until set.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * ArticleBody
 */
@ApiModel(description = "")
public class ArticleBody {
    /**
     * Gets or Sets status
     */
    public enum StatusEnum {
        @SerializedName("draft")
        DRAFT("draft"),

        @SerializedName("published")
        PUBLISHED("published");

        /**
         * Set once from the constructor; both constants pass a literal, so it is never null.
         */
        private String value;

        StatusEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Returns the wire string, so printing PUBLISHED gives published.
            return String.valueOf(value);
        }
    }

    @SerializedName("status")
    private StatusEnum status = null;

    /**
     * Get status
     * @return status
     **/
    @ApiModelProperty(value = "")
    public StatusEnum getStatus() {
        return status;
    }

    public void setStatus(StatusEnum status) {
        this.status = status;
    }
}
