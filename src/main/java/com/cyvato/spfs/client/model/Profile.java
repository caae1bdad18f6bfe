/*
 * Carries one user's profile as a JSON model read and written through Gson, where each field's
 * SerializedName fixes its JSON key. Every field is a boxed type or an object left null until set,
 * so a key absent from the payload stays null rather than taking a primitive default. The nested
 * AuthenticateStatusEnum maps three status strings to constants, and imAccount holds a nested
 * ImAccount model. equals, hashCode and toString each walk all thirty-one fields in declaration
 * order, so a new field has to be added to all three to keep equal profiles hashing and printing
 * alike.
 */
package com.cyvato.spfs.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Profile
 */
@ApiModel(description = "")
public class Profile {
  /**
   * Integer rather than int, so a missing userId reads back as null and callers must check it
   * before unboxing.
   */
  @SerializedName("userId")
  private Integer userId = null;

  @SerializedName("userName")
  private String userName = null;

  @SerializedName("userAvatar")
  private String userAvatar = null;

  /**
   * Held as free text; the model applies no format check to it.
   */
  @SerializedName("mobile")
  private String mobile = null;

  /**
   * riskType is a plain String, not an enum, so whatever value the JSON carries is kept as is,
   * unlike authenticateStatus.
   */
  @SerializedName("riskType")
  private String riskType = null;

  /**
   * Float keeps about seven significant decimal digits, so for example 123456789.12 reads back as
   * 123456792.0; the other Float amounts in this class share that range.
   */
  @SerializedName("investorAmount")
  private Float investorAmount = null;

  @SerializedName("salesId")
  private Integer salesId = null;

  @SerializedName("salesName")
  private String salesName = null;

  @SerializedName("realName")
  private String realName = null;

  /**
   * A count held as Integer; null means the key was absent, not zero.
   */
  @SerializedName("affiliates")
  private Integer affiliates = null;

  /**
   * Gets or Sets authenticateStatus
   */
  public enum AuthenticateStatusEnum {
    /**
     * Each constant's SerializedName is the exact JSON string Gson reads and writes for it, so the
     * lowercase wire value differs in case from the Java constant name.
     */
    @SerializedName("pending")
    PENDING("pending"),
    
    @SerializedName("approved")
    APPROVED("approved"),
    
    @SerializedName("rejected")
    REJECTED("rejected");

    /**
     * Holds the same lowercase string as the constant's annotation, and toString returns it.
     */
    private String value;

    AuthenticateStatusEnum(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      // Returns the wire string, so APPROVED prints as approved and toString output shows the JSON
      // form rather than the constant name.
      return String.valueOf(value);
    }
  }

  /**
   * Null when the key is absent; when present, Gson matches the JSON string against the constant
   * annotations above.
   */
  @SerializedName("authenticateStatus")
  private AuthenticateStatusEnum authenticateStatus = null;

  /**
   * principalAmount, incomeAmount and commissionAmount are Float like investorAmount and share its
   * precision range.
   */
  @SerializedName("principalAmount")
  private Float principalAmount = null;

  @SerializedName("incomeAmount")
  private Float incomeAmount = null;

  @SerializedName("commissionAmount")
  private Float commissionAmount = null;

  /**
   * orders and the five favorite counts after it are Integer counts, each null rather than zero
   * when the JSON omits it.
   */
  @SerializedName("orders")
  private Integer orders = null;

  @SerializedName("favoriteSales")
  private Integer favoriteSales = null;

  @SerializedName("favoriteProducts")
  private Integer favoriteProducts = null;

  @SerializedName("favoritePlans")
  private Integer favoritePlans = null;

  @SerializedName("favoriteArticles")
  private Integer favoriteArticles = null;

  @SerializedName("favoriteAnswers")
  private Integer favoriteAnswers = null;

  /**
   * These Boolean flags are three-valued: true, false, or null when absent, so unboxing one in a
   * condition without a null check throws NullPointerException.
   */
  @SerializedName("hasCard")
  private Boolean hasCard = null;

  @SerializedName("hasWithdrawPassword")
  private Boolean hasWithdrawPassword = null;

  /**
   * isAuthenticated, isPlatformAuthed and isInstitutionAuthed are separate flags; the model keeps
   * no link between them and authenticateStatus.
   */
  @SerializedName("isAuthenticated")
  private Boolean isAuthenticated = null;

  @SerializedName("isPlatformAuthed")
  private Boolean isPlatformAuthed = null;

  @SerializedName("isInstitutionAuthed")
  private Boolean isInstitutionAuthed = null;

  @SerializedName("isInvestorConfirmed")
  private Boolean isInvestorConfirmed = null;

  @SerializedName("isSales")
  private Boolean isSales = null;

  @SerializedName("brokerName")
  private String brokerName = null;

  /**
   * brokerId sits beside brokerName, but the model does not check that they agree or that both are
   * set.
   */
  @SerializedName("brokerId")
  private Integer brokerId = null;

  @SerializedName("hasIntention")
  private Boolean hasIntention = null;

  /**
   * A nested model object that Gson builds from the JSON object under the imAccount key.
   */
  @SerializedName("imAccount")
  private ImAccount imAccount = null;

  /**
   * Get userId
   * @return userId
  **/
  @ApiModelProperty("")
  public Integer getUserId() {
    // Getters return the stored value or reference as is, null included; no default is
    // substituted.
    return userId;
  }

  public void setUserId(Integer userId) {
    // Setters store the argument as given, null included, with no trimming or validation; the same
    // holds for every setter in this class.
    this.userId = userId;
  }

  /**
   * Get userName
   * @return userName
  **/
  @ApiModelProperty("")
  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  /**
   * Get userAvatar
   * @return userAvatar
  **/
  @ApiModelProperty("")
  public String getUserAvatar() {
    return userAvatar;
  }

  public void setUserAvatar(String userAvatar) {
    this.userAvatar = userAvatar;
  }

  /**
   * Get mobile
   * @return mobile
  **/
  @ApiModelProperty("")
  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  /**
   * Get riskType
   * @return riskType
  **/
  @ApiModelProperty("")
  public String getRiskType() {
    return riskType;
  }

  public void setRiskType(String riskType) {
    this.riskType = riskType;
  }

  /**
   * Get investorAmount
   * @return investorAmount
  **/
  @ApiModelProperty("")
  public Float getInvestorAmount() {
    return investorAmount;
  }

  public void setInvestorAmount(Float investorAmount) {
    this.investorAmount = investorAmount;
  }

  /**
   * Get salesId
   * @return salesId
  **/
  @ApiModelProperty("")
  public Integer getSalesId() {
    return salesId;
  }

  public void setSalesId(Integer salesId) {
    this.salesId = salesId;
  }

  /**
   * Get salesName
   * @return salesName
  **/
  @ApiModelProperty("")
  public String getSalesName() {
    return salesName;
  }

  public void setSalesName(String salesName) {
    this.salesName = salesName;
  }

  /**
   * Get realName
   * @return realName
  **/
  @ApiModelProperty("")
  public String getRealName() {
    return realName;
  }

  public void setRealName(String realName) {
    this.realName = realName;
  }

  /**
   * Get affiliates
   * @return affiliates
  **/
  @ApiModelProperty("")
  public Integer getAffiliates() {
    return affiliates;
  }

  public void setAffiliates(Integer affiliates) {
    this.affiliates = affiliates;
  }

  /**
   * Get authenticateStatus
   * @return authenticateStatus
  **/
  @ApiModelProperty("")
  public AuthenticateStatusEnum getAuthenticateStatus() {
    return authenticateStatus;
  }

  /**
   * Accepts null, which clears the status; no rule about moving between pending, approved and
   * rejected is enforced here.
   */
  public void setAuthenticateStatus(AuthenticateStatusEnum authenticateStatus) {
    this.authenticateStatus = authenticateStatus;
  }

  /**
   * Get principalAmount
   * @return principalAmount
  **/
  @ApiModelProperty("")
  public Float getPrincipalAmount() {
    return principalAmount;
  }

  public void setPrincipalAmount(Float principalAmount) {
    this.principalAmount = principalAmount;
  }

  /**
   * Get incomeAmount
   * @return incomeAmount
  **/
  @ApiModelProperty("")
  public Float getIncomeAmount() {
    return incomeAmount;
  }

  public void setIncomeAmount(Float incomeAmount) {
    this.incomeAmount = incomeAmount;
  }

  /**
   * Get commissionAmount
   * @return commissionAmount
  **/
  @ApiModelProperty("")
  public Float getCommissionAmount() {
    return commissionAmount;
  }

  public void setCommissionAmount(Float commissionAmount) {
    this.commissionAmount = commissionAmount;
  }

  /**
   * Get orders
   * @return orders
  **/
  @ApiModelProperty("")
  public Integer getOrders() {
    return orders;
  }

  public void setOrders(Integer orders) {
    this.orders = orders;
  }

  /**
   * Get favoriteSales
   * @return favoriteSales
  **/
  @ApiModelProperty("")
  public Integer getFavoriteSales() {
    return favoriteSales;
  }

  public void setFavoriteSales(Integer favoriteSales) {
    this.favoriteSales = favoriteSales;
  }

  /**
   * Get favoriteProducts
   * @return favoriteProducts
  **/
  @ApiModelProperty("")
  public Integer getFavoriteProducts() {
    return favoriteProducts;
  }

  public void setFavoriteProducts(Integer favoriteProducts) {
    this.favoriteProducts = favoriteProducts;
  }

  /**
   * Get favoritePlans
   * @return favoritePlans
  **/
  @ApiModelProperty("")
  public Integer getFavoritePlans() {
    return favoritePlans;
  }

  public void setFavoritePlans(Integer favoritePlans) {
    this.favoritePlans = favoritePlans;
  }

  /**
   * Get favoriteArticles
   * @return favoriteArticles
  **/
  @ApiModelProperty("")
  public Integer getFavoriteArticles() {
    return favoriteArticles;
  }

  public void setFavoriteArticles(Integer favoriteArticles) {
    this.favoriteArticles = favoriteArticles;
  }

  /**
   * Get favoriteAnswers
   * @return favoriteAnswers
  **/
  @ApiModelProperty("")
  public Integer getFavoriteAnswers() {
    return favoriteAnswers;
  }

  public void setFavoriteAnswers(Integer favoriteAnswers) {
    this.favoriteAnswers = favoriteAnswers;
  }

  /**
   * Get hasCard
   * @return hasCard
  **/
  @ApiModelProperty("")
  public Boolean getHasCard() {
    return hasCard;
  }

  public void setHasCard(Boolean hasCard) {
    this.hasCard = hasCard;
  }

  /**
   * Get hasWithdrawPassword
   * @return hasWithdrawPassword
  **/
  @ApiModelProperty("")
  public Boolean getHasWithdrawPassword() {
    return hasWithdrawPassword;
  }

  public void setHasWithdrawPassword(Boolean hasWithdrawPassword) {
    this.hasWithdrawPassword = hasWithdrawPassword;
  }

  /**
   * Get isAuthenticated
   * @return isAuthenticated
  **/
  @ApiModelProperty("")
  public Boolean getIsAuthenticated() {
    // The is-prefixed fields keep their prefix in both the JSON key and the accessor, so the
    // getter reads getIsAuthenticated.
    return isAuthenticated;
  }

  public void setIsAuthenticated(Boolean isAuthenticated) {
    this.isAuthenticated = isAuthenticated;
  }

  /**
   * Get isPlatformAuthed
   * @return isPlatformAuthed
  **/
  @ApiModelProperty("")
  public Boolean getIsPlatformAuthed() {
    return isPlatformAuthed;
  }

  public void setIsPlatformAuthed(Boolean isPlatformAuthed) {
    this.isPlatformAuthed = isPlatformAuthed;
  }

  /**
   * Get isInstitutionAuthed
   * @return isInstitutionAuthed
  **/
  @ApiModelProperty("")
  public Boolean getIsInstitutionAuthed() {
    return isInstitutionAuthed;
  }

  public void setIsInstitutionAuthed(Boolean isInstitutionAuthed) {
    this.isInstitutionAuthed = isInstitutionAuthed;
  }

  /**
   * Get isInvestorConfirmed
   * @return isInvestorConfirmed
  **/
  @ApiModelProperty("")
  public Boolean getIsInvestorConfirmed() {
    return isInvestorConfirmed;
  }

  public void setIsInvestorConfirmed(Boolean isInvestorConfirmed) {
    this.isInvestorConfirmed = isInvestorConfirmed;
  }

  /**
   * Get isSales
   * @return isSales
  **/
  @ApiModelProperty("")
  public Boolean getIsSales() {
    return isSales;
  }

  public void setIsSales(Boolean isSales) {
    this.isSales = isSales;
  }

  /**
   * Get brokerName
   * @return brokerName
  **/
  @ApiModelProperty("")
  public String getBrokerName() {
    return brokerName;
  }

  public void setBrokerName(String brokerName) {
    this.brokerName = brokerName;
  }

  /**
   * Get brokerId
   * @return brokerId
  **/
  @ApiModelProperty("")
  public Integer getBrokerId() {
    return brokerId;
  }

  public void setBrokerId(Integer brokerId) {
    this.brokerId = brokerId;
  }

  /**
   * Get hasIntention
   * @return hasIntention
  **/
  @ApiModelProperty("")
  public Boolean getHasIntention() {
    return hasIntention;
  }

  public void setHasIntention(Boolean hasIntention) {
    this.hasIntention = hasIntention;
  }

  /**
   * Get imAccount
   * @return imAccount
  **/
  @ApiModelProperty("")
  public ImAccount getImAccount() {
    // Returns the held object itself, so changes made through it show up in this Profile's equals,
    // hashCode and toString.
    return imAccount;
  }

  public void setImAccount(ImAccount imAccount) {
    // Setting null drops the nested account, and toString then prints imAccount: null.
    this.imAccount = imAccount;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Because of the getClass check, a subclass of Profile never equals a plain Profile even when
    // the fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Profile profile = (Profile) o;
    // Compares all thirty-one fields with Objects.equals and stops at the first mismatch; two
    // nulls count as equal, Float fields compare by Float.equals so 0.0f and -0.0f differ, and
    // imAccount is compared through its own equals.
    return Objects.equals(this.userId, profile.userId) &&
        Objects.equals(this.userName, profile.userName) &&
        Objects.equals(this.userAvatar, profile.userAvatar) &&
        Objects.equals(this.mobile, profile.mobile) &&
        Objects.equals(this.riskType, profile.riskType) &&
        Objects.equals(this.investorAmount, profile.investorAmount) &&
        Objects.equals(this.salesId, profile.salesId) &&
        Objects.equals(this.salesName, profile.salesName) &&
        Objects.equals(this.realName, profile.realName) &&
        Objects.equals(this.affiliates, profile.affiliates) &&
        Objects.equals(this.authenticateStatus, profile.authenticateStatus) &&
        Objects.equals(this.principalAmount, profile.principalAmount) &&
        Objects.equals(this.incomeAmount, profile.incomeAmount) &&
        Objects.equals(this.commissionAmount, profile.commissionAmount) &&
        Objects.equals(this.orders, profile.orders) &&
        Objects.equals(this.favoriteSales, profile.favoriteSales) &&
        Objects.equals(this.favoriteProducts, profile.favoriteProducts) &&
        Objects.equals(this.favoritePlans, profile.favoritePlans) &&
        Objects.equals(this.favoriteArticles, profile.favoriteArticles) &&
        Objects.equals(this.favoriteAnswers, profile.favoriteAnswers) &&
        Objects.equals(this.hasCard, profile.hasCard) &&
        Objects.equals(this.hasWithdrawPassword, profile.hasWithdrawPassword) &&
        Objects.equals(this.isAuthenticated, profile.isAuthenticated) &&
        Objects.equals(this.isPlatformAuthed, profile.isPlatformAuthed) &&
        Objects.equals(this.isInstitutionAuthed, profile.isInstitutionAuthed) &&
        Objects.equals(this.isInvestorConfirmed, profile.isInvestorConfirmed) &&
        Objects.equals(this.isSales, profile.isSales) &&
        Objects.equals(this.brokerName, profile.brokerName) &&
        Objects.equals(this.brokerId, profile.brokerId) &&
        Objects.equals(this.hasIntention, profile.hasIntention) &&
        Objects.equals(this.imAccount, profile.imAccount);
  }

  @Override
  public int hashCode() {
    // Hashes the same thirty-one fields that equals compares, with null counting as 0, so equal
    // profiles get equal hashes; changing a field after the object is stored in a HashSet or used
    // as a HashMap key leaves it filed under its old hash.
    return Objects.hash(userId, userName, userAvatar, mobile, riskType, investorAmount, salesId, salesName, realName, affiliates, authenticateStatus, principalAmount, incomeAmount, commissionAmount, orders, favoriteSales, favoriteProducts, favoritePlans, favoriteArticles, favoriteAnswers, hasCard, hasWithdrawPassword, isAuthenticated, isPlatformAuthed, isInstitutionAuthed, isInvestorConfirmed, isSales, brokerName, brokerId, hasIntention, imAccount);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Output is a header line, then one four-space-indented name: value line per field in
    // declaration order, then a closing brace.
    sb.append("class Profile {\n");
    
    // Every value goes through toIndentedString, even simple ones, so a null field always prints
    // as null.
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    userName: ").append(toIndentedString(userName)).append("\n");
    sb.append("    userAvatar: ").append(toIndentedString(userAvatar)).append("\n");
    sb.append("    mobile: ").append(toIndentedString(mobile)).append("\n");
    sb.append("    riskType: ").append(toIndentedString(riskType)).append("\n");
    sb.append("    investorAmount: ").append(toIndentedString(investorAmount)).append("\n");
    sb.append("    salesId: ").append(toIndentedString(salesId)).append("\n");
    sb.append("    salesName: ").append(toIndentedString(salesName)).append("\n");
    sb.append("    realName: ").append(toIndentedString(realName)).append("\n");
    sb.append("    affiliates: ").append(toIndentedString(affiliates)).append("\n");
    // The enum prints through AuthenticateStatusEnum.toString, so this line shows pending rather
    // than PENDING.
    sb.append("    authenticateStatus: ").append(toIndentedString(authenticateStatus)).append("\n");
    sb.append("    principalAmount: ").append(toIndentedString(principalAmount)).append("\n");
    sb.append("    incomeAmount: ").append(toIndentedString(incomeAmount)).append("\n");
    sb.append("    commissionAmount: ").append(toIndentedString(commissionAmount)).append("\n");
    sb.append("    orders: ").append(toIndentedString(orders)).append("\n");
    sb.append("    favoriteSales: ").append(toIndentedString(favoriteSales)).append("\n");
    sb.append("    favoriteProducts: ").append(toIndentedString(favoriteProducts)).append("\n");
    sb.append("    favoritePlans: ").append(toIndentedString(favoritePlans)).append("\n");
    sb.append("    favoriteArticles: ").append(toIndentedString(favoriteArticles)).append("\n");
    sb.append("    favoriteAnswers: ").append(toIndentedString(favoriteAnswers)).append("\n");
    sb.append("    hasCard: ").append(toIndentedString(hasCard)).append("\n");
    sb.append("    hasWithdrawPassword: ").append(toIndentedString(hasWithdrawPassword)).append("\n");
    sb.append("    isAuthenticated: ").append(toIndentedString(isAuthenticated)).append("\n");
    sb.append("    isPlatformAuthed: ").append(toIndentedString(isPlatformAuthed)).append("\n");
    sb.append("    isInstitutionAuthed: ").append(toIndentedString(isInstitutionAuthed)).append("\n");
    sb.append("    isInvestorConfirmed: ").append(toIndentedString(isInvestorConfirmed)).append("\n");
    sb.append("    isSales: ").append(toIndentedString(isSales)).append("\n");
    sb.append("    brokerName: ").append(toIndentedString(brokerName)).append("\n");
    sb.append("    brokerId: ").append(toIndentedString(brokerId)).append("\n");
    sb.append("    hasIntention: ").append(toIndentedString(hasIntention)).append("\n");
    // If imAccount's own toString spans several lines, toIndentedString shifts its inner lines
    // four more spaces so they nest under this field.
    sb.append("    imAccount: ").append(toIndentedString(imAccount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value becomes the text null instead of throwing when toString would be called on it.
    if (o == null) {
      return "null";
    }
    // Puts four spaces after every newline, leaving the first line where the caller placed it; for
    // example a value of a, newline, b comes back as a, newline, four spaces, b.
    return o.toString().replace("\n", "\n    ");
  }

}
