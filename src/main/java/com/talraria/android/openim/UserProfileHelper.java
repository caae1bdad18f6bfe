/*
 * Registers a contact-head click listener with the IM kit. A tap on a user's avatar leads to the
 * client detail screen or the card screen. The user id is stripped of its "lyl" text and parsed as
 * a positive int. A worker thread then asks the sales API whether that customer exists, and the
 * matching screen is started on the main looper. Tribe and custom head clicks do nothing. Nothing
 * is registered when the flag is off or AliHelper.getIMKit() returns null.
 */
package com.talraria.android.openim;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.activity.sales.account.MyCardActivity_;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.application.CyvaToApplication_;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.IsExist;

public class UserProfileHelper {
    private static final String TAG = UserProfileHelper.class.getSimpleName();
    /**
     * Gates registration in UserProfileHelper(). Nothing in this class changes it.
     */
    private static boolean enableUseLocalUserProfile = true;

    /**
     * Despite sharing the class name, this is a static void method, not a constructor, so it has
     * to be called explicitly.
     */
    public static void UserProfileHelper() {
        // 如果使用本地profile， 则跳转到本地profile页面
        if (enableUseLocalUserProfile) {
            YWIMKit imkit = AliHelper.getIMKit();
            if (imkit != null) {
                IYWContactService contactManager = imkit.getContactService();
                contactManager
                        .setContactHeadClickListener(new IYWContactHeadClickListener() {
                            @Override
                            public void onUserHeadClick(android.support.v4.app.Fragment fragment, YWConversation conversation, String contactId, String appKey,boolean isSHowSelfProfile) {
                                checkClientExist(fragment, conversation, contactId, appKey, isSHowSelfProfile);
                            }

                            @Override
                            public void onTribeHeadClick(android.support.v4.app.Fragment fragment, YWConversation conversation, long tribeId) {

                            }

                            @Override
                            public void onCustomHeadClick(android.support.v4.app.Fragment fragment, YWConversation conversation) {

                            }
                        });
            }
        }
    }

    private static void startClientDetailActivity(final android.support.v4.app.Fragment fragment, final int id) {
        // Called from the worker thread in checkClientExist, so the start is posted to the
        // application's main looper.
        new Handler(CyvaToApplication_.getInstance().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(fragment.getContext(), ClientDetailActivity_.class);
                intent.putExtra("CLIENT_ID", id);
                fragment.startActivity(intent);
            }
        });
    }

    private static void startCardActivity(final android.support.v4.app.Fragment fragment, final int id) {
        new Handler(CyvaToApplication_.getInstance().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(fragment.getContext(), MyCardActivity_.class);
                // The card screen receives the same numeric id under its own extra key.
                intent.putExtra("MyCardActivity.USER_ID", id);
                fragment.startActivity(intent);
            }
        });
    }

    private static void checkClientExist(final android.support.v4.app.Fragment fragment, YWConversation ywConversation, String contactId, String appKey, boolean isSHowSelfProfile) {
        if (!StringUtil.isEmpty(contactId)) {
            // replace removes every occurrence of "lyl", not just a prefix, so "lyl42" becomes
            // "42".
            if (contactId.contains("lyl")) {
                contactId = contactId.replace("lyl", "");
            }
        } else {
            return;
        }
        int id = 0;

        // A non-numeric remainder throws and leaves id at 0, so "abc" falls through to the return
        // below.
        try {
            id = Integer.valueOf(contactId);
        } catch (Exception e) {

        }

        if (id <= 0) return;

        final int customerId = id;
        new Thread() {
            @Override
            public void run() {
                SalesApi salesApi = new SalesApi();
                try {
                    // The existence check blocks, which is why it runs on this thread. An existing
                    // customer opens client detail, and any other id opens the card screen.
                    IsExist isExist = salesApi.isCustomerExist(customerId);
                    if (isExist.getIsExist()) {
                        startClientDetailActivity(fragment, customerId);
                    } else {
                        startCardActivity(fragment, customerId);
                    }

                } catch (ApiException e) {
                    // On an API error nothing opens and the failure is only printed.
                    e.printStackTrace();
                }
            }
        }.start();

    }
}
