/*
 * Holds the signed-in user's id, profile, sales figures, company detail and activation status in
 * fields backed by SPUtil storage, plus flags for which guide screens were seen. Setters write
 * both the field and storage; getters fall back to storage when the field is null, empty or, for
 * the id, below 1. isLogin and isActive derive state from these getters, and cleanCache wipes the
 * id, profile and sales figures in both places. One instance exists, built from the application
 * object on the first getInstance call.
 */
package com.talraria.android.manager;

import android.content.Context;

import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.utils.SPUtil;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.helper.StringUtil;
import com.cyvato.spfs.client.model.CompanyDetail;
import com.cyvato.spfs.client.model.Profile;
import com.cyvato.spfs.client.model.SalesPerformance;

public class UserManager {

    private static final String SP_NAME_PROFILE = "SP_NAME_PROFILE";
    private static final String SP_KEY_PROFILE = "SP_KEY_PROFILE";
    private static final String SP_KEY_CURRENT_PROFILE_ID = "SP_KEY_CURRENT_PROFILE_ID";

    private static final String SP_NAME_USER_STATUS = "SP_NAME_USER_STATUS";
    private static final String SP_KEY_USER_STATUS = "SP_KEY_USER_STATUS";

    private static final String SP_NAME_SALES_PERFORMANCE = "SP_NAME_SALES_PERFORMANCE";
    private static final String SP_KEY_SALES_PERFORMANCE = "SP_KEY_SALES_PERFORMANCE";

    private static final String SP_NAME_COMPANY_DETAIL = "SP_NAME_COMPANY_DETAIL";
    private static final String SP_KEY_COMPANY_DETAIL = "SP_KEY_COMPANY_DETAIL";

    private static final String SP_NAME_INSTRUCTION = "SP_NAME_INSTRUCTION";
    private static final String SP_KEY_INSTRUCTION_CARD = "SP_KEY_INSTRUCTION_CARD";
    private static final String SP_KEY_INSTRUCTION_CLIENT = "SP_KEY_INSTRUCTION_CLIENT";
    private static final String SP_KEY_INSTRUCTION_CLIENT_DETAIL = "SP_KEY_INSTRUCTION_CLIENT_DETAIL";
    private static final String SP_KEY_INSTRUCTION_PRODUCT_DETAIL = "SP_KEY_INSTRUCTION_PRODUCT_DETAIL";
    private static final String SP_KEY_INSTRUCTION_SHOP = "SP_KEY_INSTRUCTION_SHOP";

    private Context mContext;
    /**
     * A value below 1 means not loaded; cleanCache sets -1 to force a reload.
     */
    private int currentProfileId;
    private Profile profile;
    private SalesPerformance salesPerformance;
    private String userStatus;
    private CompanyDetail companyDetail;

    private boolean isInstructedCard;
    private boolean isInstructedClient;
    private boolean isInstructedClientDetail;
    private boolean isInstructedProductDetail;
    private boolean isInstructedShop;

    private UserManager(Context mContext){
        this.mContext = mContext;
    }

    public static UserManager getInstance(){
        return UserManagerInstance.INSTANCE;
    }

    // 当前用户id
    public void setCurrentProfileId(int user){
        currentProfileId = user;
        SPUtil.set(mContext, SP_NAME_PROFILE, SP_KEY_CURRENT_PROFILE_ID, user);
    }

    public int getCurrentProfileId(){
        // Zero or negative triggers a storage read with default 0; e.g. after cleanCache the field
        // is -1 and the key has been removed, so the read yields 0 and isLogin reports false.
        if(currentProfileId < 1){
            currentProfileId = (int) SPUtil.get(mContext, SP_NAME_PROFILE, SP_KEY_CURRENT_PROFILE_ID, 0);
        }
        return currentProfileId;
    }

    // 用户信息
    public void setProfile(Profile profile){
        this.profile = profile;
        // Written with JsonUtil.serialize but read back with the Gson from JsonUtil.getGson(), so
        // both must produce and accept the same JSON form.
        SPUtil.set(mContext, SP_NAME_PROFILE, SP_KEY_PROFILE, JsonUtil.serialize(profile));
    }

    public Profile getProfile(){
        if(profile == null){
            String profileStr = SPUtil.get(mContext, SP_NAME_PROFILE, SP_KEY_PROFILE, "").toString();
            // Runs only while the field is null; when nothing is stored the empty default is
            // parsed, and if that gives null the next call tries again.
            profile = JsonUtil.getGson().fromJson(profileStr, Profile.class);
        }
        return profile;
    }

    // 用户业绩
    public void setSalesPerformance(SalesPerformance sales){
        salesPerformance = sales;
        SPUtil.set(mContext, SP_NAME_SALES_PERFORMANCE, SP_KEY_SALES_PERFORMANCE, JsonUtil.serialize(sales));
    }

    public SalesPerformance getSalesPerformance(){
        if(salesPerformance == null){
            String salesStr = SPUtil.get(mContext, SP_NAME_SALES_PERFORMANCE, SP_KEY_SALES_PERFORMANCE, "").toString();
            // Same reload rule as getProfile.
            salesPerformance = JsonUtil.getGson().fromJson(salesStr, SalesPerformance.class);
        }
        return  salesPerformance;
    }

    // 公司信息
    public void setCompanyDetail(CompanyDetail companyDetail){
        this.companyDetail = companyDetail;
        SPUtil.set(mContext, SP_NAME_COMPANY_DETAIL, SP_KEY_COMPANY_DETAIL, JsonUtil.serialize(companyDetail));
    }

    public CompanyDetail getCompanyDetail(){
        if(companyDetail == null){
            String companyStr = SPUtil.get(mContext, SP_NAME_COMPANY_DETAIL, SP_KEY_COMPANY_DETAIL, "").toString();
            companyDetail = JsonUtil.getGson().fromJson(companyStr, CompanyDetail.class);
        }
        return companyDetail;
    }

    // 用户激活状态
    public void setUserStatus(String status){
        userStatus = status;
        // Stored as a plain string, not JSON.
        SPUtil.set(mContext, SP_NAME_USER_STATUS, SP_KEY_USER_STATUS, status);
    }

    public String getUserStatus(){
        // Reloads whenever the cached status is empty per StringUtil.isEmpty, so an empty status
        // is read from storage on every call.
        if(StringUtil.isEmpty(userStatus)){
            userStatus = SPUtil.get(mContext, SP_NAME_USER_STATUS, SP_KEY_USER_STATUS, "").toString();
        }
        return userStatus;
    }

    // 是否激活
    public boolean isActive(){
        // Only the exact, case-sensitive string "active" counts; any other status, or none, means
        // inactive.
        return !StringUtil.isEmpty(getUserStatus()) && getUserStatus().equals("active");
    }

    // 是否登录
    public boolean isLogin(){
        // Both checks are needed: a stored profile with an id of 0 or below, or an id with no
        // profile, does not count as logged in.
        return getProfile() != null && getCurrentProfileId() > 0;
    }

    public void cleanCache(){
        // Activation status, company detail and the guide flags are left as they are; only the id,
        // profile and sales figures are cleared.
        profile = null;
        // Any value below 1 would do; it makes the next getCurrentProfileId read storage again.
        currentProfileId = -1;
        salesPerformance = null;
        SPUtil.remove(mContext, SP_NAME_PROFILE, SP_KEY_PROFILE);
        SPUtil.remove(mContext, SP_NAME_PROFILE, SP_KEY_CURRENT_PROFILE_ID);
        SPUtil.remove(mContext, SP_NAME_SALES_PERFORMANCE, SP_KEY_SALES_PERFORMANCE);
    }

    // 名片链接引导是否查看过
    public boolean isInstructedCard(){
        // The getter always reads storage, so the field only mirrors the last read or write; it is
        // false when never set.
        isInstructedCard = (boolean) SPUtil.get(mContext, SP_NAME_INSTRUCTION, SP_KEY_INSTRUCTION_CARD, false);
        return isInstructedCard;
    }

    /**
     * Kept in the instruction store, which cleanCache does not touch, so a seen guide stays seen
     * after cleanCache.
     */
    public void setInstructedCard(boolean isInstructedCard){
        this.isInstructedCard = isInstructedCard;
        SPUtil.set(mContext, SP_NAME_INSTRUCTION, SP_KEY_INSTRUCTION_CARD, isInstructedCard);
    }

    // 客户链接引导是否查看过
    public boolean isInstructedClient(){
        // Same read-through rule as isInstructedCard, as in each of the guide getters below.
        isInstructedClient = (boolean) SPUtil.get(mContext, SP_NAME_INSTRUCTION, SP_KEY_INSTRUCTION_CLIENT, false);
        return isInstructedClient;
    }

    public void setInstructedClient(boolean isInstructedClient){
        this.isInstructedClient = isInstructedClient;
        SPUtil.set(mContext, SP_NAME_INSTRUCTION, SP_KEY_INSTRUCTION_CLIENT, isInstructedClient);
    }

    // 客户详情链接引导是否查看过
    public boolean isInstructedClientDetail(){
        isInstructedClientDetail = (boolean) SPUtil.get(mContext, SP_NAME_INSTRUCTION, SP_KEY_INSTRUCTION_CLIENT_DETAIL, false);
        return isInstructedClientDetail;
    }

    public void setInstructedClientDetail(boolean isInstructedClientDetail){
        this.isInstructedClientDetail = isInstructedClientDetail;
        SPUtil.set(mContext, SP_NAME_INSTRUCTION, SP_KEY_INSTRUCTION_CLIENT_DETAIL, isInstructedClientDetail);
    }

    // 产品详情链接引导是否查看过
    public boolean isInstructedProductDetail(){
        isInstructedProductDetail = (boolean) SPUtil.get(mContext, SP_NAME_INSTRUCTION, SP_KEY_INSTRUCTION_PRODUCT_DETAIL, false);
        return isInstructedProductDetail;
    }

    public void setInstructedProductDetail(boolean isInstructedProductDetail){
        this.isInstructedProductDetail = isInstructedProductDetail;
        SPUtil.set(mContext, SP_NAME_INSTRUCTION, SP_KEY_INSTRUCTION_PRODUCT_DETAIL, isInstructedProductDetail);
    }

    // 公司店链接引导是否查看过
    public boolean isInstructedShop(){
        isInstructedShop = (boolean) SPUtil.get(mContext, SP_NAME_INSTRUCTION, SP_KEY_INSTRUCTION_SHOP, false);
        return isInstructedShop;
    }

    public void setInstructedShop(boolean isInstructedShop){
        this.isInstructedShop = isInstructedShop;
        SPUtil.set(mContext, SP_NAME_INSTRUCTION, SP_KEY_INSTRUCTION_SHOP, isInstructedShop);
    }

    /**
     * Holder class: the JVM creates INSTANCE once, on the first getInstance call, from the object
     * returned by CyvaToApplication_.getInstance().
     */
    private static class UserManagerInstance{
        private static final UserManager INSTANCE = new UserManager(CyvaToApplication_.getInstance());
    }

}
