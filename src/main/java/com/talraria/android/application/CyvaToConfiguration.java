/*
 * Holds per-environment settings as nested maps keyed by the names staging, dev, qa and
 * production. Each map is filled through double-brace initialisation, which makes every map an
 * anonymous HashMap subclass. As an AndroidAnnotations singleton bean, one instance is shared
 * wherever it is injected. getConfig and getShareConfig return the named environment's map and
 * fall back to the production map when the name is empty or not a key.
 */
package com.talraria.android.application;

import com.fleetlabs.library.utils.StringUtil;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class CyvaToConfiguration {

    /**
     * Static, although the application sets it through an instance. The application overwrites it
     * at startup with the chosen environment's key, so this value only holds before that.
     */
    public static String ALI_IM_APP_KEY = "YOUR_DEV_ALI_IM_APP_KEY";

    /**
     * In each entry, host is the REST API base path and ALI_IM_APP_KEY is the IM key the
     * application reads at startup.
     */
    private HashMap<String, HashMap<String, String>> environments = new HashMap<String, HashMap<String, String>>(){
        {
            put("staging", new HashMap<String, String>() {
                {
                    put("host", "http://rest.staging.example");
                    put("ALI_IM_APP_KEY", "YOUR_STAGING_ALI_IM_APP_KEY");
                }
            });
            put("dev", new HashMap<String, String>() {
                {
                    put("host", "http://rest.dev.example");
                    put("ALI_IM_APP_KEY", "YOUR_DEV_ALI_IM_APP_KEY");
                }
            });
            put("qa", new HashMap<String, String>() {
                {
                    put("host", "http://rest.qa.example");
                    put("ALI_IM_APP_KEY", "YOUR_QA_ALI_IM_APP_KEY");
                }
            });
            put("production", new HashMap<String, String>(){
                {
                    put("host", "https://api.production.example");
                    put("ALI_IM_APP_KEY", "YOUR_PRODUCTION_ALI_IM_APP_KEY");

                }
            });
        }
    };

    /**
     * Share hosts per environment. The staging and dev entries carry only host, while qa and
     * production also repeat the IM key.
     */
    private HashMap<String, HashMap<String, String>> shareEnvironments = new HashMap<String, HashMap<String, String>>(){
        {
            put("staging", new HashMap<String, String>() {
                {
                    put("host", "http://share.staging.example");
                }
            });
            put("dev", new HashMap<String, String>() {
                {
                    put("host", "http://share.dev.example");
                }
            });
            put("qa", new HashMap<String, String>() {
                {
                    put("host", "http://share.qa.example");
                    put("ALI_IM_APP_KEY", "YOUR_QA_ALI_IM_APP_KEY");

                }
            });
            put("production", new HashMap<String, String>(){
                {
                    put("host", "http://share.production.example");
                    put("ALI_IM_APP_KEY", "YOUR_PRODUCTION_ALI_IM_APP_KEY");
                }
            });
        }
    };

    /**
     * CDN hosts per environment, where qa uses the same host as dev.
     */
    private HashMap<String, HashMap<String, String>> qiniuEnvironments = new HashMap<String, HashMap<String, String>>(){
        {
            put("staging", new HashMap<String, String>() {
                {
                    put("host", "http://cdn-staging.example");
                }
            });
            put("dev", new HashMap<String, String>() {
                {
                    put("host", "http://cdn-dev.example");
                }
            });
            put("qa", new HashMap<String, String>() {
                {
                    put("host", "http://cdn-dev.example");
                }
            });
            put("production", new HashMap<String, String>(){
                {
                    put("host", "http://static.production.example");
                }
            });
        }
    };

    /**
     * Holds the IM keys alone. It is public and mutable, so callers can change entries in place.
     */
    public HashMap<String, HashMap<String, String>> openImAppKey = new HashMap<String, HashMap<String, String>>(){
        {
            put("staging", new HashMap<String, String>() {
                {
                    put("ALI_IM_APP_KEY", "YOUR_STAGING_ALI_IM_APP_KEY");
                }
            });
            put("dev", new HashMap<String, String>() {
                {
                    put("ALI_IM_APP_KEY", "YOUR_DEV_ALI_IM_APP_KEY");
                }
            });
            put("qa", new HashMap<String, String>() {
                {
                    put("ALI_IM_APP_KEY", "YOUR_QA_ALI_IM_APP_KEY");
                }
            });
            put("production", new HashMap<String, String>(){
                {
                    put("ALI_IM_APP_KEY", "YOUR_PRODUCTION_ALI_IM_APP_KEY");

                }
            });
        }
    };


    /**
     * For example, qa returns the qa map, while an empty name or one such as uat returns the
     * production map.
     */
    public HashMap<String, String> getConfig(String env) {
        return !StringUtil.isEmpty(env) && environments.containsKey(env) ? environments.get(env) : environments.get("production");
    }

    /**
     * Uses the same fallback as getConfig, but over the share hosts.
     */
    public HashMap<String, String> getShareConfig(String env) {
        return !StringUtil.isEmpty(env) && shareEnvironments.containsKey(env) ? shareEnvironments.get(env) : shareEnvironments.get("production");
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers alter what getConfig
     * returns.
     */
    public HashMap<String, HashMap<String, String>> getEnvironments(){
        return environments;
    }
}
