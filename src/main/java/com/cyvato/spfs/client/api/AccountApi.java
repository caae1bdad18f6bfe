package com.cyvato.spfs.client.api;

import com.cyvato.spfs.client.ApiClient;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.model.ChangePasswordBody;
import com.cyvato.spfs.client.model.Commissions;
import com.cyvato.spfs.client.model.LoginBody;
import com.cyvato.spfs.client.model.Profile;
import com.cyvato.spfs.client.model.RegisterBody;
import com.cyvato.spfs.client.model.RestPasswordBody;
import com.cyvato.spfs.client.model.SendCodeBody;
import com.cyvato.spfs.client.model.ShareUserInfo;
import com.cyvato.spfs.client.model.UserActivities;
import com.cyvato.spfs.client.model.UserBlack;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls for the account: sign-in, registration, passwords, SMS codes, likes, favorites and the blacklist.
 * Every call runs synchronously on the calling thread through the shared client of
 * {@link Configuration#getDefaultApiClient()}.
 */
public class AccountApi {
    private final ApiClient apiClient;

    public AccountApi() {
        apiClient = Configuration.getDefaultApiClient();
    }

    /**
     * Blocks a user.
     * <p>{@code POST /account/blacklist/{userId}}
     *
     * @param userId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void addToBlackList(Integer userId) throws ApiException {
        if (userId == null) {
            throw new ApiException("缺少必需的参数 userId（addToBlackList）");
        }
        String localVarPath = "/account/blacklist/{userId}"
                .replace("{userId}", apiClient.escapeString(String.valueOf(userId)));
        apiClient.invokeAPI("POST", localVarPath, null, null, null);
    }

    /**
     * Changes the password.
     * <p>{@code PUT /account/password}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void changePassword(ChangePasswordBody body) throws ApiException {
        String localVarPath = "/account/password";
        apiClient.invokeAPI("PUT", localVarPath, null, body, null);
    }

    /**
     * Adds an article to the favorites.
     * <p>{@code POST /account/favorites/articles/{articleId}}
     *
     * @param articleId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void favoriteArticle(Integer articleId) throws ApiException {
        if (articleId == null) {
            throw new ApiException("缺少必需的参数 articleId（favoriteArticle）");
        }
        String localVarPath = "/account/favorites/articles/{articleId}"
                .replace("{articleId}", apiClient.escapeString(String.valueOf(articleId)));
        apiClient.invokeAPI("POST", localVarPath, null, null, null);
    }

    /**
     * Reads a user's activity feed.
     * <p>{@code GET /account/users/{userId}/activities}
     *
     * @param userId path parameter
     * @param timestamp query parameter, left out when null
     * @param offset query parameter, left out when null
     * @param limit query parameter, left out when null
     * @param type query parameter, left out when null
     * @return UserActivities
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public UserActivities getActivitiesV2(Integer userId, Long timestamp, Integer offset, Integer limit, String type) throws ApiException {
        if (userId == null) {
            throw new ApiException("缺少必需的参数 userId（getActivitiesV2）");
        }
        String localVarPath = "/account/users/{userId}/activities"
                .replace("{userId}", apiClient.escapeString(String.valueOf(userId)));
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("timestamp", timestamp);
        localVarQueryParams.put("offset", offset);
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("type", type);
        Type localVarReturnType = new TypeToken<UserActivities>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Sends an SMS code for the given purpose.
     * <p>{@code POST /account/codes}
     *
     * @param mobile query parameter, left out when null
     * @param type query parameter, left out when null
     * @param body JSON body (optional)
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void getCode(String mobile, String type, SendCodeBody body) throws ApiException {
        String localVarPath = "/account/codes";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("mobile", mobile);
        localVarQueryParams.put("type", type);
        apiClient.invokeAPI("POST", localVarPath, localVarQueryParams, body, null);
    }

    /**
     * Reads the signed-in user.
     * <p>{@code GET /account/profile}
     * @return Profile
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public Profile getProfile() throws ApiException {
        String localVarPath = "/account/profile";
        Type localVarReturnType = new TypeToken<Profile>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Reads a user.
     * <p>{@code GET /account/users/{userId}}
     *
     * @param userId path parameter
     * @return ShareUserInfo
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public ShareUserInfo getUserInfo(Integer userId) throws ApiException {
        if (userId == null) {
            throw new ApiException("缺少必需的参数 userId（getUserInfo）");
        }
        String localVarPath = "/account/users/{userId}"
                .replace("{userId}", apiClient.escapeString(String.valueOf(userId)));
        Type localVarReturnType = new TypeToken<ShareUserInfo>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Likes an article.
     * <p>{@code POST /account/likes/articles/{articleId}}
     *
     * @param articleId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void likeArticle(Integer articleId) throws ApiException {
        if (articleId == null) {
            throw new ApiException("缺少必需的参数 articleId（likeArticle）");
        }
        String localVarPath = "/account/likes/articles/{articleId}"
                .replace("{articleId}", apiClient.escapeString(String.valueOf(articleId)));
        apiClient.invokeAPI("POST", localVarPath, null, null, null);
    }

    /**
     * Likes a comment.
     * <p>{@code POST /account/likes/comments/{commentId}}
     *
     * @param commentId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void likeComment(Integer commentId) throws ApiException {
        if (commentId == null) {
            throw new ApiException("缺少必需的参数 commentId（likeComment）");
        }
        String localVarPath = "/account/likes/comments/{commentId}"
                .replace("{commentId}", apiClient.escapeString(String.valueOf(commentId)));
        apiClient.invokeAPI("POST", localVarPath, null, null, null);
    }

    /**
     * Lists the blocked users.
     * <p>{@code GET /account/blacklist}
     * @return List&lt;UserBlack&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<UserBlack> listBlackList() throws ApiException {
        String localVarPath = "/account/blacklist";
        Type localVarReturnType = new TypeToken<List<UserBlack>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Signs in; the session is kept in a cookie.
     * <p>{@code POST /account/login}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void login(LoginBody body) throws ApiException {
        String localVarPath = "/account/login";
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Ends the session.
     * <p>{@code POST /account/logout}
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void logout() throws ApiException {
        String localVarPath = "/account/logout";
        apiClient.invokeAPI("POST", localVarPath, null, null, null);
    }

    /**
     * Records a view of a user's home page.
     * <p>{@code POST /account/users/{userId}/views}
     *
     * @param userId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void postViewActivity(Integer userId) throws ApiException {
        if (userId == null) {
            throw new ApiException("缺少必需的参数 userId（postViewActivity）");
        }
        String localVarPath = "/account/users/{userId}/views"
                .replace("{userId}", apiClient.escapeString(String.valueOf(userId)));
        apiClient.invokeAPI("POST", localVarPath, null, null, null);
    }

    /**
     * Lists commissions earned from referred users.
     * <p>{@code GET /account/refer-commissions}
     *
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return Commissions
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public Commissions referCommissions(Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/account/refer-commissions";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<Commissions>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Registers a salesperson and starts a session.
     * <p>{@code POST /account/register}
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void register(RegisterBody body) throws ApiException {
        String localVarPath = "/account/register";
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }

    /**
     * Removes an article from the favorites.
     * <p>{@code DELETE /account/favorites/articles/{articleId}}
     *
     * @param articleId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void removeFavoriteArticle(Integer articleId) throws ApiException {
        if (articleId == null) {
            throw new ApiException("缺少必需的参数 articleId（removeFavoriteArticle）");
        }
        String localVarPath = "/account/favorites/articles/{articleId}"
                .replace("{articleId}", apiClient.escapeString(String.valueOf(articleId)));
        apiClient.invokeAPI("DELETE", localVarPath, null, null, null);
    }

    /**
     * Unblocks a user.
     * <p>{@code DELETE /account/blacklist/{userId}}
     *
     * @param userId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void removeFromBlackList(Integer userId) throws ApiException {
        if (userId == null) {
            throw new ApiException("缺少必需的参数 userId（removeFromBlackList）");
        }
        String localVarPath = "/account/blacklist/{userId}"
                .replace("{userId}", apiClient.escapeString(String.valueOf(userId)));
        apiClient.invokeAPI("DELETE", localVarPath, null, null, null);
    }

    /**
     * Withdraws a like of an article.
     * <p>{@code DELETE /account/likes/articles/{articleId}}
     *
     * @param articleId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void removeLikeArticle(Integer articleId) throws ApiException {
        if (articleId == null) {
            throw new ApiException("缺少必需的参数 articleId（removeLikeArticle）");
        }
        String localVarPath = "/account/likes/articles/{articleId}"
                .replace("{articleId}", apiClient.escapeString(String.valueOf(articleId)));
        apiClient.invokeAPI("DELETE", localVarPath, null, null, null);
    }

    /**
     * Withdraws a like of a comment.
     * <p>{@code DELETE /account/likes/comments/{commentId}}
     *
     * @param commentId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void removeLikeComment(Integer commentId) throws ApiException {
        if (commentId == null) {
            throw new ApiException("缺少必需的参数 commentId（removeLikeComment）");
        }
        String localVarPath = "/account/likes/comments/{commentId}"
                .replace("{commentId}", apiClient.escapeString(String.valueOf(commentId)));
        apiClient.invokeAPI("DELETE", localVarPath, null, null, null);
    }

    /**
     * Sets a new password after an SMS code check.
     * <p>{@code PUT /account/password/reset}
     *
     * @param mobile query parameter, left out when null
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void restPassword(String mobile, RestPasswordBody body) throws ApiException {
        String localVarPath = "/account/password/reset";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("mobile", mobile);
        apiClient.invokeAPI("PUT", localVarPath, localVarQueryParams, body, null);
    }

    /**
     * Checks an SMS code for the given purpose.
     * <p>{@code POST /account/codes/verify}
     *
     * @param mobile query parameter, left out when null
     * @param type query parameter, left out when null
     * @param code query parameter, left out when null
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void verifyCode(String mobile, String type, String code) throws ApiException {
        String localVarPath = "/account/codes/verify";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("mobile", mobile);
        localVarQueryParams.put("type", type);
        localVarQueryParams.put("code", code);
        apiClient.invokeAPI("POST", localVarPath, localVarQueryParams, null, null);
    }
}
