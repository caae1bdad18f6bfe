package com.cyvato.spfs.client.api;

import com.cyvato.spfs.client.ApiClient;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.model.AddProductOpinion;
import com.cyvato.spfs.client.model.CreateProductBody;
import com.cyvato.spfs.client.model.EditProductBody;
import com.cyvato.spfs.client.model.EditProductOpinion;
import com.cyvato.spfs.client.model.Product;
import com.cyvato.spfs.client.model.ProductDetailV2;
import com.cyvato.spfs.client.model.ProductSettings;
import com.cyvato.spfs.client.model.ProductType;
import com.cyvato.spfs.client.model.SimpleProduct;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls for products and the salesperson's store.
 * Every call runs synchronously on the calling thread through the shared client of
 * {@link Configuration#getDefaultApiClient()}.
 */
public class ProductApi {
    private final ApiClient apiClient;

    public ProductApi() {
        apiClient = Configuration.getDefaultApiClient();
    }

    /**
     * Adds a product to the store with a recommendation.
     * <p>{@code POST /sales/me/store/products/{productId}}
     *
     * @param productId path parameter
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void addToStore(Integer productId, AddProductOpinion body) throws ApiException {
        if (productId == null) {
            throw new ApiException("缺少必需的参数 productId（addToStore）");
        }
        String localVarPath = "/sales/me/store/products/{productId}"
                .replace("{productId}", apiClient.escapeString(String.valueOf(productId)));
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Creates an own product.
     * <p>{@code POST /sales/me/products}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void createProduct(CreateProductBody body) throws ApiException {
        String localVarPath = "/sales/me/products";
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Changes the recommendation of a product in the store.
     * <p>{@code PUT /sales/me/store/products/{productId}/opinion}
     *
     * @param productId path parameter
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void editOpinoin(Integer productId, EditProductOpinion body) throws ApiException {
        if (productId == null) {
            throw new ApiException("缺少必需的参数 productId（editOpinoin）");
        }
        String localVarPath = "/sales/me/store/products/{productId}/opinion"
                .replace("{productId}", apiClient.escapeString(String.valueOf(productId)));
        apiClient.invokeAPI("PUT", localVarPath, null, body, null);
    }

    /**
     * Updates an own product.
     * <p>{@code PUT /sales/me/products/{productId}} (the path parameter comes from the body)
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void editProduct(EditProductBody body) throws ApiException {
        if (body == null) {
            throw new ApiException("缺少必需的参数 body（editProduct）");
        }
        String localVarPath = "/sales/me/products/{productId}"
                .replace("{productId}", apiClient.escapeString(String.valueOf(body.getProductId())));
        apiClient.invokeAPI("PUT", localVarPath, null, body, null);
    }

    /**
     * Sends a product's material to an e-mail address.
     * <p>{@code POST /products/{productId}/mail}
     *
     * @param productId path parameter
     * @param email query parameter, left out when null
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void getProductMail(Integer productId, String email) throws ApiException {
        if (productId == null) {
            throw new ApiException("缺少必需的参数 productId（getProductMail）");
        }
        String localVarPath = "/products/{productId}/mail"
                .replace("{productId}", apiClient.escapeString(String.valueOf(productId)));
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("email", email);
        apiClient.invokeAPI("POST", localVarPath, localVarQueryParams, null, null);
    }

    /**
     * Reads the form for a new (productId null) or an existing own product.
     * <p>{@code GET /sales/me/products/form}
     *
     * @param productTypeId query parameter, left out when null
     * @param productId query parameter, left out when null
     * @return ProductSettings
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public ProductSettings getProductPreCreate(Integer productTypeId, Integer productId) throws ApiException {
        String localVarPath = "/sales/me/products/form";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("productTypeId", productTypeId);
        localVarQueryParams.put("productId", productId);
        Type localVarReturnType = new TypeToken<ProductSettings>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Reads a product.
     * <p>{@code GET /products/{productId}}
     *
     * @param productId path parameter
     * @return ProductDetailV2
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public ProductDetailV2 getSalesProductV2(Integer productId) throws ApiException {
        if (productId == null) {
            throw new ApiException("缺少必需的参数 productId（getSalesProductV2）");
        }
        String localVarPath = "/products/{productId}"
                .replace("{productId}", apiClient.escapeString(String.valueOf(productId)));
        Type localVarReturnType = new TypeToken<ProductDetailV2>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Lists products in short form.
     * <p>{@code GET /products/brief}
     *
     * @param keyword query parameter, left out when null
     * @param type query parameter, left out when null
     * @param salesId query parameter, left out when null
     * @param productTypeId query parameter, left out when null
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return List&lt;SimpleProduct&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<SimpleProduct> listBriefProducts(String keyword, String type, Integer salesId, Integer productTypeId, Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/products/brief";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("keyword", keyword);
        localVarQueryParams.put("type", type);
        localVarQueryParams.put("salesId", salesId);
        localVarQueryParams.put("productTypeId", productTypeId);
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<List<SimpleProduct>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists product types with their product counts for a company or a salesperson.
     * <p>{@code GET /products/types}
     *
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @param type query parameter, left out when null
     * @param itemId query parameter, left out when null
     * @return List&lt;ProductType&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<ProductType> listProductTypes(Integer limit, Integer offset, String type, Integer itemId) throws ApiException {
        String localVarPath = "/products/types";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        localVarQueryParams.put("type", type);
        localVarQueryParams.put("itemId", itemId);
        Type localVarReturnType = new TypeToken<List<ProductType>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists products.
     * <p>{@code GET /products}
     *
     * @param productTypeId query parameter, left out when null
     * @param type query parameter, left out when null
     * @param itemId query parameter, left out when null
     * @param keyword query parameter, left out when null
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return List&lt;Product&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<Product> listSalesProductsV2(Integer productTypeId, String type, Integer itemId, String keyword, Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/products";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("productTypeId", productTypeId);
        localVarQueryParams.put("type", type);
        localVarQueryParams.put("itemId", itemId);
        localVarQueryParams.put("keyword", keyword);
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<List<Product>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Removes products from the store.
     * <p>{@code DELETE /sales/me/store/products}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void removeFromStore(List<Integer> body) throws ApiException {
        String localVarPath = "/sales/me/store/products";
        apiClient.invokeAPI("DELETE", localVarPath, null, body, null);
    }
}
