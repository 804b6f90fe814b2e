/*
 * Shows a public chat hall message history as IM chat-room rows, either messages received or
 * messages sent, according to the type in the fragment arguments. Each onResume asks the presenter
 * for page 1, and pulling down asks for page + 1; the presenter answers through showMessages or
 * showTip. showMessages reverses each page, converts every PublicChatHallMessage to a
 * ChatRoomMessage, caches the source by message uuid in the adapter, and either adds the rows
 * (page 1) or puts them in front as older history. convertToChatRoomMessage picks the message body
 * from the type string and the custom attachment's first and second values.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.public_chat_hall.adapter.ChatRoomMessageAdapter;
import com.dratavan.erban.public_chat_hall.presenter.PublicChatHallMyMessagePresenter;
import com.dratavan.erban.public_chat_hall.view.PublicChatHallView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImTipAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

@RequiresPresenter(PublicChatHallMyMessagePresenter.class)
public class PublicChatHallMessageFragment extends BaseMvpFragment<PublicChatHallView, PublicChatHallMyMessagePresenter> implements PublicChatHallView {
	/**
	 * Argument key holding one of the two message type values below; onInitArguments reads it
	 * back.
	 */
	private static final String KEY_MY_MESSAGE_TYPE = "key_my_message_type";
	private static final int MY_MESSAGE_TYPE_RECEIVE = 0;
	private static final int MY_MESSAGE_TYPE_SENT = 1;

	//IM聊天消息列表
	private LinkedList<ChatRoomMessage> messages;
	private ChatRoomMessageAdapter adapter;

	private RecyclerView recyclerView;//消息列表
	private SwipeRefreshLayout refreshLayout;//刷新布局

	/**
	 * Stays at received when no arguments are set; passed unchanged to the presenter with every
	 * load.
	 */
	private int messageType = MY_MESSAGE_TYPE_RECEIVE;
	/**
	 * Page 1 holds the newest messages and higher pages go further back. Pulling down requests the
	 * next page, and the page is set once a page loads with messages.
	 */
	private volatile int page = 1;

	public static PublicChatHallMessageFragment newInstance() {
		return newInstanceOfType(MY_MESSAGE_TYPE_RECEIVE);
	}

	public static PublicChatHallMessageFragment newSentInstance() {
		return newInstanceOfType(MY_MESSAGE_TYPE_SENT);
	}

	/**
	 * Keeps the type in the arguments Bundle, which Android restores with the fragment, rather
	 * than only in a field.
	 */
	public static PublicChatHallMessageFragment newInstanceOfType(int messageType) {
		PublicChatHallMessageFragment fragment = new PublicChatHallMessageFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_MY_MESSAGE_TYPE, messageType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up right after the base class inflates the root; a null root leaves
		// both fields unset.
		View root = super.onCreateView(inflater, container, savedInstanceState);
		if (root != null) {
			recyclerView = root.findViewById(R.id.recycler_view);
			refreshLayout = root.findViewById(R.id.swipe_refresh);
		}
		return root;
	}

	@Override
	protected void onInitArguments(Bundle arguments) {
		super.onInitArguments(arguments);
		if (arguments != null) {
			// getInt returns 0, the received type, when the key is absent from the Bundle.
			messageType = arguments.getInt(KEY_MY_MESSAGE_TYPE);
		}
	}

	@Override
	public void onFindViews() {

	}

	@Override
	public void onSetListener() {

	}

	@Override
	public void initiate() {
		//初始化会话窗口
		Container container = new Container(getActivity(), String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()), SessionTypeEnum.ChatRoom, null);

		// The Container above pairs the activity with the hall id as a chat-room session id; the
		// layout manager and adapter both take it, and the adapter's own load-more is turned off
		// below so older pages come only from pull-down.
		recyclerView.setLayoutManager(new LinearLayoutManager(container.activity));
		// A new backing list is made on each initiate and handed to the adapter, which owns it
		// from then on.
		messages = new LinkedList<>();
		adapter = new ChatRoomMessageAdapter(recyclerView, messages, container);
		recyclerView.setAdapter(adapter);
		adapter.setLoadMoreEnabled(false);
		refreshLayout.setOnRefreshListener(() -> {
			loadMoreMessages();
		});
	}

	private void loadMoreMessages() {
		if (NetworkUtil.getNetworkConnectionStatus(getContext())) {
			// Asks for page + 1 without changing page; page advances only when showMessages
			// receives a non-empty result, so a failed or empty request leaves the next pull
			// asking for the same page.
			getMvpPresenter().loadMessages(messageType, page + 1);
		} else {
			// Offline, pull-down only stops the spinner and shows no status view.
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume and reloads the first page, which replaces the rows shown.
		refreshLayout.setRefreshing(true);
		//加载消息
		if (NetworkUtil.getNetworkConnectionStatus(getContext())) {
			getMvpPresenter().loadMessages(messageType, 1);
		} else {
			refreshLayout.setRefreshing(false);
			// Offline on resume shows the full network-error status, unlike pull-down, which only
			// stops the spinner.
			showNetworkErr();
		}
	}

	@Override
	public void showMessages(List<PublicChatHallMessage> publicChatHallMessages, int page) {
		if (!ListUtils.isEmpty(publicChatHallMessages)) {
			// Recorded only for non-empty pages, so an empty older page does not move paging
			// forward.
			this.page = page;
			refreshLayout.setRefreshing(false);
			// Reverses the list in place, which also reorders the caller's list, before any
			// conversion or caching.
			Collections.reverse(publicChatHallMessages);
			List<ChatRoomMessage> messageList = new ArrayList<>();
			for (PublicChatHallMessage publicChatHallMessage : publicChatHallMessages) {
				ChatRoomMessage chatRoomMessage = convertToChatRoomMessage(publicChatHallMessage);
				if (chatRoomMessage.getAttachment() instanceof GameRespondAttachment) {//排除应答信息
					continue;
				}
				// Skipped game-respond messages never reach this point, so they are neither listed
				// nor cached in the uuid map.
				messageList.add(chatRoomMessage);
				//缓存数据
				adapter.getMessageMap().put(chatRoomMessage.getUuid(), publicChatHallMessage);
			}
			// Gets the whole reversed page, including the game-respond messages left out of
			// messageList.
			adapter.addPublicMessages(publicChatHallMessages, true, true);
			// Page 1 goes through addMessages and scrolls to the adapter's bottom position; later
			// pages are prepended and the view jumps to row 0, where the older messages now are.
			if (page == 1) {
				hideStatus();
				adapter.addMessages(messageList);
				recyclerView.scrollToPosition(adapter.getBottomPosition());
			} else {
				adapter.prependMessages(messageList);
				recyclerView.scrollToPosition(0);
			}
		} else {
			refreshLayout.setRefreshing(false);
			// An empty later page only stops the spinner; an empty first page shows the
			// no-recent-messages status.
			if (page == 1) {
				showNoData(getString(R.string.tips_no_recent_contact));
			}
		}
	}

	/**
	 * 将公聊大厅消息转换为IM聊天室消息：消息类型、消息内容、消息发送者
	 */
	private ChatRoomMessage convertToChatRoomMessage(PublicChatHallMessage publicChatHallMessage) {
		ChatRoomMessage chatRoomMessage;
		// TEXT and any unknown type become text messages whose body is the attach string; CUSTOM
		// parses attach as JSON into a CustomAttachment and branches on it.
		switch (publicChatHallMessage.getMsgType()) {
			case "TEXT":
				chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(publicChatHallMessage.getRoomId()), publicChatHallMessage.getAttach());
				break;
			case "CUSTOM":
				CustomAttachment customAttachment = JSON.parseObject(publicChatHallMessage.getAttach(), CustomAttachment.class);
				// For chat-hall customs, second value 281 rebuilds a GiftAttachment and 282 an
				// AitFriendsAttachment from the data; any other second value keeps the parsed
				// CustomAttachment as it is.
				if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_PUBLIC_CHAT_HALL) {
					switch (customAttachment.getSecond()) {
						case 281:
							GiftAttachment giftAttachment = new GiftAttachment(CustomAttachment.CUSTOM_MSG_PUBLIC_CHAT_HALL, CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT);
							giftAttachment.fromJson(customAttachment.getData());
							chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()), giftAttachment);
							break;
						case 282:
							AitFriendsAttachment aitFriendsAttachment = new AitFriendsAttachment();
							aitFriendsAttachment.fromJson(customAttachment.getData());
							chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()), aitFriendsAttachment);
							break;
						default:
							chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()), customAttachment);
							break;
					}
				} else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_IM_GAME) {
					// Each recognised first value rebuilds its own attachment subclass from the
					// data; the GameRespondAttachment built below is the type showMessages drops.
					ImGameAttachment imGameAttachment = new ImGameAttachment(CustomAttachment.CUSTOM_MSG_IM_GAME, CustomAttachment.CUSTOM_MSG_IM_REQUST_GAME);
					imGameAttachment.fromJson(customAttachment.getData());
					chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()), imGameAttachment);
				} else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_IM_TIP) {
					ImTipAttachment imTipAttachment = new ImTipAttachment(CustomAttachment.CUSTOM_MSG_IM_TIP, CustomAttachment.CUSTOM_MSG_IM_TIP_RESULT);
					imTipAttachment.fromJson(customAttachment.getData());
					chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()), imTipAttachment);
				} else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_GAME_RESPOND) {
					GameRespondAttachment gameRespondAttachment = new GameRespondAttachment(CustomAttachment.CUSTOM_MSG_IM_GAME, CustomAttachment.CUSTOM_MSG_IM_REQUST_GAME);
					gameRespondAttachment.fromJson(customAttachment.getData());
					chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()), gameRespondAttachment);
				} else {
					chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(publicChatHallMessage.getRoomId()), customAttachment);
				}
				break;
			default:
				chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(publicChatHallMessage.getRoomId()), publicChatHallMessage.getAttach());
				break;
		}
		// Sender, extension, status and direction are set after the body, the same way for every
		// branch.
		chatRoomMessage.setFromAccount(String.valueOf(publicChatHallMessage.getFromAccount()));
		String fromExtStr = publicChatHallMessage.getFromExt();
		// The sender's extension string is parsed as a JSON object and set as the message's remote
		// extension.
		chatRoomMessage.setRemoteExtension(JSON.parseObject(fromExtStr));
		chatRoomMessage.setStatus(MsgStatusEnum.success);
		// Out when the sender equals the current uid under Objects.equals, otherwise In.
		chatRoomMessage.setDirect(Objects.equals(publicChatHallMessage.getFromAccount(), AuthModel.get().getCurrentUid()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
		return chatRoomMessage;
	}

	@Override
	public void showTip(String tip) {
		// Only stops the spinner; the tip text itself is not shown.
		refreshLayout.setRefreshing(false);
	}

	@Override
	public int getRootLayoutId() {
		return R.layout.fragment_public_chat_hall_message_view;
	}
}
