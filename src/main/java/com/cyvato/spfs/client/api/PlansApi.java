package com.cyvato.spfs.client.api;

import com.cyvato.spfs.client.ApiClient;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.model.CreatePlanBody;
import com.cyvato.spfs.client.model.IntentionPlan;
import com.cyvato.spfs.client.model.Plan;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls for customers' investment intentions and the plans given for them.
 * Every call runs synchronously on the calling thread through the shared client of
 * {@link Configuration#getDefaultApiClient()}.
 */
public class PlansApi {
    private final ApiClient apiClient;

    public PlansApi() {
        apiClient = Configuration.getDefaultApiClient();
    }

    /**
     * Creates a plan for a customer's intention.
     * <p>{@code POST /sales/me/intentions/{userId}/plans}
     *
     * @param userId path parameter
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void createPlan(Integer userId, CreatePlanBody body) throws ApiException {
        if (userId == null) {
            throw new ApiException("缺少必需的参数 userId（createPlan）");
        }
        String localVarPath = "/sales/me/intentions/{userId}/plans"
                .replace("{userId}", apiClient.escapeString(String.valueOf(userId)));
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Lists the plans given.
     * <p>{@code GET /sales/me/plans}
     *
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return List&lt;Plan&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<Plan> listCurrentSalesPlans(Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/sales/me/plans";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<List<Plan>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists customers' investment intentions.
     * <p>{@code GET /sales/me/intentions}
     *
     * @param status query parameter, left out when null
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return List&lt;IntentionPlan&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<IntentionPlan> listSalesIntentions(String status, Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/sales/me/intentions";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("status", status);
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<List<IntentionPlan>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }
}
