/*
 * Customises the chatting page. Tapping a custom message whose body is JSON with a positive id and
 * a known type opens the matching order, declaration order, customer, business card, withdrawal,
 * article or selling-product screen. One-to-one and group chats get a "select product" reply-bar
 * item that opens the product picker. getCustomReplyBarItemList stores the chat fragment and
 * conversation in static fields, and sendP2PCustomMessage reads them to confirm and send a {type:
 * product, id} message, so it must run after a reply bar has been built. That same JSON later
 * opens the product screen through onMessageClick.
 */
package com.talraria.android.openim;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.sales.Commission.WithdrawDetailActivity_;
import com.talraria.android.activity.sales.account.MyCardActivity_;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.activity.sales.product.SalesProductDetailActivity_;
import com.talraria.android.fragment.sales.article.ArticleDetailFragment_;
import com.talraria.android.fragment.sales.order.DeclarationOrderFragment_;
import com.talraria.android.fragment.sales.order.OrderDetailFragment_;
import com.talraria.android.fragment.sales.order.ProductSelectFragment;
import com.talraria.android.fragment.sales.order.ProductSelectFragment_;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.widget.DialogWrapper;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.model.SimpleProduct;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制聊天页面custom
 */
public class IMChattingPageOperationCustom extends IMChattingPageOperateion {

    /**
     * Shared by all instances: the conversation whose reply bar was built most recently, used as
     * the send target.
     */
    private static YWConversation mConversation;
    /**
     * Chat fragment from the latest reply-bar build, used as the dialog context.
     */
    private static Fragment pointcut;

    public IMChattingPageOperationCustom(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 消息点击事件
     *
     * @param fragment 聊天fragment
     * @param message  消息对象
     *                 返回true，云旺则不再处理该事件，否则，按照云旺默认处理逻辑处理
     */
    @Override
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        Logger.i("message" + message.getContent());
        if (message.getMessageBody() != null) {
            try {
                // The body must be a JSON object; plain text or malformed content throws
                // JSONException, which is caught below so the tap falls through to default
                // handling.
                String content = message.getMessageBody().getContent();
                JSONObject json = new JSONObject(content);
                // A missing or non-numeric id, or an id of zero or less, opens nothing.
                if (json != null && json.getInt("id") > 0) {
                    // Each branch reads type again; a missing type throws and is caught, and an
                    // unmatched type opens nothing.
                    if (StringUtil.isNotNullOrEmpty(json.getString("type")) && json.getString("type").equals("order")) {
                        // 订单
                        Intent intent = new Intent(fragment.getActivity(), FragmentActivity.class);
                        // The target fragment class is passed by name to FragmentActivity. The
                        // extra keys are plain strings, so renaming one here changes what the
                        // target receives.
                        intent.putExtra("FragmentActivity.FRAGMENT_NAME", OrderDetailFragment_.class.getName());
                        intent.putExtra("ORDER_ID", json.getInt("id"));
                        fragment.startActivity(intent);
                    } else if (StringUtil.isNotNullOrEmpty(json.getString("type")) && json.getString("type").equals("bill")) {
                        // 报单
                        Intent intent = new Intent(fragment.getActivity(), FragmentActivity.class);
                        intent.putExtra("FragmentActivity.FRAGMENT_NAME", DeclarationOrderFragment_.class.getName());
                        intent.putExtra("DeclarationOrderFragment.ORDER_ID", json.getInt("id"));
                        fragment.startActivity(intent);
                    } else if (StringUtil.isNotNullOrEmpty(json.getString("type")) && json.getString("type").equals("customer")) {
                        // 用户
                        Intent intent = new Intent(fragment.getActivity(), ClientDetailActivity_.class);
                        intent.putExtra("CLIENT_ID", json.getInt("id"));
                        fragment.startActivity(intent);
                    } else if (StringUtil.isNotNullOrEmpty(json.getString("type")) && json.getString("type").equals("biz_card")) {
                        // 名片
                        Intent intent = new Intent(fragment.getActivity(), MyCardActivity_.class);
                        intent.putExtra("MyCardActivity.USER_ID", json.getInt("id"));
                        fragment.startActivity(intent);
                    } else if (StringUtil.isNotNullOrEmpty(json.getString("type")) && json.getString("type").equals("withdraw")) {
                        // 佣金提现单
                        Intent intent = new Intent(fragment.getActivity(), WithdrawDetailActivity_.class);
                        intent.putExtra("WithdrawDetailActivity.WITHDRAW_ID", json.getInt("id"));
                        fragment.startActivity(intent);
                    } else if (StringUtil.isNotNullOrEmpty(json.getString("type")) && json.getString("type").equals("comment")) {
                        //文章
                        Intent intent = new Intent(fragment.getActivity(), FragmentActivity.class);
                        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ArticleDetailFragment_.class.getName());
                        intent.putExtra("article_id", json.getInt("id"));
                        // Comment messages open the article screen with an extra flag marking that
                        // the jump came from a comment.
                        intent.putExtra("is_from_comment", true);
                        fragment.startActivity(intent);
                    } else if (StringUtil.isNotNullOrEmpty(json.getString("type")) && json.getString("type").equals("product")) {
                        // 在售产品
                        Intent intent = new Intent(fragment.getActivity(), SalesProductDetailActivity_.class);
                        // This is the format sendP2PCustomMessage produces, so a sent product link
                        // opens here as a selling product.
                        intent.putExtra("SalesProductDetailActivity.product_id", json.getInt("id"));
                        intent.putExtra("SalesProductDetailActivity.is_selling", true);
                        fragment.startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The parent's result is returned whether or not a screen was started above.
        return super.onMessageClick(fragment, message);
    }

    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(
            final Fragment pointcut, YWConversation ywConversation,
            List<ReplyBarItem> replyBarItemList) {
        // Only one-to-one and group chats get the product item; other conversation types return
        // the list unchanged.
        if (ywConversation.getConversationType() == YWConversationType.P2P) {
            ReplyBarItem replyBarItem = new ReplyBarItem();
            // Both branches use item id 5 and the same icon and label.
            replyBarItem.setItemId(5);
            replyBarItem.setItemImageRes(R.mipmap.product_icon);
            replyBarItem.setItemLabel("选择产品");
            replyBarItemList.add(replyBarItem);
            replyBarItem.setOnClicklistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(pointcut.getContext(), FragmentActivity.class);
                    intent.putExtra("FragmentActivity.FRAGMENT_NAME", ProductSelectFragment_.class.getName());
                    // Opens the selling-product picker, marked as coming from a one-to-one chat,
                    // with request code 1 so the result returns to the chat fragment.
                    intent.putExtra("ProductSelectFragment.search_type", "selling");
                    intent.putExtra("ProductSelectFragment.FROM_TYPE", ProductSelectFragment.FROM_MESSAGE);
                    pointcut.startActivityForResult(intent, 1);
                }
            });
        } else if (ywConversation.getConversationType() == YWConversationType.Tribe) {
            ReplyBarItem replyBarItem = new ReplyBarItem();
            replyBarItem.setItemId(5);
            replyBarItem.setItemImageRes(R.mipmap.product_icon);
            replyBarItem.setItemLabel("选择产品");
            replyBarItemList.add(replyBarItem);
            replyBarItem.setOnClicklistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(pointcut.getContext(), FragmentActivity.class);
                    intent.putExtra("FragmentActivity.FRAGMENT_NAME", ProductSelectFragment_.class.getName());
                    intent.putExtra("ProductSelectFragment.search_type", "selling");
                    // Same picker, but marked as coming from a group chat, which is the only
                    // difference from the one-to-one branch.
                    intent.putExtra("ProductSelectFragment.FROM_TYPE", ProductSelectFragment.FROM_MESSAGE_TRIBE);
                    pointcut.startActivityForResult(intent, 1);
                }
            });
        }

        // Stored for every conversation type, even one that got no item, overwriting whatever the
        // previous chat set.
        IMChattingPageOperationCustom.pointcut = pointcut;
        mConversation = ywConversation;
        return replyBarItemList;
    }

    /**
     * 确认后将产品链接作为自定义消息发送到当前会话
     */
    public static void sendP2PCustomMessage(final SimpleProduct product, final boolean isTribe) {
        // Must not be called before a reply bar has been built, since both pointcut and
        // mConversation come from getCustomReplyBarItemList.
        DialogWrapper.confirm(pointcut.getContext(),
                "提示",
                "发送产品\u201c" + product.getName() + "\u201d的链接到当前聊天？",
                null,
                null,
                new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Only a callback value of 1 builds and sends the message; any other value
                        // does nothing.
                        if (which == 1) {
                            YWCustomMessageBody messageBody = new YWCustomMessageBody();
                            JSONObject json = new JSONObject();
                            try {
                                // Produces the {type, id} JSON that onMessageClick parses, so the
                                // type string must stay "product" for taps to open the product
                                // screen.
                                json.put("type", "product");
                                json.put("id", product.getProductId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            messageBody.setContent(json.toString());
                            // The product name becomes the summary text of the custom message.
                            messageBody.setSummary(product.getName());
                            // Group chats need the tribe variant of the custom message. Both
                            // variants are sent on the stored conversation with 120 and no
                            // callback, so the outcome is not observed here.
                            if (isTribe) {
                                YWMessage message = YWMessageChannel.createTribeCustomMessage(messageBody);
                                mConversation.getMessageSender().sendMessage(message, 120, null);
                            } else {
                                YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
                                mConversation.getMessageSender().sendMessage(message, 120, null);
                            }
                        }
                    }
                });
    }


}
