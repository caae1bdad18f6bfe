package com.cyvato.spfs.client.api;

import com.cyvato.spfs.client.ApiClient;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.model.AddAnswerBody;
import com.cyvato.spfs.client.model.Ask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls for questions and answers.
 * Every call runs synchronously on the calling thread through the shared client of
 * {@link Configuration#getDefaultApiClient()}.
 */
public class AsksApi {
    private final ApiClient apiClient;

    public AsksApi() {
        apiClient = Configuration.getDefaultApiClient();
    }

    /**
     * Answers a question.
     * <p>{@code POST /asks/{askId}/answers}
     *
     * @param askId path parameter
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void createAnswer(Integer askId, AddAnswerBody body) throws ApiException {
        if (askId == null) {
            throw new ApiException("缺少必需的参数 askId（createAnswer）");
        }
        String localVarPath = "/asks/{askId}/answers"
                .replace("{askId}", apiClient.escapeString(String.valueOf(askId)));
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Reads a question with a page of its answers.
     * <p>{@code GET /asks/{askId}}
     *
     * @param askId path parameter
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return Ask
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public Ask listAnswers(Integer askId, Integer limit, Integer offset) throws ApiException {
        if (askId == null) {
            throw new ApiException("缺少必需的参数 askId（listAnswers）");
        }
        String localVarPath = "/asks/{askId}"
                .replace("{askId}", apiClient.escapeString(String.valueOf(askId)));
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<Ask>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists questions.
     * <p>{@code GET /asks}
     *
     * @param productId query parameter, left out when null
     * @param salesId query parameter, left out when null
     * @param userId query parameter, left out when null
     * @param status query parameter, left out when null
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return List&lt;Ask&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<Ask> salesListAsks(Integer productId, Integer salesId, Integer userId, String status, Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/asks";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("productId", productId);
        localVarQueryParams.put("salesId", salesId);
        localVarQueryParams.put("userId", userId);
        localVarQueryParams.put("status", status);
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<List<Ask>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }
}
