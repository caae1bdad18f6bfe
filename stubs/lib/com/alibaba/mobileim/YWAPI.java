// Stand-in for the Alibaba OpenIM SDK's YWAPI: init and one kit per (user id, app key).
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
    private static Application application;
    private static String appKey;
    private static final Map<String, YWIMKit> kits = new HashMap<>();

    public static void init(Application app, String key) {
        application = app;
        appKey = key;
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String key) {
        String id = userId + "|" + key;
        YWIMKit kit = kits.get(id);
        if (kit == null) {
            kit = new YWIMKit(userId, key);
            kits.put(id, kit);
        }
        return kit;
    }

    static Application getApplication() {
        return application;
    }

    static String getAppKey() {
        return appKey;
    }
}
