package com.cyvato.spfs.client.api;

import com.cyvato.spfs.client.ApiClient;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.model.AddContactsCustomerBody;
import com.cyvato.spfs.client.model.AddCustomerBody;
import com.cyvato.spfs.client.model.AddGroupBody;
import com.cyvato.spfs.client.model.AddMemoBody;
import com.cyvato.spfs.client.model.BizCardTemplate;
import com.cyvato.spfs.client.model.Contact;
import com.cyvato.spfs.client.model.Customer;
import com.cyvato.spfs.client.model.CustomerDetail;
import com.cyvato.spfs.client.model.CustomerSearchResult;
import com.cyvato.spfs.client.model.EditCustomerBody;
import com.cyvato.spfs.client.model.EditGroupBody;
import com.cyvato.spfs.client.model.Group;
import com.cyvato.spfs.client.model.ImUser;
import com.cyvato.spfs.client.model.ImageModel;
import com.cyvato.spfs.client.model.IsExist;
import com.cyvato.spfs.client.model.Memo;
import com.cyvato.spfs.client.model.Mobile;
import com.cyvato.spfs.client.model.PostApplyCompanyBody;
import com.cyvato.spfs.client.model.PostCertificationBody;
import com.cyvato.spfs.client.model.SalesAffiliates;
import com.cyvato.spfs.client.model.SalesAuthenticateBody;
import com.cyvato.spfs.client.model.SalesAuthentication;
import com.cyvato.spfs.client.model.SalesBizCard;
import com.cyvato.spfs.client.model.SalesCertification;
import com.cyvato.spfs.client.model.SalesCommissions;
import com.cyvato.spfs.client.model.SalesInfo;
import com.cyvato.spfs.client.model.SalesLikes;
import com.cyvato.spfs.client.model.SalesPerformance;
import com.cyvato.spfs.client.model.SalesViewStatistics;
import com.cyvato.spfs.client.model.SimpleUser;
import com.cyvato.spfs.client.model.SurveyRequestBody;
import com.cyvato.spfs.client.model.SurveyResult;
import com.cyvato.spfs.client.model.UpdateSalesBody;
import com.cyvato.spfs.client.model.Viewers;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls for the signed-in salesperson: profile, business card, shop, customers, groups, memos and surveys.
 * Every call runs synchronously on the calling thread through the shared client of
 * {@link Configuration#getDefaultApiClient()}.
 */
public class SalesApi {
    private final ApiClient apiClient;

    public SalesApi() {
        apiClient = Configuration.getDefaultApiClient();
    }

    /**
     * Creates a customer from a phone contact.
     * <p>{@code POST /sales/contacts/customers}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void addContactsCustomer(AddContactsCustomerBody body) throws ApiException {
        String localVarPath = "/sales/contacts/customers";
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Creates a customer.
     * <p>{@code POST /sales/customers}
     *
     * @param body JSON body
     * @return SimpleUser
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SimpleUser addCustomer(AddCustomerBody body) throws ApiException {
        String localVarPath = "/sales/customers";
        Type localVarReturnType = new TypeToken<SimpleUser>() {}.getType();
        return apiClient.invokeAPI("POST", localVarPath, null, body, localVarReturnType);
    }

    /**
     * Stores the salesperson's answers to a customer's survey.
     * <p>{@code POST /sales/customers/{customerId}/surveys/{surveyTypeId}}
     *
     * @param customerId path parameter
     * @param surveyTypeId path parameter
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void addCustomerSurvey(Integer customerId, Integer surveyTypeId, SurveyRequestBody body) throws ApiException {
        if (customerId == null) {
            throw new ApiException("缺少必需的参数 customerId（addCustomerSurvey）");
        }
        if (surveyTypeId == null) {
            throw new ApiException("缺少必需的参数 surveyTypeId（addCustomerSurvey）");
        }
        String localVarPath = "/sales/customers/{customerId}/surveys/{surveyTypeId}"
                .replace("{customerId}", apiClient.escapeString(String.valueOf(customerId)))
                .replace("{surveyTypeId}", apiClient.escapeString(String.valueOf(surveyTypeId)));
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Creates a customer group.
     * <p>{@code POST /sales/groups}
     *
     * @param body JSON body
     * @return Group
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public Group addGroup(AddGroupBody body) throws ApiException {
        String localVarPath = "/sales/groups";
        Type localVarReturnType = new TypeToken<Group>() {}.getType();
        return apiClient.invokeAPI("POST", localVarPath, null, body, localVarReturnType);
    }

    /**
     * Adds a memo to a customer or an order.
     * <p>{@code POST /sales/memos}
     *
     * @param type query parameter, left out when null
     * @param typeId query parameter, left out when null
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void addMemo(String type, Integer typeId, AddMemoBody body) throws ApiException {
        String localVarPath = "/sales/memos";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("type", type);
        localVarQueryParams.put("typeId", typeId);
        apiClient.invokeAPI("POST", localVarPath, localVarQueryParams, body, null);
    }

    /**
     * Deletes a customer group; its customers become ungrouped.
     * <p>{@code DELETE /sales/groups/{groupId}}
     *
     * @param groupId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void deleteGroup(Integer groupId) throws ApiException {
        if (groupId == null) {
            throw new ApiException("缺少必需的参数 groupId（deleteGroup）");
        }
        String localVarPath = "/sales/groups/{groupId}"
                .replace("{groupId}", apiClient.escapeString(String.valueOf(groupId)));
        apiClient.invokeAPI("DELETE", localVarPath, null, null, null);
    }

    /**
     * Deletes a memo.
     * <p>{@code DELETE /sales/memos/{memoId}}
     *
     * @param memoId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void deleteMemo(Integer memoId) throws ApiException {
        if (memoId == null) {
            throw new ApiException("缺少必需的参数 memoId（deleteMemo）");
        }
        String localVarPath = "/sales/memos/{memoId}"
                .replace("{memoId}", apiClient.escapeString(String.valueOf(memoId)));
        apiClient.invokeAPI("DELETE", localVarPath, null, null, null);
    }

    /**
     * Updates a customer's alias, group or attributes.
     * <p>{@code PATCH /sales/customers/{customerId}}
     *
     * @param customerId path parameter
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void editCustomer(Integer customerId, EditCustomerBody body) throws ApiException {
        if (customerId == null) {
            throw new ApiException("缺少必需的参数 customerId（editCustomer）");
        }
        String localVarPath = "/sales/customers/{customerId}"
                .replace("{customerId}", apiClient.escapeString(String.valueOf(customerId)));
        apiClient.invokeAPI("PATCH", localVarPath, null, body, null);
    }

    /**
     * Renames a customer group.
     * <p>{@code PUT /sales/groups/{groupId}}
     *
     * @param groupId path parameter
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void editGroup(Integer groupId, EditGroupBody body) throws ApiException {
        if (groupId == null) {
            throw new ApiException("缺少必需的参数 groupId（editGroup）");
        }
        String localVarPath = "/sales/groups/{groupId}"
                .replace("{groupId}", apiClient.escapeString(String.valueOf(groupId)));
        apiClient.invokeAPI("PUT", localVarPath, null, body, null);
    }

    /**
     * Reads the signed-in salesperson's company membership application.
     * <p>{@code GET /sales/me/certification}
     * @return SalesCertification
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SalesCertification getCertification() throws ApiException {
        String localVarPath = "/sales/me/certification";
        Type localVarReturnType = new TypeToken<SalesCertification>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Lists the phone contacts of the given kind ("registered").
     * <p>{@code GET /sales/contacts}
     *
     * @param type query parameter, left out when null
     * @return List&lt;Contact&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<Contact> getContacts(String type) throws ApiException {
        String localVarPath = "/sales/contacts";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("type", type);
        Type localVarReturnType = new TypeToken<List<Contact>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists the mobiles already imported as customers.
     * <p>{@code GET /sales/contacts/customers}
     * @return List&lt;Mobile&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<Mobile> getContactsCustomers() throws ApiException {
        String localVarPath = "/sales/contacts/customers";
        Type localVarReturnType = new TypeToken<List<Mobile>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Reads one customer.
     * <p>{@code GET /sales/customers/{customerId}}
     *
     * @param customerId path parameter
     * @return CustomerDetail
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public CustomerDetail getCustomer(Integer customerId) throws ApiException {
        if (customerId == null) {
            throw new ApiException("缺少必需的参数 customerId（getCustomer）");
        }
        String localVarPath = "/sales/customers/{customerId}"
                .replace("{customerId}", apiClient.escapeString(String.valueOf(customerId)));
        Type localVarReturnType = new TypeToken<CustomerDetail>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Reads the users behind IM ids.
     * <p>{@code GET /sales/customers/by-im}
     *
     * @param imIds query parameter, one per element
     * @return List&lt;ImUser&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<ImUser> getCustomers(List<String> imIds) throws ApiException {
        String localVarPath = "/sales/customers/by-im";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("imIds", imIds);
        Type localVarReturnType = new TypeToken<List<ImUser>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Reads the signed-in salesperson's identity document check.
     * <p>{@code GET /sales/me/authentication}
     * @return SalesAuthentication
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SalesAuthentication getSalesAuthenticate() throws ApiException {
        String localVarPath = "/sales/me/authentication";
        Type localVarReturnType = new TypeToken<SalesAuthentication>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Reads the business card of a salesperson.
     * <p>{@code GET /sales/{userId}/biz-card}
     *
     * @param userId path parameter
     * @return SalesBizCard
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SalesBizCard getSalesBizCard(Integer userId) throws ApiException {
        if (userId == null) {
            throw new ApiException("缺少必需的参数 userId（getSalesBizCard）");
        }
        String localVarPath = "/sales/{userId}/biz-card"
                .replace("{userId}", apiClient.escapeString(String.valueOf(userId)));
        Type localVarReturnType = new TypeToken<SalesBizCard>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Reads the shop header of a salesperson.
     * <p>{@code GET /sales/{salesId}/shop}
     *
     * @param salesId path parameter
     * @return SalesInfo
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SalesInfo getSalesInfo(Integer salesId) throws ApiException {
        if (salesId == null) {
            throw new ApiException("缺少必需的参数 salesId（getSalesInfo）");
        }
        String localVarPath = "/sales/{salesId}/shop"
                .replace("{salesId}", apiClient.escapeString(String.valueOf(salesId)));
        Type localVarReturnType = new TypeToken<SalesInfo>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Reads the signed-in salesperson.
     * <p>{@code GET /sales/me}
     * @return SalesPerformance
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SalesPerformance getSalesPerformance() throws ApiException {
        String localVarPath = "/sales/me";
        Type localVarReturnType = new TypeToken<SalesPerformance>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Reads the QR code image of a salesperson.
     * <p>{@code GET /sales/{userId}/qrcode}
     *
     * @param userId path parameter
     * @return ImageModel
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public ImageModel getSalesQrcode(Integer userId) throws ApiException {
        if (userId == null) {
            throw new ApiException("缺少必需的参数 userId（getSalesQrcode）");
        }
        String localVarPath = "/sales/{userId}/qrcode"
                .replace("{userId}", apiClient.escapeString(String.valueOf(userId)));
        Type localVarReturnType = new TypeToken<ImageModel>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Counts the views of the signed-in salesperson per day over the last days.
     * <p>{@code GET /sales/me/view-statistics}
     *
     * @param days query parameter, left out when null
     * @return SalesViewStatistics
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SalesViewStatistics getViewStatisticsData(Integer days) throws ApiException {
        String localVarPath = "/sales/me/view-statistics";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("days", days);
        Type localVarReturnType = new TypeToken<SalesViewStatistics>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Tells whether a user is one of the signed-in salesperson's customers.
     * <p>{@code GET /sales/customers/{customerId}/exists}
     *
     * @param customerId path parameter
     * @return IsExist
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public IsExist isCustomerExist(Integer customerId) throws ApiException {
        if (customerId == null) {
            throw new ApiException("缺少必需的参数 customerId（isCustomerExist）");
        }
        String localVarPath = "/sales/customers/{customerId}/exists"
                .replace("{customerId}", apiClient.escapeString(String.valueOf(customerId)));
        Type localVarReturnType = new TypeToken<IsExist>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Lists the business card templates.
     * <p>{@code GET /sales/biz-card-templates}
     * @return List&lt;BizCardTemplate&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<BizCardTemplate> listBizCardTemplates() throws ApiException {
        String localVarPath = "/sales/biz-card-templates";
        Type localVarReturnType = new TypeToken<List<BizCardTemplate>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Lists customer groups.
     * <p>{@code GET /sales/groups}
     * @return List&lt;Group&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<Group> listCustomerGroups() throws ApiException {
        String localVarPath = "/sales/groups";
        Type localVarReturnType = new TypeToken<List<Group>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Reads a customer's survey with both answers.
     * <p>{@code GET /sales/customers/{customerId}/surveys/{surveyTypeId}}
     *
     * @param customerId path parameter
     * @param surveyTypeId path parameter
     * @return SurveyResult
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SurveyResult listCustomerSurvey(Integer customerId, Integer surveyTypeId) throws ApiException {
        if (customerId == null) {
            throw new ApiException("缺少必需的参数 customerId（listCustomerSurvey）");
        }
        if (surveyTypeId == null) {
            throw new ApiException("缺少必需的参数 surveyTypeId（listCustomerSurvey）");
        }
        String localVarPath = "/sales/customers/{customerId}/surveys/{surveyTypeId}"
                .replace("{customerId}", apiClient.escapeString(String.valueOf(customerId)))
                .replace("{surveyTypeId}", apiClient.escapeString(String.valueOf(surveyTypeId)));
        Type localVarReturnType = new TypeToken<SurveyResult>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Lists customers: type "all", "ungrouped", or those of groupId.
     * <p>{@code GET /sales/customers}
     *
     * @param groupId query parameter, left out when null
     * @param type query parameter, left out when null
     * @return List&lt;Customer&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<Customer> listCustomers(Integer groupId, String type) throws ApiException {
        String localVarPath = "/sales/customers";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("groupId", groupId);
        localVarQueryParams.put("type", type);
        Type localVarReturnType = new TypeToken<List<Customer>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists the memos of a customer or an order.
     * <p>{@code GET /sales/memos}
     *
     * @param type query parameter, left out when null
     * @param typeId query parameter, left out when null
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return List&lt;Memo&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<Memo> listMemos(String type, Integer typeId, Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/sales/memos";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("type", type);
        localVarQueryParams.put("typeId", typeId);
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<List<Memo>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Reads the given memos.
     * <p>{@code GET /sales/memos}
     *
     * @param memoIds query parameter, one per element
     * @return List&lt;Memo&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<Memo> listMemosByMemoIds(List<Integer> memoIds) throws ApiException {
        String localVarPath = "/sales/memos";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("memoIds", memoIds);
        Type localVarReturnType = new TypeToken<List<Memo>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists the signed-in salesperson's commissions.
     * <p>{@code GET /sales/me/commissions}
     *
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return SalesCommissions
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SalesCommissions listSaleCommissions(Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/sales/me/commissions";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<SalesCommissions>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists the salespeople the signed-in salesperson referred.
     * <p>{@code GET /sales/me/affiliates}
     *
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return List&lt;SalesAffiliates&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<SalesAffiliates> listSalesAffiliates(Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/sales/me/affiliates";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<List<SalesAffiliates>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists the likes on the signed-in salesperson's articles and comments.
     * <p>{@code GET /sales/me/likes}
     *
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return List&lt;SalesLikes&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<SalesLikes> listSalesLikes(Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/sales/me/likes";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<List<SalesLikes>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists who viewed the signed-in salesperson.
     * <p>{@code GET /sales/me/viewers}
     *
     * @param timestamp query parameter, left out when null
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return Viewers
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public Viewers listSalesViewers(Long timestamp, Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/sales/me/viewers";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("timestamp", timestamp);
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<Viewers>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Submits an institution registration request.
     * <p>{@code POST /sales/company-applications}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void postApplyCompany(PostApplyCompanyBody body) throws ApiException {
        String localVarPath = "/sales/company-applications";
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Applies for membership of a company.
     * <p>{@code POST /sales/me/certification}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void postCertification(PostCertificationBody body) throws ApiException {
        String localVarPath = "/sales/me/certification";
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Submits identity documents for checking.
     * <p>{@code POST /sales/me/authentication}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void postSalesAuthenticate(SalesAuthenticateBody body) throws ApiException {
        String localVarPath = "/sales/me/authentication";
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Records a view of a shop.
     * <p>{@code POST /sales/{salesId}/shop/views}
     *
     * @param salesId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void postSalesView(Integer salesId) throws ApiException {
        if (salesId == null) {
            throw new ApiException("缺少必需的参数 salesId（postSalesView）");
        }
        String localVarPath = "/sales/{salesId}/shop/views"
                .replace("{salesId}", apiClient.escapeString(String.valueOf(salesId)));
        apiClient.invokeAPI("POST", localVarPath, null, null, null);
    }

    /**
     * Records a view of a business card.
     * <p>{@code POST /sales/{userId}/biz-card/views}
     *
     * @param userId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void postViewBizCard(Integer userId) throws ApiException {
        if (userId == null) {
            throw new ApiException("缺少必需的参数 userId（postViewBizCard）");
        }
        String localVarPath = "/sales/{userId}/biz-card/views"
                .replace("{userId}", apiClient.escapeString(String.valueOf(userId)));
        apiClient.invokeAPI("POST", localVarPath, null, null, null);
    }

    /**
     * Searches customers and memos by keyword.
     * <p>{@code GET /sales/customers/search}
     *
     * @param keyword query parameter, left out when null
     * @return CustomerSearchResult
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public CustomerSearchResult searchCustomers(String keyword) throws ApiException {
        String localVarPath = "/sales/customers/search";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("keyword", keyword);
        Type localVarReturnType = new TypeToken<CustomerSearchResult>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Updates the given (non-null) fields of the signed-in salesperson.
     * <p>{@code PATCH /sales/me}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void updateSales(UpdateSalesBody body) throws ApiException {
        String localVarPath = "/sales/me";
        apiClient.invokeAPI("PATCH", localVarPath, null, body, null);
    }
}
