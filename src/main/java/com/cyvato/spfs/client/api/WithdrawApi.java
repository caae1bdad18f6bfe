package com.cyvato.spfs.client.api;

import com.cyvato.spfs.client.ApiClient;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.model.Bank;
import com.cyvato.spfs.client.model.Card;
import com.cyvato.spfs.client.model.Certification;
import com.cyvato.spfs.client.model.ChangeWithdrawPasswordBody;
import com.cyvato.spfs.client.model.CreateCardBody;
import com.cyvato.spfs.client.model.PostSalesWithdrawBody;
import com.cyvato.spfs.client.model.ResetWithdrawPasswordBody;
import com.cyvato.spfs.client.model.SalesWithdrawDetail;
import com.cyvato.spfs.client.model.SalesWithdrawInfo;
import com.cyvato.spfs.client.model.WithdrawPasswordBody;
import com.cyvato.spfs.client.model.Withdraws;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls for bank cards, identity, the withdraw password and withdrawals.
 * Every call runs synchronously on the calling thread through the shared client of
 * {@link Configuration#getDefaultApiClient()}.
 */
public class WithdrawApi {
    private final ApiClient apiClient;

    public WithdrawApi() {
        apiClient = Configuration.getDefaultApiClient();
    }

    /**
     * Changes the withdraw password.
     * <p>{@code PUT /sales/me/withdraw-password}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void changeWithdrawPassword(ChangeWithdrawPasswordBody body) throws ApiException {
        String localVarPath = "/sales/me/withdraw-password";
        apiClient.invokeAPI("PUT", localVarPath, null, body, null);
    }

    /**
     * Adds a bank card.
     * <p>{@code POST /sales/me/cards}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void createCard(CreateCardBody body) throws ApiException {
        String localVarPath = "/sales/me/cards";
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Reads what can be withdrawn.
     * <p>{@code GET /sales/me/withdraw}
     * @return SalesWithdrawInfo
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SalesWithdrawInfo getSalesWithdraw() throws ApiException {
        String localVarPath = "/sales/me/withdraw";
        Type localVarReturnType = new TypeToken<SalesWithdrawInfo>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Reads a withdrawal with its history.
     * <p>{@code GET /sales/me/withdraws/{withdrawId}}
     *
     * @param withdrawId path parameter
     * @return SalesWithdrawDetail
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SalesWithdrawDetail getSalesWithdrawDetail(Integer withdrawId) throws ApiException {
        if (withdrawId == null) {
            throw new ApiException("缺少必需的参数 withdrawId（getSalesWithdrawDetail）");
        }
        String localVarPath = "/sales/me/withdraws/{withdrawId}"
                .replace("{withdrawId}", apiClient.escapeString(String.valueOf(withdrawId)));
        Type localVarReturnType = new TypeToken<SalesWithdrawDetail>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Lists the banks.
     * <p>{@code GET /banks}
     * @return List&lt;Bank&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<Bank> listBank() throws ApiException {
        String localVarPath = "/banks";
        Type localVarReturnType = new TypeToken<List<Bank>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Lists the bank cards.
     * <p>{@code GET /sales/me/cards}
     * @return List&lt;Card&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<Card> listCard() throws ApiException {
        String localVarPath = "/sales/me/cards";
        Type localVarReturnType = new TypeToken<List<Card>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Lists withdrawals.
     * <p>{@code GET /sales/me/withdraws}
     *
     * @param type query parameter, left out when null
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return Withdraws
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public Withdraws listWithdraw(String type, Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/sales/me/withdraws";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("type", type);
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<Withdraws>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Stores the real-name identity.
     * <p>{@code POST /sales/me/identity}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void postAuth(Certification body) throws ApiException {
        String localVarPath = "/sales/me/identity";
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Applies for a withdrawal.
     * <p>{@code POST /sales/me/withdraws}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void postSalesWithdraw(PostSalesWithdrawBody body) throws ApiException {
        String localVarPath = "/sales/me/withdraws";
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Resets the withdraw password after an SMS code and identity check.
     * <p>{@code PUT /sales/me/withdraw-password/reset}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void resetWithdrawPassword(ResetWithdrawPasswordBody body) throws ApiException {
        String localVarPath = "/sales/me/withdraw-password/reset";
        apiClient.invokeAPI("PUT", localVarPath, null, body, null);
    }

    /**
     * Sets the withdraw password.
     * <p>{@code POST /sales/me/withdraw-password}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void setWithdrawPassword(WithdrawPasswordBody body) throws ApiException {
        String localVarPath = "/sales/me/withdraw-password";
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }
}
