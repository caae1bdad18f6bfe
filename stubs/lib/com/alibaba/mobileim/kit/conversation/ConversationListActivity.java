// Stand-in for the Alibaba OpenIM SDK's conversation list activity: hosts the list of one account's conversations.
package com.alibaba.mobileim.kit.conversation;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** Takes ChattingActivity.EXTRA_OWNER and ChattingActivity.EXTRA_APP_KEY. */
public class ConversationListActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ConversationListFragment fragment = new ConversationListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
