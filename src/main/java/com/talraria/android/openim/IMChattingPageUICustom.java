/*
 * Customizes the IM kit's chat page: it builds the title bar and hides the reply bar for system
 * conversations. When the chat is the task root, back-press also opens the main or
 * registration-result screen. In person-to-person chats with a numeric peer id, the toolbar's more
 * icon opens a popup that toggles the blacklist or dials the contact. Blacklist changes go to the
 * server API first and then to the IM contact service, and an IM failure reverses the server
 * change. Tribe chats get a settings icon that opens tribe info for a result; openTribeSetting
 * must store the host activity before onActivityResult can finish it.
 */
package com.talraria.android.openim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.sales.account.RegisterResultFragment_;
import com.talraria.android.fragment.sales.account.TribeInfoFragment_;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.ImUser;

import java.util.ArrayList;
import java.util.List;

public class IMChattingPageUICustom extends IMChattingPageUI
{
	/**
	 * Request code passed to startActivityForResult in openTribeSetting and matched again in
	 * onActivityResult.
	 */
	public static final int RESULT_FINISH = 33;
	/**
	 * Created lazily by addBlack or deleteBlack and then reused by both.
	 */
	private AccountApi accountApi;

	public IMChattingPageUICustom(Pointcut pointcut)
	{
		super(pointcut);
	}

	@Override
	public View getCustomTitleView(android.support.v4.app.Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation)
	{
		Toolbar toolbar = new Toolbar(context, null);
		String title = null;

		if (conversation.getConversationType() == YWConversationType.P2P) {
			YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
			String id = conversationBody.getContact().getUserId();
			// Resetting the shared field means a missing or non-numeric id leaves 0, which hides
			// the more icon below.
			userId = 0;
			if (!StringUtil.isEmpty(id)) {
				// The three-character prefix is cut before parsing, so "lyl123" becomes "123" and
				// then 123.
				if (id.startsWith("lyl")) {
					id = id.substring(3, id.length());
				}
				userId = StringUtil.StringToInt(id);
			}
			// Title fallback order: the contact's show name, then a profile lookup by user id and
			// app key, then the raw user id.
			if (!TextUtils.isEmpty(conversationBody.getContact().getShowName())) {
				title = conversationBody.getContact().getShowName();
			} else {
				IYWContact contact = IMUtility.getContactProfileInfo(conversationBody.getContact().getUserId(), conversationBody.getContact().getAppKey());
				if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
					title = contact.getShowName();
				}
			}
			if (TextUtils.isEmpty(title)) {
				title = conversationBody.getContact().getUserId();
			}

			toolbar.initDefaultLeft(fragment.getActivity());
			toolbar.initCenterTitle(title);
			toolbar.setTitleMaxEms(5);

			// Only a positive parsed id gets the more menu, since blacklist and dial both need a
			// numeric user.
			if (userId > 0) {
				toolbar.initRight(R.mipmap.icon_more, -1);
				toolbar.setOnRightImageClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// userId here is the outer field, read at click time, so a later
						// getCustomTitleView call changes which user the menu acts on.
						showDialogOperation(toolbar, context, userId);
					}
				});
			}
		} else {
			// Tribes fall back to a fixed placeholder when they have no name, and shop chats use
			// the short id taken from the conversation id. Any other type keeps a null title.
			if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
				title = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
				if (TextUtils.isEmpty(title)) {
					title = "群标题";
				}
			} else if (conversation.getConversationType() == YWConversationType.SHOP) {
				title = AccountUtils.getShortUserID(conversation.getConversationId());
			}
			toolbar.initDefaultLeft(fragment.getActivity());
			toolbar.initCenterTitle(title);
			// Only tribe conversations get the tribe settings menu.
			if (!(conversation.getConversationBody() instanceof YWTribeConversationBody)) {
				return toolbar;
			}
			// The tribe id is everything after the first five characters of the conversation id. A
			// non-numeric remainder makes Long.parseLong throw NumberFormatException.
			final long tribeId = Long.parseLong(conversation.getConversationId().substring(5));
			toolbar.initRight(R.mipmap.ic_messege_group, -1);
			// Copied into a final local so the anonymous click listener can capture it.
			final String finalTitle = title;
			toolbar.setOnRightImageClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					openTribeSetting(context, tribeId, finalTitle);
				}
			});
		}
		return toolbar;
	}

	@Override
	public void onResume(android.support.v4.app.Fragment fragment, YWConversation conversation)
	{
		super.onResume(fragment, conversation);
		if (conversation instanceof P2PConversation) {
			// Conversation ids containing "system" lose the reply bar, so the user cannot send
			// into them.
			if (((P2PConversation) conversation).getConversationId().contains("system")) {
				fragment.getView().findViewById(R.id.reply_bar_layout).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onBackPressed(android.support.v4.app.Fragment aliFragment)
	{
		// The superclass's back handling runs first and its result is returned unchanged. The
		// extra navigation below only adds a screen.
		boolean result = super.onBackPressed(aliFragment);
		// The extra navigation runs only when the chat's activity is the root of its task, because
		// backing out of it would otherwise leave the app. A user who is not logged in gets no new
		// screen.
		if (aliFragment.getActivity() != null && aliFragment.getActivity().isTaskRoot()) {
			if (UserManager.getInstance().isLogin()) {
				//如果已经登录了
				Intent mainIntent = null;
				//如果已经过了审核
				if (UserManager.getInstance().isActive()) {
					// Active users go to the main screen. Others get FragmentActivity hosting the
					// registration-result fragment, named through the extra.
					mainIntent = new Intent(aliFragment.getActivity(), MainActivity_.class);
				} else {
					mainIntent = new Intent(aliFragment.getActivity(), FragmentActivity.class);
					mainIntent.putExtra("FragmentActivity.FRAGMENT_NAME", RegisterResultFragment_.class.getName());
				}
				aliFragment.getActivity().startActivity(mainIntent);
			}
		}
		return result;
	}

	/**
	 * Blacklist state is re-read on every open. The popup is rebuilt on every open, so its
	 * listeners use the context and userId of the current call. A second tap on the icon
	 * dismisses it.
	 */
	private void showDialogOperation(Toolbar toolbar, final Context context, final int userId)
	{
		// The blacklist check uses the prefixed IM id built from the numeric userId.
		isBlack = AliHelper.getIMKit().getContactService().isBlackContact("lyl"+userId, CyvaToConfiguration_.ALI_IM_APP_KEY);
		// A new popup is built only when none is showing, so the check at the end is true only for
		// an already-open popup, which a tap then dismisses.
		if (operation == null || !operation.isShowing()) {
			// -1 is MATCH_PARENT for width and height, so the popup covers the screen and its
			// "outside" view catches taps that close it.
			operation = new PopupWindow(-1, -1);
			View operationView = LayoutInflater.from(context).inflate(R.layout.dialog_black_contact_operation, null);
			ivAddBlack = (ImageView) operationView.findViewById(R.id.ivAddBlack);
			operationView.findViewById(R.id.outside).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					operation.dismiss();
				}
			});
			tvAdd = (TextView) operationView.findViewById(R.id.tvInvited);
			tvAdd.setText(isBlack ? "移出黑名单" : "加入黑名单");
			ivAddBlack.setImageResource(isBlack ? R.mipmap.remove_black : R.mipmap.black_contact);
			operationView.findViewById(R.id.llAddBlack).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!isBlack) {
						// Negative ids are clamped to 0 before calling the server.
						addBlack(userId >= 0 ? userId : 0);
					} else {
						deleteBlack(userId >= 0 ? userId : 0);
					}
					operation.dismiss();
				}
			});
			View llCall = operationView.findViewById(R.id.llCall);
			llCall.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					getCustomer(context, "lyl" + userId);
					operation.dismiss();
				}
			});
			operation.setContentView(operationView);
			// Focusable lets the popup take focus, so the back key dismisses it.
			operation.setFocusable(true);
		}
		if (operation.isShowing()) {
			operation.dismiss();
		} else {
			operation.showAsDropDown(toolbar.getIvRightImage1());
			operation.update();
		}
	}

	private void addBlack(final int userId)
	{

		// The blocking server call runs on a new thread. The API client is created there on first
		// use.
		new Thread()
		{
			@Override
			public void run()
			{
				if (accountApi == null) accountApi = new AccountApi();
				try {
					// The server list is changed before the IM contact service, so the IM step
					// runs only after the server call returns without an ApiException.
					accountApi.addToBlackList(userId);
					AliHelper.getIMKit().getContactService().addBlackContact("lyl" + userId, CyvaToConfiguration_.ALI_IM_APP_KEY, new IWxCallback()
					{
						@Override
						public void onSuccess(Object... objects)
						{
							// On success the cached flag and the current popup's label and icon
							// flip to the remove state, so the next open shows the opposite
							// action.
							DialogWrapper.toast(R.string.e_msg_added_to_black_contact);
							isBlack = true;
							tvAdd.setText("移出黑名单");
							ivAddBlack.setImageResource(R.mipmap.remove_black);
						}

						@Override
						public void onError(int i, String s)
						{
							try {
								// Compensating step: if the IM service rejects the add, the
								// server-side add is reversed. A failure here is only printed.
								accountApi.removeFromBlackList(userId);
							} catch (ApiException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onProgress(int i)
						{

						}
					});
				} catch (ApiException e) {
					// A server error shows its message as a toast, and the IM contact service is
					// left untouched.
					DialogWrapper.toast(e.getErrorModelMessage());
					e.printStackTrace();
				}
			}
		}.start();
	}

	void deleteBlack(final int userId)
	{
		// Unlike addBlack, the client is created on the calling thread before the worker starts.
		if (accountApi == null) accountApi = new AccountApi();

		new Thread()
		{
			@Override
			public void run()
			{
				try {
					// Mirrors addBlack: the server removal comes first, then the IM removal, and
					// an IM error re-adds the user on the server.
					accountApi.removeFromBlackList(userId);
					AliHelper.getIMKit().getContactService().removeBlackContact("lyl" + userId, CyvaToConfiguration_.ALI_IM_APP_KEY, new IWxCallback()
					{
						@Override
						public void onSuccess(Object... objects)
						{
							DialogWrapper.toast(R.string.e_msg_removed_from_black_contact);
							isBlack = false;
							tvAdd.setText("加入黑名单");
							ivAddBlack.setImageResource(R.mipmap.black_contact);
						}

						@Override
						public void onError(int i, String s)
						{
							try {
								accountApi.addToBlackList(userId);
							} catch (ApiException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onProgress(int i)
						{

						}
					});
				} catch (ApiException e) {
					DialogWrapper.toast(e.getErrorModelMessage());
					e.printStackTrace();
				} finally {
					// Runs whether or not the server call threw.
					LoadingDialog.hideDialog();
				}
			}
		}.start();


	}

	private void getCustomer(final Context context, final String imUserId)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				// Looks up customer data for the single prefixed IM id on a worker thread, because
				// the call blocks.
				SalesApi salesApi = new SalesApi();
				List<String> ids = new ArrayList<String>();
				ids.add(imUserId);

				try {
					final List<ImUser> users = salesApi.getCustomers(ids);

					// The result is handled on the main looper because starting an activity
					// belongs on the UI thread.
					new Handler(context.getMainLooper()).post(new Runnable()
					{
						@Override
						public void run()
						{
							if (users != null && users.size() > 0) {
								ImUser user = users.get(0);
								if (user != null && StringUtil.isNotNullOrEmpty(user.getMobile())) {
									String tel = user.getMobile();
									// Only the last 11 characters are kept, so a 13-character
									// number drops its first two. Shorter numbers pass through
									// unchanged.
									if (tel.length() > 11) {
										tel = tel.substring(tel.length() - 11, tel.length());
									}
									// ACTION_DIAL opens the dialer with the number filled in and
									// does not place the call.
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
									context.startActivity(intent);
								}
							}
						}
					});
				} catch (ApiException e) {
					DialogWrapper.toast(e.getErrorModelMessage());
					e.printStackTrace();
				}

			}
		}.start();
	}

	private void openTribeSetting(Context context, long tribeId, String tribeName)
	{
		Intent intent = new Intent(context, FragmentActivity.class);
		intent.putExtra("FragmentActivity.FRAGMENT_NAME", TribeInfoFragment_.class.getName());
		intent.putExtra("tribeId", tribeId);
		intent.putExtra("toolbarTitle", tribeName);
		// Nothing happens unless the context is an Activity. That activity is stored so
		// onActivityResult can finish it later.
		if (context instanceof Activity) {
			activity = ((Activity) context);
			((Activity) context).startActivityForResult(intent, RESULT_FINISH);
		}
	}

	/**
	 * Set only by openTribeSetting and read in onActivityResult.
	 */
	private Activity activity;


	@Override
	public void onActivityResult(android.support.v4.app.Fragment fragment, YWConversation conversation, int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(fragment, conversation, requestCode, resultCode, data);
		// When the tribe info screen returns RESULT_OK for this request code, the chat's host
		// activity is finished as well.
		if (requestCode == RESULT_FINISH && resultCode == Activity.RESULT_OK) {
			activity.finish();
		}
	}

	/**
	 * The label and icon of the most recently built popup, updated by the blacklist callbacks.
	 */
	private TextView tvAdd;
	private ImageView ivAddBlack;
	private PopupWindow operation;
	/**
	 * Numeric peer id parsed in getCustomTitleView, 0 when absent or non-numeric.
	 */
	private int userId = 0;
	/**
	 * Cached blacklist state, re-read each time the popup opens and flipped by successful add or
	 * remove callbacks.
	 */
	private boolean isBlack = false;
}
