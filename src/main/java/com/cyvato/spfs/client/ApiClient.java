package com.cyvato.spfs.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the Api classes' calls with OkHttp and reads the JSON answers with Gson. One instance is
 * shared (see {@link Configuration#getDefaultApiClient()}); the session lives in the cookies of the
 * OkHttp client's cookie handler, which the app sets.
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Map<String, String> defaultHeaderMap = new LinkedHashMap<String, String>();
    private volatile String basePath = "http://localhost";

    /**
     * Sets the server address every path is appended to, e.g. "http://127.0.0.1:8080".
     */
    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    /**
     * Adds (or replaces) a header sent with every call.
     */
    public ApiClient addDefaultHeader(String key, String value) {
        synchronized (defaultHeaderMap) {
            defaultHeaderMap.put(key, value);
        }
        return this;
    }

    public ApiClient setUserAgent(String userAgent) {
        return addDefaultHeader("User-Agent", userAgent);
    }

    /**
     * The OkHttp client the calls go through; the app sets its cookie handler and timeouts.
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Escapes a path parameter.
     */
    public String escapeString(String str) {
        try {
            return URLEncoder.encode(str, "utf8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * Sends one call and reads its answer.
     *
     * @param method      HTTP verb
     * @param path        path after the base path, parameters already filled in
     * @param queryParams query parameters (null values are left out, a Collection gives one
     *                    parameter per element); may be null
     * @param body        sent as JSON when not null
     * @param returnType  type of the answer, or null when the answer is not read
     * @return the answer, or null when returnType is null or the answer is empty
     * @throws ApiException for a non-2xx answer or when no answer came; the registered
     *                      listeners are told first
     */
    public <T> T invokeAPI(String method, String path, Map<String, Object> queryParams, Object body,
                           Type returnType) throws ApiException {
        HttpUrl parsed = basePath == null ? null : HttpUrl.parse(stripSlash(basePath) + path);
        if (parsed == null) {
            throw fail(0, 0, Configuration.getNoNetMessage(),
                    new IllegalArgumentException("Bad base path: " + basePath));
        }
        HttpUrl.Builder url = parsed.newBuilder();
        if (queryParams != null) {
            for (Map.Entry<String, Object> entry : queryParams.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Collection) {
                    for (Object item : (Collection<?>) value) {
                        if (item != null) {
                            url.addQueryParameter(entry.getKey(), String.valueOf(item));
                        }
                    }
                } else if (value != null) {
                    url.addQueryParameter(entry.getKey(), String.valueOf(value));
                }
            }
        }

        RequestBody requestBody = null;
        if (body != null) {
            requestBody = RequestBody.create(JSON, gson.toJson(body));
        } else if (!"GET".equals(method) && !"DELETE".equals(method)) {
            requestBody = RequestBody.create(null, new byte[0]);
        }
        Request.Builder request = new Request.Builder()
                .url(url.build())
                .method(method, requestBody)
                .header("Accept", "application/json");
        synchronized (defaultHeaderMap) {
            for (Map.Entry<String, String> header : defaultHeaderMap.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }

        int code;
        String text;
        try {
            Response response = httpClient.newCall(request.build()).execute();
            code = response.code();
            text = response.body().string();
        } catch (IOException e) {
            throw fail(0, 0, Configuration.getNoNetMessage(), e);
        }

        if (code < 200 || code >= 300) {
            throw errorAnswer(code, text);
        }
        if (returnType == null || text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(text, returnType);
        } catch (JsonParseException e) {
            throw fail(code, code, "服务器返回的数据无法识别", e);
        }
    }

    private ApiException errorAnswer(int code, String text) {
        int errorModelCode = code;
        String message = null;
        try {
            JsonElement element = new JsonParser().parse(text);
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                JsonElement codeElement = object.get("code");
                if (codeElement != null && codeElement.isJsonPrimitive()
                        && codeElement.getAsJsonPrimitive().isNumber()) {
                    errorModelCode = codeElement.getAsInt();
                }
                JsonElement messageElement = object.get("message");
                if (messageElement != null && messageElement.isJsonPrimitive()) {
                    message = messageElement.getAsString();
                }
            }
        } catch (RuntimeException e) {
            // Not a JSON error body: keep the HTTP status as the code.
        }
        if (code == 401) {
            message = Configuration.getErrorMessage();
        } else if (message == null || message.isEmpty()) {
            message = "请求失败（" + code + "）";
        }
        return fail(code, errorModelCode, message, null);
    }

    private ApiException fail(int code, int errorModelCode, String message, Throwable cause) {
        ApiException exception = new ApiException(code, errorModelCode, message, cause);
        Configuration.notifyListeners(exception);
        return exception;
    }

    private static String stripSlash(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
