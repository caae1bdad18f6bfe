// Stand-in for the Alibaba OpenIM SDK's chat activity: hosts the chat screen of one conversation.
package com.alibaba.mobileim.kit.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ChattingActivity extends FragmentActivity {
    /** The user who chats (the kit's logged-in account). */
    public static final String EXTRA_OWNER = "ChattingActivity.owner";
    /** The peer's user id, for a one-to-one chat. */
    public static final String EXTRA_PEER = "ChattingActivity.peer";
    /** The tribe id (long), for a group chat. */
    public static final String EXTRA_TRIBE = "ChattingActivity.tribe";
    public static final String EXTRA_APP_KEY = "ChattingActivity.appKey";

    private ChattingFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = new ChattingFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } else {
            fragment = (ChattingFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    /** Results of screens started from this activity itself (not from its fragment) reach the chat screen too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
