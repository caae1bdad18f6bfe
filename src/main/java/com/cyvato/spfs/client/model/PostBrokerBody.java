/*
 * Wraps a single text value that Gson maps to the JSON key referKey. A getter and setter store it
 * unchecked, and equals, hashCode and toString are each built from that one field.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "")
public class PostBrokerBody {
    @SerializedName("referKey")
    private String referKey = null;

    /**
     * required = true only marks the property in the Swagger model. setReferKey(null) is still
     * accepted.
     */
    @ApiModelProperty(required = true, value = "")
    public String getReferKey() {
        return referKey;
    }

    public void setReferKey(String referKey) {
        this.referKey = referKey;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PostBrokerBody postBrokerBody = (PostBrokerBody) o;
        // The getClass check above makes this cast safe. Two nulls compare equal here.
        return Objects.equals(this.referKey, postBrokerBody.referKey);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the value in a one-element array, so a null referKey hashes to 31,
        // since Arrays.hashCode computes 31 * 1 + 0.
        return Objects.hash(referKey);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class PostBrokerBody {\n");

        sb.append("    referKey: ").append(toIndentedString(referKey)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Example: "x\ny" becomes "x\n    y".
        return o.toString().replace("\n", "\n    ");
    }
}
