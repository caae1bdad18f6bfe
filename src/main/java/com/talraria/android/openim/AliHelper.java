/*
 * Sets up the IM SDK and keeps one static IM kit tied to the current IM account id. initYWSDK runs
 * first; it returns early in the SDK's service process, and otherwise initializes with the
 * configured app key, binds customisations, and prepares contacts through getIMKit, which builds
 * the kit lazily.
 */
package com.talraria.android.openim;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.wxlib.util.SysUtil;
import com.talraria.android.application.CyvaToConfiguration;
import com.talraria.android.manager.UserManager;

/**
 * Desc : 初始化和登录的时候进行阿里IM相关信息的配置和初始化
 */
public class AliHelper {
    private static YWIMKit mIMKit;
    public static String imId = "";


    /**
     * 初始化云旺sdk
     */
    public static void initYWSDK(Application application) {
        SysUtil.setApplication(application);
        if (SysUtil.isTCMSServiceProcess(application)) {
            return;
        }
        YWAPI.init(application,CyvaToConfiguration.ALI_IM_APP_KEY);
        // 初始化云旺SDK相关定制功能
        CustomHelper.initCustom();
        initDataBeforeLogin();
    }

    /**
     * 云旺SDK接入说明
     * 请注册,群组等操作放在登录之前
     */
    public static void initDataBeforeLogin() {
        IYWContactService contactService = getIMKit().getContactService();
        // 免打扰黑名单值开启
        contactService.enableBlackList();
        UserProfileHelper.UserProfileHelper();
    }

    /**
     * 获取IMKit
     */
    public static YWIMKit getIMKit() {
        // Built once, from the logged-in user's IM account if present and otherwise from the
        // current imId, which starts empty.
        if (mIMKit == null) {
            if (UserManager.getInstance().getSalesPerformance() != null && UserManager.getInstance().getSalesPerformance().getImAccount() != null) {
                imId = UserManager.getInstance().getSalesPerformance().getImAccount().getImId();
            }
            mIMKit = (YWIMKit) YWAPI.getIMKitInstance(imId, CyvaToConfiguration.ALI_IM_APP_KEY);
        }
        return mIMKit;
    }

    public static void setImId(String imId) {
        // The kit is rebuilt only when the id changes, and the argument must be non-null because
        // equals is called on it.
        if (!imId.equals(AliHelper.imId)) {
            mIMKit = (YWIMKit) YWAPI.getIMKitInstance(imId, CyvaToConfiguration.ALI_IM_APP_KEY);
        }
        AliHelper.imId = imId;
    }

}
