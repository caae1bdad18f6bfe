/*
 * Sets up the application when the process starts. It picks an environment name, first from the
 * manifest meta-data entry environment and then from LocalCacheManager under ENVIRONMENT_KEY, and
 * uses CyvaToConfiguration to point the shared API client and the IM key at that environment.
 * onCreate then starts the upload, IM, sharing and analytics services, installs an API error
 * listener and timeouts, and turns on crash reporting only for non-debuggable builds. On an HTTP
 * 401 the listener calls signOut, which runs off the UI thread and hands over to
 * startLoginActivity on the UI thread once server and IM logout both succeed.
 */
package com.talraria.android.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.fleetlabs.library.upload.OSSType;
import com.fleetlabs.library.upload.UploaderManager;
import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.activity.sales.account.LoginActivity_;
import com.talraria.android.client.PersistentCookieStore;
import com.talraria.android.helper.ShareHelper;
import com.talraria.android.manager.FormManager;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.manager.UserManager;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.widget.DialogWrapper;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.api.AccountApi;
import com.squareup.okhttp.OkHttpClient;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.UiThread;

@EApplication
public class CyvaToApplication extends MultiDexApplication {

    public static final String ENVIRONMENT_KEY = "CyvaToApplication_ENVIRONMENT_KEY";
    @Bean
    CyvaToConfiguration configuration;

    /**
     * Holds this default only until onCreate overwrites it with the resolved name, which is empty
     * if neither source supplies one.
     */
    public static String currentEnvironment = "staging";

    @Override
    public void onCreate() {
        super.onCreate();

        String environment = new String();
        if(StringUtil.isEmpty(environment)){
            try {
                ApplicationInfo appInfo = getPackageManager()
                        .getApplicationInfo(getPackageName(),
                                PackageManager.GET_META_DATA);
                // A missing package only prints a stack trace, leaving the name empty so the cache
                // lookup below runs.
                String appEnv = appInfo.metaData.getString("environment");
                if (!StringUtil.isEmpty(appEnv)){
                    environment = appEnv;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // If the cache has no name either, getConfig in CyvaToConfiguration treats the empty or
        // unknown name as production, for both the IM key and the host.
        if(StringUtil.isEmpty(environment)) {
            environment = LocalCacheManager.getInstance().getCache(ENVIRONMENT_KEY);
        }

        currentEnvironment = environment;
        System.out.println("Run in environment: " + currentEnvironment);
        // Writes the static IM key from the chosen environment before the IM SDK is initialised
        // below.
        configuration.ALI_IM_APP_KEY = configuration.getConfig(currentEnvironment).get("ALI_IM_APP_KEY");
        setupEnv(environment);
        //初始化上传服务
        UploaderManager.getInstance().initConfig(getApplicationContext(), OSSType.QiNiu, new HashMap<String, String>());
        //初始化阿里IM服务
        AliHelper.initYWSDK(this);

        //初始化分享SDK
        Log.LOG = true;
        ShareHelper.initSocialSDK();
        //禁用MobclickAgent页面统计功能
        MobclickAgent.openActivityDurationTrack(false);

        ApiException.OnApiExceptionListoner apiExceptionListoner = new ApiException.OnApiExceptionListoner() {
            @Override
            public void onException(ApiException exception) {
                // A 401 signs the user out, and code 0 or any 5xx code shows the network toast.
                // Other codes, such as 404, get no handling from this listener.
                if(exception.getCode() == 401){
                    signOut();
                    exception.printStackTrace();
                } else if (exception.getCode() == 0 || exception.getCode() >= 500){
                    DialogWrapper.toast("网络貌似有点问题，请稍后再试");
                    exception.printStackTrace();
                }
            }
        };
        Configuration.addApiExceptionListioner(apiExceptionListoner);
        Configuration.setErrorMessage("当前账号已在另一台设备登录, 请重新登录");
        Configuration.setNoNetMessage("网络貌似有点问题，请稍后再试");

        // Sets timeouts on the same client whose cookie handler and base path setupEnv configured.
        setRequestTimeOut();

        FormManager.customForm();

        // Crash reporting starts only when the debuggable flag is clear, so debug builds never
        // initialise it.
        if (!isApkDebugable(this)){
            android.util.Log.i("DEBUG","Release MODE");
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }
    }

    /**
     * Cookies go through PersistentCookieStore, and every cookie is accepted. The base path comes
     * from the environment's host entry, and Accept-Language comes from the device locale's
     * language code, such as zh.
     */
    private void setupEnv(String env){
        OkHttpClient client = Configuration.getDefaultApiClient().getHttpClient();
        client.setCookieHandler(new CookieManager(
                new PersistentCookieStore(getApplicationContext()),
                CookiePolicy.ACCEPT_ALL));
        Configuration.getDefaultApiClient().setUserAgent("SampleApp Android v " + getAppVersionName());
        Configuration.getDefaultApiClient().setBasePath(configuration.getConfig(env).get("host"));
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        Configuration.getDefaultApiClient().addDefaultHeader("Accept-Language", language);

        Logger.init().setLogLevel(LogLevel.FULL);
    }

    /**
     * Returns an empty string when the package lookup fails, leaving a user agent that ends in "v
     * " with no version.
     */
    private String getAppVersionName() {
        String versionName = "";
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            android.util.Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public Context getContext(){
        return  getApplicationContext();
    }

    private void setRequestTimeOut() {
        Configuration.getDefaultApiClient().getHttpClient().setWriteTimeout(20, TimeUnit.SECONDS);
        Configuration.getDefaultApiClient().getHttpClient().setConnectTimeout(10, TimeUnit.SECONDS);
        Configuration.getDefaultApiClient().getHttpClient().setReadTimeout(20, TimeUnit.SECONDS);
    }

    @Background
    void signOut() {
        AccountApi accountApi = new AccountApi();
        final IYWLoginService loginService = AliHelper.getIMKit().getLoginService();
        try {
            accountApi.logout();
            loginService.logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    startLoginActivity();
                }

                @Override
                public void onError(int errCode, String description) {
                }

                @Override
                public void onProgress(int arg0) {
                }

            });
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void startLoginActivity(){
        UserManager.getInstance().cleanCache();

        Intent intent = new Intent(this, LoginActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit. Any exception counts as not debuggable, so crash reporting
     * would then start.
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) !=0;
        } catch (Exception e) {

        }
        return false;
    }
}
