/*
 * Keeps app-wide lookup data and lists in memory and mirrors the lists in persistent key-value
 * storage through SPUtil, addressed by a store name plus a key. Each list getter returns the
 * in-memory copy when it is set and otherwise parses the stored JSON with Gson, so a list outlives
 * a process restart once its setter has run. Order-status and source labels come from string-array
 * resources and are built lazily on first lookup. The mobile number, banks and the import-contact
 * flag share one store apart from the others. A single instance is built from the application
 * object on the first getInstance call.
 */
package com.talraria.android.manager;

import android.content.Context;

import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.utils.SPUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.helper.StringUtil;
import com.cyvato.spfs.client.model.Bank;
import com.cyvato.spfs.client.model.Customer;
import com.cyvato.spfs.client.model.Group;
import com.cyvato.spfs.client.model.OrderStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalCacheManager {

    /**
     * Store name for the free-form setCache/getCache pairs; every other value uses its own
     * SP_NAME_* store.
     */
    private static final String LOCAL_CACHE = "LocalCache";
    private static final String SP_KEY_CUSTOMER = "LocalCacheManager.SP_KEY_CUSTOMER";
    private static final String SP_NAME_CUSTOMER = "LocalCacheManager.SP_NAME_CUSTOMER";
    private static final String SP_KEY_GROUPS = "LocalCacheManager.SP_KEY_GROUPS";
    private static final String SP_NAME_GROUPS = "LocalCacheManager.SP_NAME_GROUPS";
    private static final String SP_KEY_GROUPS_PARTNER = "LocalCacheManager.SP_KEY_GROUPS_PARTNER";
    private static final String SP_NAME_GROUPS_PARTNER = "LocalCacheManager.SP_NAME_GROUPS_PARTNER";
    private static final String SP_KEY_GROUP_DETAILS = "LocalCacheManager.SP_KEY_GROUP_DETAILS";
    private static final String SP_NAME_GROUP_DETAILS = "LocalCacheManager.SP_NAME_GROUP_DETAILS";
    private static final String SP_KEY_MOBILE = "LocalCacheManager.SP_KEY_MOBILE";
    private static final String SP_KEY_BANK_NAME = "LocalCacheManager.SP_KEY_BANK_NAME";
    /**
     * Store shared by the mobile number, banks and the import-contact flag; nothing in this class
     * removes its keys.
     */
    private static final String SP_NAME_NEED_NOT_CLEAR = "LocalCacheManager.SP_NAME_NEED_NOT_CLEAR";
    private static final String SP_KEY_IS_TIP_IMPORT_CONTACT = "LocalCacheManager.SP_KEY_IS_TIP_IMPORT_CONTACT";
    private Context mContext;

    /**
     * Status id to status name, filled from the server list plus the fixed pair 0 to "all".
     */
    private Map<Integer, String> orderStatusCode;
    /**
     * Status name to display label; labels come from the order_status_name resource array, not
     * from the server.
     */
    private Map<String, String> orderStatusName;
    /**
     * The order_status_name array as loaded; getOrderStatus() hands it out unchanged.
     */
    private String[] orderStatus;
    private Map<String, String> sources;

    private List<Customer> customers;
    private List<Customer> partner;
    private List<List<Customer>> sourceGroups;
    private List<Group> groups;

    private String mobile;

    private List<Bank> banks;

    private LocalCacheManager(Context mContext){
        this.mContext = mContext;
    }

    /**
     * The holder class is loaded, and the instance built, on the first call; JVM class
     * initialisation makes that happen once even across threads.
     */
    public static LocalCacheManager getInstance(){
        return LocalCacheManagerInstance.INSTANCE;
    }

    public void setCache(String key, String value){
        SPUtil.set(mContext, LOCAL_CACHE, key, value);
    }

    public String getCache(String key){
        // A key that was never set yields "dev".
        return SPUtil.get(mContext, LOCAL_CACHE, key, "dev").toString();
    }

    /**
     * 初始化，订单的状态
     * @param orderStatus 订单状态列表
     */
    public void setOrderStatus(List<OrderStatus> orderStatus){
        // Both maps are replaced, not merged, so each call discards the statuses from any earlier
        // call.
        orderStatusCode = new HashMap<>();
        orderStatusName = new HashMap<>();
        orderStatusCode.put(0, "all");
        orderStatusName.put("all", "全部");

        this.orderStatus = mContext.getResources().getStringArray(R.array.order_status_name);

        if(orderStatus != null && orderStatus.size() > 0){
            for(int i = 0; i < orderStatus.size(); i++){
                orderStatusCode.put(orderStatus.get(i).getOrderStatusId(), orderStatus.get(i).getName());
                // Labels are offset by one: status i takes array entry i+1, e.g. the first server
                // status (i = 0) gets entry 1 and entry 0 is not used by this loop. The array
                // needs at least size()+1 entries.
                orderStatusName.put(orderStatus.get(i).getName(), this.orderStatus[i + 1]);
            }
        }
    }

    // 根据code查找name
    public String getOrderStatus(int code){
        // Lazy fallback: with no server list yet, the maps hold only code 0, name "all", label
        // "全部".
        if(orderStatusCode == null || orderStatusName == null){
            setOrderStatus(null);
        }
        // Two-step lookup, code to name to label; e.g. code 0 gives "全部". An unknown code gives a
        // null name, which HashMap treats as a null key, so the result is null.
        return orderStatusName.get(orderStatusCode.get(code));
    }

    // 根据code查找name
    public String getOrderStatus(String code){
        // The argument here is a status name as stored in orderStatusCode, not a numeric id.
        if(orderStatusName == null){
            setOrderStatus(null);
        }
        return orderStatusName.get(code);
    }

    // 获取状态列表
    public String[] getOrderStatus(){
        if(orderStatusName == null || orderStatusCode == null){
            setOrderStatus(null);
        }
        // Safe to call before setOrderStatus to get the labels, since the fallback loads the
        // resource array.
        return orderStatus;
    }

    /**
     * 渠道
     */
    private void setSources(){
        // Codes and labels are paired by position in the two resource arrays.
        sources = new HashMap<>();
        String[] sourceCode = mContext.getResources().getStringArray(R.array.source_code);
        String[] sourceName = mContext.getResources().getStringArray(R.array.source_name);
        for(int i = 0; i < sourceCode.length || i < sourceName.length; i++){
            sources.put(sourceCode[i], sourceName[i]);
        }
    }

    public String getSource(String code){
        if(sources == null){
            setSources();
        }
        // Returns null for a code with no entry.
        return sources != null ? sources.get(code) : null;
    }

    /**
     * 保存客户
     * @param customers
     */
    public void setCustomers(List<Customer> customers){
        this.customers = customers;
        // The JSON is written at call time; the field keeps the passed list itself, so later edits
        // to that list show in memory but reach storage only when this setter runs again.
        SPUtil.set(mContext, SP_NAME_CUSTOMER, SP_KEY_CUSTOMER, JsonUtil.getGson().toJson(customers));
    }

    public List<Customer> getCustomers(){
        if(customers != null){
            return customers;
        }
        // Reached only when nothing is in memory, e.g. after a process restart; the empty-string
        // default covers a key that was never saved. If parsing yields null, the field stays null
        // and the next call reads storage again.
        String customerStr = SPUtil.get(mContext, SP_NAME_CUSTOMER, SP_KEY_CUSTOMER, "").toString();
        customers = JsonUtil.getGson().fromJson(customerStr, new TypeToken<List<Customer>>(){}.getType());
        return customers;
    }

    /**
     * 保存分组和分组中的成员
     * @param details
     */
    public void setGroupDetails(List<List<Customer>> details){
        // Outer list holds one entry per group, inner list that group's members;
        // getGroupsDetailsByGroupIndex indexes the outer list.
        this.sourceGroups = details;
        SPUtil.set(mContext, SP_NAME_GROUP_DETAILS, SP_KEY_GROUP_DETAILS, JsonUtil.getGson().toJson(details));
    }

    /**
     * 获取所有分组中的成员
     * @return 列表：外层数组：各个分组；里层数组：某个分组下的成员
     */
    public List<List<Customer>> getGroupDetails(){
        if(sourceGroups != null){
            return sourceGroups;
        }
        String customerStr = SPUtil.get(mContext, SP_NAME_GROUP_DETAILS, SP_KEY_GROUP_DETAILS, "").toString();
        sourceGroups = JsonUtil.getGson().fromJson(customerStr, new TypeToken<List<List<Customer>>>(){}.getType());
        return sourceGroups;
    }

    /**
     * 获取分组下的成员
     * @param index 分组下标
     * @return 成员列表
     */
    public List<Customer> getGroupsDetailsByGroupIndex(int index){
        // Same storage load as getGroupDetails, repeated so an index lookup works without calling
        // that first.
        if(sourceGroups == null){
            String customerStr = SPUtil.get(mContext, SP_NAME_GROUP_DETAILS, SP_KEY_GROUP_DETAILS, "").toString();
            sourceGroups = JsonUtil.getGson().fromJson(customerStr, new TypeToken<List<List<Customer>>>(){}.getType());
        }
        // A negative or too-large index, or no stored data, returns null instead of throwing.
        if(sourceGroups != null && index >= 0 && index < sourceGroups.size()){
            return sourceGroups.get(index);
        }
        return null;
    }

    /**
     * 保存分组
     * @param groups
     */
    public void setGroups(List<Group> groups){
        this.groups = groups;
        SPUtil.set(mContext, SP_NAME_GROUPS, SP_KEY_GROUPS, JsonUtil.getGson().toJson(groups));
    }

    /**
     * 获取所有分组
     * @return 所有分组列表
     */
    public List<Group> getGroups(){
        if(groups == null){
            String groupStr = SPUtil.get(mContext, SP_NAME_GROUPS, SP_KEY_GROUPS, "").toString();
            groups = JsonUtil.getGson().fromJson(groupStr, new TypeToken<List<Group>>(){}.getType());
        }
        return groups;
    }

    /**
     * 获取指定分组
     * @param groupIndex 分组下标
     * @return 分组信息
     */
    public Group getGroupsByIndex(int groupIndex){
        if(groups == null){
            String groupStr = SPUtil.get(mContext, SP_NAME_GROUPS, SP_KEY_GROUPS, "").toString();
            groups = JsonUtil.getGson().fromJson(groupStr, new TypeToken<List<Group>>(){}.getType());
        }
        // Same bounds rule as the group-details lookup: null when out of range or nothing is
        // stored.
        if(groups != null && groupIndex >= 0 && groupIndex < groups.size()){
            return groups.get(groupIndex);
        }
        return null;
    }

    public void setPartner(List<Customer> partner){
        this.partner = partner;
        SPUtil.set(mContext, SP_NAME_GROUPS_PARTNER, SP_KEY_GROUPS_PARTNER, JsonUtil.getGson().toJson(partner));
    }

    public List<Customer> getPartner(){
        if(partner == null){
            String partnerStr = SPUtil.get(mContext, SP_NAME_GROUPS_PARTNER, SP_KEY_GROUPS_PARTNER, "").toString();
            partner = JsonUtil.getGson().fromJson(partnerStr, new TypeToken<List<Customer>>(){}.getType());
        }
        return partner;
    }

    public void setMobile(String mobile){
        // Empty input is ignored, so a number stored earlier is kept.
        if(!StringUtil.isEmpty(mobile)){
            this.mobile = mobile;
            SPUtil.set(mContext, SP_NAME_NEED_NOT_CLEAR, SP_KEY_MOBILE, mobile);
        }
    }

    public String getMobile(){
        // An empty cached value triggers a storage read, so a number saved by an earlier run is
        // picked up.
        if(!StringUtil.isEmpty(mobile)){
            return mobile;
        }else{
            mobile = SPUtil.get(mContext, SP_NAME_NEED_NOT_CLEAR, SP_KEY_MOBILE, "").toString();
            return mobile;
        }
    }

    public void setBanks(List<Bank> banks){
        this.banks = banks;
        SPUtil.set(mContext, SP_NAME_NEED_NOT_CLEAR, SP_KEY_BANK_NAME, JsonUtil.getGson().toJson(banks));
    }

    public List<Bank> getBanks(){
        if(banks == null){
            String bankNameStr = SPUtil.get(mContext, SP_NAME_NEED_NOT_CLEAR, SP_KEY_BANK_NAME, "").toString();
            banks = JsonUtil.getGson().fromJson(bankNameStr, new TypeToken<List<Bank>>(){}.getType());
        }
        return banks;
    }

    public boolean getIsTipImportContact(){
        // False until setIsTipImportContact runs; this class offers no way to turn it back off.
        return (boolean)SPUtil.get(mContext, SP_NAME_NEED_NOT_CLEAR, SP_KEY_IS_TIP_IMPORT_CONTACT, false);
    }

    public void setIsTipImportContact(){
        SPUtil.set(mContext, SP_NAME_NEED_NOT_CLEAR, SP_KEY_IS_TIP_IMPORT_CONTACT, true);
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created when this class is first used, from the
     * object returned by CyvaToApplication_.getInstance().
     */
    public static class LocalCacheManagerInstance{
        private static final LocalCacheManager INSTANCE = new LocalCacheManager(CyvaToApplication_.getInstance());
    }

}
