// Stand-in for the Umeng share SDK's PlatformConfig: the app keys registered per share platform.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /** Key pairs by platform; no platform app runs here, so nothing reads them back. */
    private static final Map<String, String[]> keys = new HashMap<>();

    public static synchronized void setWeixin(String appId, String appSecret) {
        keys.put("weixin", new String[]{appId, appSecret});
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret) {
        keys.put("sina", new String[]{appKey, appSecret});
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        keys.put("qzone", new String[]{appId, appKey});
    }
}
