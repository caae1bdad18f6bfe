package com.cyvato.spfs.client.api;

import com.cyvato.spfs.client.ApiClient;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.model.CompanyDetail;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Calls for companies.
 * Every call runs synchronously on the calling thread through the shared client of
 * {@link Configuration#getDefaultApiClient()}.
 */
public class CompanyApi {
    private final ApiClient apiClient;

    public CompanyApi() {
        apiClient = Configuration.getDefaultApiClient();
    }

    /**
     * Reads a company.
     * <p>{@code GET /companies/{companyId}}
     *
     * @param companyId path parameter
     * @return CompanyDetail
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public CompanyDetail getCompany(Integer companyId) throws ApiException {
        if (companyId == null) {
            throw new ApiException("缺少必需的参数 companyId（getCompany）");
        }
        String localVarPath = "/companies/{companyId}"
                .replace("{companyId}", apiClient.escapeString(String.valueOf(companyId)));
        Type localVarReturnType = new TypeToken<CompanyDetail>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }
}
