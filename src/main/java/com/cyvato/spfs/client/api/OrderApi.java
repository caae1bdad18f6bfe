package com.cyvato.spfs.client.api;

import com.cyvato.spfs.client.ApiClient;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.model.Order;
import com.cyvato.spfs.client.model.OrderDeclaration;
import com.cyvato.spfs.client.model.OrderDetail;
import com.cyvato.spfs.client.model.OrderStatus;
import com.cyvato.spfs.client.model.PostOrderDeclarationBody;
import com.cyvato.spfs.client.model.SalesCreateOrderBody;
import com.cyvato.spfs.client.model.SalesUpdateOrderBodyV2;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls for the orders a salesperson places for customers.
 * Every call runs synchronously on the calling thread through the shared client of
 * {@link Configuration#getDefaultApiClient()}.
 */
public class OrderApi {
    private final ApiClient apiClient;

    public OrderApi() {
        apiClient = Configuration.getDefaultApiClient();
    }

    /**
     * Reads an order's declaration.
     * <p>{@code GET /sales/me/orders/{orderId}/declaration}
     *
     * @param orderId path parameter
     * @return OrderDeclaration
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public OrderDeclaration getOrderDeclaration(Integer orderId) throws ApiException {
        if (orderId == null) {
            throw new ApiException("缺少必需的参数 orderId（getOrderDeclaration）");
        }
        String localVarPath = "/sales/me/orders/{orderId}/declaration"
                .replace("{orderId}", apiClient.escapeString(String.valueOf(orderId)));
        Type localVarReturnType = new TypeToken<OrderDeclaration>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Reads an order.
     * <p>{@code GET /sales/me/orders/{orderId}}
     *
     * @param orderId path parameter
     * @return OrderDetail
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public OrderDetail getSalesOrderDetailV2(Integer orderId) throws ApiException {
        if (orderId == null) {
            throw new ApiException("缺少必需的参数 orderId（getSalesOrderDetailV2）");
        }
        String localVarPath = "/sales/me/orders/{orderId}"
                .replace("{orderId}", apiClient.escapeString(String.valueOf(orderId)));
        Type localVarReturnType = new TypeToken<OrderDetail>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Counts orders per status.
     * <p>{@code GET /sales/me/orders/statuses}
     *
     * @param salesId query parameter, left out when null
     * @param customerId query parameter, left out when null
     * @param productId query parameter, left out when null
     * @return List&lt;OrderStatus&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<OrderStatus> listOrderStatusV2(Integer salesId, Integer customerId, Integer productId) throws ApiException {
        String localVarPath = "/sales/me/orders/statuses";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("salesId", salesId);
        localVarQueryParams.put("customerId", customerId);
        localVarQueryParams.put("productId", productId);
        Type localVarReturnType = new TypeToken<List<OrderStatus>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists orders.
     * <p>{@code GET /sales/me/orders}
     *
     * @param orderStatusIds query parameter, one per element
     * @param customerId query parameter, left out when null
     * @param productId query parameter, left out when null
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return List&lt;Order&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<Order> listSalesOrdersV2(List<Integer> orderStatusIds, Integer customerId, Integer productId, Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/sales/me/orders";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("orderStatusIds", orderStatusIds);
        localVarQueryParams.put("customerId", customerId);
        localVarQueryParams.put("productId", productId);
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<List<Order>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Declares an order with its payment slip and contracts.
     * <p>{@code POST /sales/me/orders/{orderId}/declaration} (the path parameter comes from the body)
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void postOrderDeclaration(PostOrderDeclarationBody body) throws ApiException {
        if (body == null) {
            throw new ApiException("缺少必需的参数 body（postOrderDeclaration）");
        }
        String localVarPath = "/sales/me/orders/{orderId}/declaration"
                .replace("{orderId}", apiClient.escapeString(String.valueOf(body.getOrderId())));
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Places an order for a customer.
     * <p>{@code POST /sales/me/customers/{customerId}/orders}
     *
     * @param customerId path parameter
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void salesCreateOrder(Integer customerId, SalesCreateOrderBody body) throws ApiException {
        if (customerId == null) {
            throw new ApiException("缺少必需的参数 customerId（salesCreateOrder）");
        }
        String localVarPath = "/sales/me/customers/{customerId}/orders"
                .replace("{customerId}", apiClient.escapeString(String.valueOf(customerId)));
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Changes the status or details of an order.
     * <p>{@code PATCH /sales/me/orders/{orderId}}
     *
     * @param orderId path parameter
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void salesUpdateOrderV2(Integer orderId, SalesUpdateOrderBodyV2 body) throws ApiException {
        if (orderId == null) {
            throw new ApiException("缺少必需的参数 orderId（salesUpdateOrderV2）");
        }
        String localVarPath = "/sales/me/orders/{orderId}"
                .replace("{orderId}", apiClient.escapeString(String.valueOf(orderId)));
        apiClient.invokeAPI("PATCH", localVarPath, null, body, null);
    }
}
