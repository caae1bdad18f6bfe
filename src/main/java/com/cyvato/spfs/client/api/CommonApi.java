package com.cyvato.spfs.client.api;

import com.cyvato.spfs.client.ApiClient;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.model.AppVersion;
import com.cyvato.spfs.client.model.Content;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Calls for app-wide data: app version and static texts.
 * Every call runs synchronously on the calling thread through the shared client of
 * {@link Configuration#getDefaultApiClient()}.
 */
public class CommonApi {
    private final ApiClient apiClient;

    public CommonApi() {
        apiClient = Configuration.getDefaultApiClient();
    }

    /**
     * Reads the latest app version.
     * <p>{@code GET /common/app-version}
     * @return AppVersion
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public AppVersion getAppVersion() throws ApiException {
        String localVarPath = "/common/app-version";
        Type localVarReturnType = new TypeToken<AppVersion>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Reads a static text (about, sales_help, sales_contract).
     * <p>{@code GET /common/contents/{key}}
     *
     * @param key path parameter
     * @return Content
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public Content getContent(String key) throws ApiException {
        if (key == null) {
            throw new ApiException("缺少必需的参数 key（getContent）");
        }
        String localVarPath = "/common/contents/{key}"
                .replace("{key}", apiClient.escapeString(key));
        Type localVarReturnType = new TypeToken<Content>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }
}
