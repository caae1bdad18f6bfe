// Stand-in for the Alibaba wxlib SysUtil: keeps the application and tells whether this is the IM push process.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class SysUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    /** True only in the IM push process, named "<package>:TcmsService". */
    public static boolean isTCMSServiceProcess(Context context) {
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        return process != null && process.equals(context.getPackageName() + ":TcmsService");
    }
}
