// Stand-in for the Alibaba OpenIM SDK's chat fragment: title, messages and reply bar, with the app's customisations.
package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.ContactService;
import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;

import java.util.ArrayList;

public class ChattingFragment extends Fragment implements Pointcut {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private YWConversation conversation;
    private String appKey;
    private IMChattingPageUI ui;
    private IMChattingPageOperateion operation;
    private LinearLayout messageList;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            showMessages();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String owner = args.getString(ChattingActivity.EXTRA_OWNER);
        appKey = args.getString(ChattingActivity.EXTRA_APP_KEY);
        if (args.containsKey(ChattingActivity.EXTRA_TRIBE)) {
            conversation = IMServer.getTribeConversation(owner, args.getLong(ChattingActivity.EXTRA_TRIBE));
        } else {
            conversation = IMServer.getP2PConversation(owner, args.getString(ChattingActivity.EXTRA_PEER), appKey);
        }
        Object advice = AdviceBinder.newAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, this);
        ui = advice != null ? (IMChattingPageUI) advice : new IMChattingPageUI(this);
        advice = AdviceBinder.newAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, this);
        operation = advice != null ? (IMChattingPageOperateion) advice : new IMChattingPageOperateion(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        View title = ui.getCustomTitleView(this, context, inflater, conversation);
        // When the customisation returns null, this stub shows only a plain text line with the
        // tribe or peer name, whereas the SDK falls back to its own title bar.
        if (title == null) {
            TextView text = new TextView(context);
            text.setText(defaultTitle());
            title = text;
        }
        root.addView(title, new LinearLayout.LayoutParams(MATCH, WRAP));

        ScrollView scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList, new ScrollView.LayoutParams(MATCH, WRAP));
        root.addView(scroll, new LinearLayout.LayoutParams(MATCH, 0, 1f));

        LinearLayout replyBar = new LinearLayout(context);
        // The app looks the reply bar up by its own id "reply_bar_layout", as the SDK's layout names it.
        int replyBarId = context.getResources().getIdentifier("reply_bar_layout", "id", context.getPackageName());
        if (replyBarId != 0) {
            replyBar.setId(replyBarId);
        }
        final EditText input = new EditText(context);
        replyBar.addView(input, new LinearLayout.LayoutParams(0, WRAP, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    boolean tribe = conversation.getConversationType() == YWConversationType.Tribe;
                    // This stub's sender passes the message to the in-process IMServer and does
                    // not apply the 120-second timeout, whereas the SDK sends over the network; no
                    // callback is given, so the outcome is not reported here.
                    conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text, tribe), 120, null);
                    input.setText("");
                }
            }
        });
        replyBar.addView(send);
        for (ReplyBarItem item : operation.getCustomReplyBarItemList(this, conversation, new ArrayList<ReplyBarItem>())) {
            TextView button = new TextView(context);
            button.setText(item.getItemLabel());
            button.setCompoundDrawablesWithIntrinsicBounds(0, item.getItemImageRes(), 0, 0);
            button.setOnClickListener(item.getOnClickListener());
            replyBar.addView(button);
        }
        root.addView(replyBar, new LinearLayout.LayoutParams(MATCH, WRAP));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        IMServer.addMessageListener(refresher);
        showMessages();
        ui.onResume(this, conversation);
    }

    @Override
    public void onPause() {
        IMServer.removeMessageListener(refresher);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ui.onActivityResult(this, conversation, requestCode, resultCode, data);
    }

    /** True when the app's customisation handled the back press. */
    boolean onBackPressed() {
        return ui.onBackPressed(this);
    }

    private String defaultTitle() {
        if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            String name = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
            return name != null ? name : "群聊";
        }
        return showName(conversation.getConversationId());
    }

    private String showName(String userId) {
        String name = IMServer.getProfile(userId, appKey).getShowName();
        return name != null && name.length() > 0 ? name : userId;
    }

    /**
     * One row per message: the author (tapping it calls the avatar listener) and the text (tapping it calls onMessageClick).
     * The shown messages count as read.
     */
    private void showMessages() {
        if (messageList == null || getActivity() == null) {
            return;
        }
        IMServer.markRead(conversation);
        messageList.removeAllViews();
        for (final YWMessage message : IMServer.getMessages(conversation)) {
            LinearLayout row = new LinearLayout(getActivity());
            // Authors appear only as their show name in text, whereas the SDK draws avatar images;
            // tapping this text stands in for the avatar tap that the head click listener expects.
            TextView head = new TextView(getActivity());
            head.setText(showName(message.getAuthorUserId()) + "：");
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IYWContactHeadClickListener listener = ContactService.getHeadClickListener();
                    if (listener != null) {
                        String author = message.getAuthorUserId();
                        listener.onUserHeadClick(ChattingFragment.this, conversation, author, appKey,
                                author.equals(conversation.getOwnerId()));
                    }
                }
            });
            TextView body = new TextView(getActivity());
            body.setText(message.getMessageBody().getSummary());
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operation.onMessageClick(ChattingFragment.this, message);
                }
            });
            row.addView(head);
            row.addView(body);
            messageList.addView(row);
        }
    }
}
