/*
 * A total count and a list of Viewer entries, bound by Gson to the keys "total" and "users".
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Viewers
 */
@ApiModel(description = "")
public class Viewers {
    /**
     * Set independently of users, so it need not equal users.size(); for example, a list of 20
     * viewers with a total of 135 is allowed.
     */
    @SerializedName("total")
    private Integer total = null;

    @SerializedName("users")
    private List<Viewer> users = new ArrayList<Viewer>();

    /**
     * Get total
     * @return total
     **/
    @ApiModelProperty(value = "")
    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Get users
     * @return users
     **/
    @ApiModelProperty(value = "")
    public List<Viewer> getUsers() {
        return users;
    }

    public void setUsers(List<Viewer> users) {
        this.users = users;
    }
}
