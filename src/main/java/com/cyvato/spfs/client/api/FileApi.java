package com.cyvato.spfs.client.api;

import com.cyvato.spfs.client.ApiClient;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.model.FileUpToken;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls for file upload tokens.
 * Every call runs synchronously on the calling thread through the shared client of
 * {@link Configuration#getDefaultApiClient()}.
 */
public class FileApi {
    private final ApiClient apiClient;

    public FileApi() {
        apiClient = Configuration.getDefaultApiClient();
    }

    /**
     * Issues an upload token and key for a file.
     * <p>{@code GET /files/uptoken}
     *
     * @param fileName query parameter, left out when null
     * @param type query parameter, left out when null
     * @return FileUpToken
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public FileUpToken getUpToken(String fileName, String type) throws ApiException {
        String localVarPath = "/files/uptoken";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("fileName", fileName);
        localVarQueryParams.put("type", type);
        Type localVarReturnType = new TypeToken<FileUpToken>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }
}
