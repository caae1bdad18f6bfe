package com.cyvato.spfs.client.api;

import com.cyvato.spfs.client.ApiClient;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.model.CompanyAds;
import com.cyvato.spfs.client.model.SalesAds;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls for company and salesperson ads.
 * Every call runs synchronously on the calling thread through the shared client of
 * {@link Configuration#getDefaultApiClient()}.
 */
public class AdsApi {
    private final ApiClient apiClient;

    public AdsApi() {
        apiClient = Configuration.getDefaultApiClient();
    }

    /**
     * Lists a company's ads of the given type.
     * <p>{@code GET /companies/{companyId}/ads}
     *
     * @param type query parameter, left out when null
     * @param companyId path parameter
     * @return List&lt;CompanyAds&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<CompanyAds> listCompanyAds(String type, Integer companyId) throws ApiException {
        if (companyId == null) {
            throw new ApiException("缺少必需的参数 companyId（listCompanyAds）");
        }
        String localVarPath = "/companies/{companyId}/ads"
                .replace("{companyId}", apiClient.escapeString(String.valueOf(companyId)));
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("type", type);
        Type localVarReturnType = new TypeToken<List<CompanyAds>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists a salesperson's ads.
     * <p>{@code GET /sales/{salesId}/ads}
     *
     * @param salesId path parameter
     * @return List&lt;SalesAds&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<SalesAds> listSalesAds(Integer salesId) throws ApiException {
        if (salesId == null) {
            throw new ApiException("缺少必需的参数 salesId（listSalesAds）");
        }
        String localVarPath = "/sales/{salesId}/ads"
                .replace("{salesId}", apiClient.escapeString(String.valueOf(salesId)));
        Type localVarReturnType = new TypeToken<List<SalesAds>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }
}
