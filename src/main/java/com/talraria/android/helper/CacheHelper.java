/*
 * Saves and reloads cached text as files under the app's cache directory, one file per key. Each
 * setter and its matching getter build the same path: the directory from FileUtils.getCachePath, a
 * fixed file-name prefix, and the type or id arguments. A getter therefore only finds data written
 * by the setter of the same pair with the same arguments. The content returned on a read is
 * whatever FileUtils.readFile gives for that path.
 */
package com.talraria.android.helper;

import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.utils.FileUtils;

public class CacheHelper {
    public static final int PRODUCT_TYPE = 100;
    public static final int PRODUCT_TYPE_NUM = 101;
    public static final int PRODUCT_HOT_LIST = 102;
    private static final String PRODUCT_FILE_NAME = "cache_product_";
    private static final String ARTICLE_FILE_NAME = "cache_article_";
    private static final String ARTICLE_CATEGORY_FILE_NAME = "cache_article_category";

    public static void setArticleCache(String cache, int type, int id) {
        // Path example: type 3 and id 42 give "<cache dir>/cache_article_3_42". The getter below
        // must build this string the same way.
        String path = FileUtils.getCachePath(CyvaToApplication_.getInstance().getContext()) + "/" + ARTICLE_FILE_NAME + type + "_" + id;
        FileUtils.writeToFile(cache, path, false);
    }

    public static String getArticleCache(int type, int id) {
        String path = FileUtils.getCachePath(CyvaToApplication_.getInstance().getContext()) + "/" + ARTICLE_FILE_NAME + type + "_" + id;
        return FileUtils.readFile(path);
    }

    public static void setArticleCategoryCache(String cache) {
        // A single file with no type or id. It cannot clash with the per-article files, because
        // their prefix is always followed by a number.
        String path = FileUtils.getCachePath(CyvaToApplication_.getInstance().getContext()) + "/" + ARTICLE_CATEGORY_FILE_NAME;
        FileUtils.writeToFile(cache, path, false);
    }

    public static String getArticleCategoryCache() {
        String path = FileUtils.getCachePath(CyvaToApplication_.getInstance().getContext()) + "/" + ARTICLE_CATEGORY_FILE_NAME;
        return FileUtils.readFile(path);
    }

    public static void setProductCache(String cache, int type) {
        // Path example: type 100 gives "<cache dir>/cache_product_100", so each product type keeps
        // its own file.
        String path = FileUtils.getCachePath(CyvaToApplication_.getInstance().getContext()) + "/" + PRODUCT_FILE_NAME + type;
        FileUtils.writeToFile(cache, path, false);
    }

    public static String getProductCache(int type) {
        String path = FileUtils.getCachePath(CyvaToApplication_.getInstance().getContext()) + "/" + PRODUCT_FILE_NAME + type;
        return FileUtils.readFile(path);
    }
}
