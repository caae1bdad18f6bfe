package com.cyvato.spfs.client.api;

import com.cyvato.spfs.client.ApiClient;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.model.Article;
import com.cyvato.spfs.client.model.ArticleBodyV2;
import com.cyvato.spfs.client.model.ArticleCategory;
import com.cyvato.spfs.client.model.ArticleComments;
import com.cyvato.spfs.client.model.ArticleDetail;
import com.cyvato.spfs.client.model.ArticleV2;
import com.cyvato.spfs.client.model.Count;
import com.cyvato.spfs.client.model.PostCommentBody;
import com.cyvato.spfs.client.model.SimpleArticle;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls for community articles and their comments.
 * Every call runs synchronously on the calling thread through the shared client of
 * {@link Configuration#getDefaultApiClient()}.
 */
public class ArticleApi {
    private final ApiClient apiClient;

    public ArticleApi() {
        apiClient = Configuration.getDefaultApiClient();
    }

    /**
     * Creates an article (draft or published).
     * <p>{@code POST /sales/me/articles}
     *
     * @param body JSON body
     * @return SimpleArticle
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SimpleArticle createArticleV2(ArticleBodyV2 body) throws ApiException {
        String localVarPath = "/sales/me/articles";
        Type localVarReturnType = new TypeToken<SimpleArticle>() {}.getType();
        return apiClient.invokeAPI("POST", localVarPath, null, body, localVarReturnType);
    }

    /**
     * Deletes an article.
     * <p>{@code DELETE /sales/me/articles/{articleId}}
     *
     * @param articleId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void deleteArticle(Integer articleId) throws ApiException {
        if (articleId == null) {
            throw new ApiException("缺少必需的参数 articleId（deleteArticle）");
        }
        String localVarPath = "/sales/me/articles/{articleId}"
                .replace("{articleId}", apiClient.escapeString(String.valueOf(articleId)));
        apiClient.invokeAPI("DELETE", localVarPath, null, null, null);
    }

    /**
     * Replaces an article.
     * <p>{@code PUT /sales/me/articles/{articleId}}
     *
     * @param articleId path parameter
     * @param body JSON body
     * @return SimpleArticle
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public SimpleArticle editArticleV2(Integer articleId, ArticleBodyV2 body) throws ApiException {
        if (articleId == null) {
            throw new ApiException("缺少必需的参数 articleId（editArticleV2）");
        }
        String localVarPath = "/sales/me/articles/{articleId}"
                .replace("{articleId}", apiClient.escapeString(String.valueOf(articleId)));
        Type localVarReturnType = new TypeToken<SimpleArticle>() {}.getType();
        return apiClient.invokeAPI("PUT", localVarPath, null, body, localVarReturnType);
    }

    /**
     * Counts the signed-in salesperson's articles with the given status.
     * <p>{@code GET /sales/me/articles/count}
     *
     * @param status query parameter, left out when null
     * @return Count
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public Count getArticleCounts(String status) throws ApiException {
        String localVarPath = "/sales/me/articles/count";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("status", status);
        Type localVarReturnType = new TypeToken<Count>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Reads an article.
     * <p>{@code GET /articles/{articleId}}
     *
     * @param articleId path parameter
     * @return Article
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public Article getSalesArticle(Integer articleId) throws ApiException {
        if (articleId == null) {
            throw new ApiException("缺少必需的参数 articleId（getSalesArticle）");
        }
        String localVarPath = "/articles/{articleId}"
                .replace("{articleId}", apiClient.escapeString(String.valueOf(articleId)));
        Type localVarReturnType = new TypeToken<Article>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Reads an article with its content blocks.
     * <p>{@code GET /articles/{articleId}}
     *
     * @param articleId path parameter
     * @return ArticleDetail
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public ArticleDetail getSalesArticleV2(Integer articleId) throws ApiException {
        if (articleId == null) {
            throw new ApiException("缺少必需的参数 articleId（getSalesArticleV2）");
        }
        String localVarPath = "/articles/{articleId}"
                .replace("{articleId}", apiClient.escapeString(String.valueOf(articleId)));
        Type localVarReturnType = new TypeToken<ArticleDetail>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Lists the article categories.
     * <p>{@code GET /articles/categories}
     * @return List&lt;ArticleCategory&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<ArticleCategory> listArticleCategories() throws ApiException {
        String localVarPath = "/articles/categories";
        Type localVarReturnType = new TypeToken<List<ArticleCategory>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, null, null, localVarReturnType);
    }

    /**
     * Lists an article's comments.
     * <p>{@code GET /articles/{articleId}/comments}
     *
     * @param articleId path parameter
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return ArticleComments
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public ArticleComments listArticleComments(Integer articleId, Integer limit, Integer offset) throws ApiException {
        if (articleId == null) {
            throw new ApiException("缺少必需的参数 articleId（listArticleComments）");
        }
        String localVarPath = "/articles/{articleId}/comments"
                .replace("{articleId}", apiClient.escapeString(String.valueOf(articleId)));
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<ArticleComments>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists published articles.
     * <p>{@code GET /articles}
     *
     * @param categoryId query parameter, left out when null
     * @param salesId query parameter, left out when null
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return List&lt;ArticleV2&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<ArticleV2> listArticlesV2(Integer categoryId, Integer salesId, Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/articles";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("categoryId", categoryId);
        localVarQueryParams.put("salesId", salesId);
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<List<ArticleV2>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists the favorite articles.
     * <p>{@code GET /account/favorites/articles}
     *
     * @param categoryId query parameter, left out when null
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return List&lt;ArticleV2&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<ArticleV2> listFavoriteArticlesV2(Integer categoryId, Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/account/favorites/articles";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("categoryId", categoryId);
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<List<ArticleV2>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Lists the signed-in salesperson's articles with the given status.
     * <p>{@code GET /sales/me/articles}
     *
     * @param status query parameter, left out when null
     * @param categoryId query parameter, left out when null
     * @param limit query parameter, left out when null
     * @param offset query parameter, left out when null
     * @return List&lt;ArticleV2&gt;
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public List<ArticleV2> listSalesArticlesV2(String status, Integer categoryId, Integer limit, Integer offset) throws ApiException {
        String localVarPath = "/sales/me/articles";
        Map<String, Object> localVarQueryParams = new LinkedHashMap<String, Object>();
        localVarQueryParams.put("status", status);
        localVarQueryParams.put("categoryId", categoryId);
        localVarQueryParams.put("limit", limit);
        localVarQueryParams.put("offset", offset);
        Type localVarReturnType = new TypeToken<List<ArticleV2>>() {}.getType();
        return apiClient.invokeAPI("GET", localVarPath, localVarQueryParams, null, localVarReturnType);
    }

    /**
     * Records a view of an article.
     * <p>{@code POST /articles/{articleId}/views}
     *
     * @param articleId path parameter
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void postArticleView(Integer articleId) throws ApiException {
        if (articleId == null) {
            throw new ApiException("缺少必需的参数 articleId（postArticleView）");
        }
        String localVarPath = "/articles/{articleId}/views"
                .replace("{articleId}", apiClient.escapeString(String.valueOf(articleId)));
        apiClient.invokeAPI("POST", localVarPath, null, null, null);
    }

    /**
     * Comments on an article, or replies to a comment when commentId is set.
     * <p>{@code POST /articles/{articleId}/comments} (the path parameter comes from the body)
     *
     * @param body JSON body
     * @throws ApiException if the server answers with an error status or cannot be reached
     */
    public void postComment(PostCommentBody body) throws ApiException {
        if (body == null) {
            throw new ApiException("缺少必需的参数 body（postComment）");
        }
        String localVarPath = "/articles/{articleId}/comments"
                .replace("{articleId}", apiClient.escapeString(String.valueOf(body.getArticleId())));
        apiClient.invokeAPI("POST", localVarPath, null, body, null);
    }
}
