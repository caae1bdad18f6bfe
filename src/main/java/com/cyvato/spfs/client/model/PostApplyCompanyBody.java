/*
 * Holds six text values that Gson writes to and reads from JSON under the keys named in each
 * @SerializedName annotation. Each value sits in a field that starts as null and is reached
 * through a getter and setter pair that stores and returns it with no checks. equals, hashCode and
 * toString all cover the same six fields in the same order. toString passes each value through
 * toIndentedString so that multi-line values stay inside its braces.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "")
public class PostApplyCompanyBody {
    /**
     * Fields start as null. With Gson's default settings a null field is left out of the written
     * JSON instead of being written as a null value.
     */
    @SerializedName("companyName")
    private String companyName = null;

    @SerializedName("companyShortName")
    private String companyShortName = null;

    @SerializedName("companySalesName")
    private String companySalesName = null;

    @SerializedName("companyContactEmail")
    private String companyContactEmail = null;

    @SerializedName("companySalesMobile")
    private String companySalesMobile = null;

    /**
     * The JSON key is the plain word code. The value is kept as an opaque string with no length or
     * format check.
     */
    @SerializedName("code")
    private String code = null;

    /**
     * required = true is Swagger documentation metadata only. Neither this getter nor the setter
     * rejects null, so an object can still be serialized with this value missing.
     */
    @ApiModelProperty(required = true, value = "")
    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @ApiModelProperty(required = true, value = "")
    public String getCompanyShortName() {
        return companyShortName;
    }

    public void setCompanyShortName(String companyShortName) {
        this.companyShortName = companyShortName;
    }

    @ApiModelProperty(required = true, value = "")
    public String getCompanySalesName() {
        return companySalesName;
    }

    public void setCompanySalesName(String companySalesName) {
        this.companySalesName = companySalesName;
    }

    @ApiModelProperty(required = true, value = "")
    public String getCompanyContactEmail() {
        return companyContactEmail;
    }

    public void setCompanyContactEmail(String companyContactEmail) {
        this.companyContactEmail = companyContactEmail;
    }

    @ApiModelProperty(required = true, value = "")
    public String getCompanySalesMobile() {
        return companySalesMobile;
    }

    public void setCompanySalesMobile(String companySalesMobile) {
        this.companySalesMobile = companySalesMobile;
    }

    @ApiModelProperty(required = true, value = "")
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    /**
     * Two bodies are equal only when all six strings match, with matching nulls counting as equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() means a subclass instance never equals a plain
        // PostApplyCompanyBody. This keeps equals symmetric and makes the cast below unable to
        // throw.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PostApplyCompanyBody postApplyCompanyBody = (PostApplyCompanyBody) o;
        // Objects.equals treats two nulls as equal, so two freshly built bodies compare equal. The
        // && chain stops at the first field that differs.
        return Objects.equals(this.companyName, postApplyCompanyBody.companyName) &&
            Objects.equals(this.companyShortName, postApplyCompanyBody.companyShortName) &&
            Objects.equals(this.companySalesName, postApplyCompanyBody.companySalesName) &&
            Objects.equals(this.companyContactEmail, postApplyCompanyBody.companyContactEmail) &&
            Objects.equals(this.companySalesMobile, postApplyCompanyBody.companySalesMobile) &&
            Objects.equals(this.code, postApplyCompanyBody.code);
    }

    /**
     * Uses the same six fields as equals, so equal objects always hash alike. With every field
     * null, the Arrays.hashCode inside Objects.hash gives 31^6 = 887503681.
     */
    @Override
    public int hashCode() {
        return Objects.hash(companyName, companyShortName, companySalesName, companyContactEmail, companySalesMobile, code);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class PostApplyCompanyBody {\n");

        // Each value goes through toIndentedString, so a null prints as the word null and embedded
        // line breaks stay indented under this field.
        sb.append("    companyName: ").append(toIndentedString(companyName)).append("\n");
        sb.append("    companyShortName: ").append(toIndentedString(companyShortName)).append("\n");
        sb.append("    companySalesName: ").append(toIndentedString(companySalesName)).append("\n");
        sb.append("    companyContactEmail: ").append(toIndentedString(companyContactEmail)).append("\n");
        sb.append("    companySalesMobile: ").append(toIndentedString(companySalesMobile)).append("\n");
        sb.append("    code: ").append(toIndentedString(code)).append("\n");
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
        // Example: "A\nB" becomes "A\n    B", so the second line lines up with the field names
        // inside the braces.
        return o.toString().replace("\n", "\n    ");
    }
}
