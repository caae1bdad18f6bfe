/*
 * Request body holding a single groupName string, which Gson maps to the JSON key groupName; the
 * field is null until setGroupName is called.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * AddGroupBody
 */
@ApiModel(description = "")
public class AddGroupBody {
    @SerializedName("groupName")
    private String groupName = null;

    /**
     * Get groupName
     * @return groupName
     **/
    @ApiModelProperty(value = "")
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
