// Stand-in for the Alibaba OpenIM SDK's conversation list fragment: title, network warning and conversations, with the app's customisations.
package com.alibaba.mobileim.kit.conversation;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;

import java.util.List;

public class ConversationListFragment extends Fragment implements Pointcut {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private String owner;
    private String appKey;
    private IMConversationListUI ui;
    private IMConversationListOperation operation;
    private TextView netWarning;
    private LinearLayout list;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            showConversations();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        owner = getArguments().getString(ChattingActivity.EXTRA_OWNER);
        appKey = getArguments().getString(ChattingActivity.EXTRA_APP_KEY);
        Object advice = AdviceBinder.newAdvice(PointCutEnum.CONVERSATION_FRAGMENT_POINTCUT, this);
        ui = advice != null ? (IMConversationListUI) advice : new IMConversationListUI(this);
        advice = AdviceBinder.newAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, this);
        operation = advice != null ? (IMConversationListOperation) advice : new IMConversationListOperation(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        View title = ui.getCustomConversationListTitle(this, context, inflater);
        // When the customisation returns null, this stub shows a centred plain "消息" label, whereas
        // the SDK falls back to its own title bar.
        if (title == null) {
            TextView text = new TextView(context);
            text.setText("消息");
            text.setGravity(Gravity.CENTER);
            title = text;
        }
        root.addView(title, new LinearLayout.LayoutParams(MATCH, WRAP));

        netWarning = new TextView(context);
        netWarning.setText("当前网络不可用，请检查网络设置");
        netWarning.setVisibility(View.GONE);
        root.addView(netWarning, new LinearLayout.LayoutParams(MATCH, WRAP));

        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new ScrollView.LayoutParams(MATCH, WRAP));
        root.addView(scroll, new LinearLayout.LayoutParams(MATCH, 0, 1f));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        netWarning.setVisibility(!isNetworkConnected() && !ui.needHideNullNetWarn(this) ? View.VISIBLE : View.GONE);
        IMServer.addMessageListener(refresher);
        showConversations();
    }

    @Override
    public void onPause() {
        IMServer.removeMessageListener(refresher);
        super.onPause();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state is unknown; no warning then.
            return true;
        }
    }

    /** One row per conversation, latest first: default head, name, last message and unread count; a tap opens the chat. */
    private void showConversations() {
        if (list == null || getActivity() == null) {
            return;
        }
        Context context = getActivity();
        list.removeAllViews();
        List<YWConversation> conversations = IMServer.getConversations(owner, appKey);
        if (conversations.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText("暂无会话");
            empty.setGravity(Gravity.CENTER);
            list.addView(empty, new LinearLayout.LayoutParams(MATCH, WRAP));
            return;
        }
        for (final YWConversation conversation : conversations) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int head = operation.getConversationDefaultHead(this, conversation);
            // A return of 0 means the SDK's own head, but this stub then draws no head at all,
            // while the SDK shows its default avatar.
            if (head != 0) {
                ImageView image = new ImageView(context);
                image.setImageResource(head);
                row.addView(image, new LinearLayout.LayoutParams(WRAP, WRAP));
            }
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView name = new TextView(context);
            name.setText(name(conversation));
            texts.addView(name);
            List<YWMessage> messages = IMServer.getMessages(conversation);
            TextView last = new TextView(context);
            last.setText(messages.get(messages.size() - 1).getMessageBody().getSummary());
            last.setSingleLine(true);
            texts.addView(last);
            row.addView(texts, new LinearLayout.LayoutParams(0, WRAP, 1f));
            int unread = IMServer.getUnreadCount(conversation);
            if (unread > 0) {
                TextView count = new TextView(context);
                count.setText(unread > 99 ? "99+" : String.valueOf(unread));
                row.addView(count, new LinearLayout.LayoutParams(WRAP, WRAP));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(chatIntent(conversation));
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(MATCH, WRAP));
        }
    }

    private String name(YWConversation conversation) {
        if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            String name = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
            return name != null ? name : "群聊";
        }
        String peer = conversation.getConversationId();
        String name = IMServer.getProfile(peer, appKey).getShowName();
        return name != null && name.length() > 0 ? name : peer;
    }

    private Intent chatIntent(YWConversation conversation) {
        Intent intent = new Intent(getActivity(), ChattingActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_OWNER, owner);
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey);
        if (conversation instanceof TribeConversation) {
            intent.putExtra(ChattingActivity.EXTRA_TRIBE, ((TribeConversation) conversation).getTribeId());
        } else {
            intent.putExtra(ChattingActivity.EXTRA_PEER, conversation.getConversationId());
        }
        return intent;
    }
}
