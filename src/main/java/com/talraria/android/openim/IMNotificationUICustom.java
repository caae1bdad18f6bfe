/*
 * Supplies the IM kit's notifications with the app's notification icon and with the app name read
 * from string resources.
 */
package com.talraria.android.openim;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.talraria.android.R;
import com.talraria.android.application.CyvaToApplication_;

public class IMNotificationUICustom extends IMNotification
{

	public IMNotificationUICustom(Pointcut pointcut)
	{
		super(pointcut);
	}

	@Override
	public int getNotificationIconResID()
	{
		return R.drawable.notifications;
	}

	@Override
	public String getAppName()
	{
		return CyvaToApplication_.getInstance().getContext().getResources().getString(R.string.app_name);
	}

}
