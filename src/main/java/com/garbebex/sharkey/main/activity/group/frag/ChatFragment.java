/*
 * Chat screen built on the chat library's base fragment, used for group or single chats. Its
 * arguments supply the group id, the user's nickname in the group and an admin flag. These feed
 * the attributes on outgoing messages and the @-member picker. Typing "@" in a group chat opens
 * PickAtUserActivity, and the chosen username comes back through onActivityResult into the input
 * box. Text with @-mentions goes through sendGroupTextMessage to attach receiver ids; every send
 * then ends in sendMessageWithLogin. That method sends at once when a stored flag says the chat
 * server login exists, and otherwise logs in first and sends in the login callback.
 */
package com.garbebex.sharkey.main.activity.group.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.util.EMLog;
import com.umeng.analytics.MobclickAgent;
import com.garbebex.sharkey.confmanager.login.EasemobIsloginConf;
import com.garbebex.sharkey.db.repository.UserRepository;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.emoji.EmojiProvider;
import com.garbebex.sharkey.main.activity.group.PickAtUserActivity;
import com.garbebex.sharkey.main.utils.PasswordUtil;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkeyII.R;

import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatFragment extends EaseChatFragment implements
		EaseChatFragment.EaseChatFragmentHelper {
	
	private String groupId;

	private String nickName;
	/**
	 * Static, so it holds the flag from the most recently created instance, and
	 * isCurrentUserGroupAdmin reads it without needing an instance.
	 */
	private static String isGroupAdmin;
	
	private static final Logger LOG = LoggerFactory.getLogger(ChatFragment.class
			.getSimpleName());
	
	/**
	 * Request code that onActivityResult matches to recognise the member picker's result.
	 */
	private static final int REQUEST_PICK_AT_USER = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fills the argument fields before the base fragment builds its views, so later setup and
		// sending can use them.
		initArguments();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChatFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChatFragment");
	}
	
	//初始化数据
	private void initArguments() {
		// A fragment created without an arguments bundle throws a NullPointerException here; a
		// missing key only leaves its field null.
		Bundle bundle = getArguments();
		groupId = bundle.getString("groupId");
		nickName = bundle.getString("CurUsergroupNickName");
		isGroupAdmin = bundle.getString("CurUserIsGroupAdmin");
	}
	
	public static boolean isCurrentUserGroupAdmin() {
        // Only the exact string "1" counts as admin; null or any other value gives false.
        return "1".equals(isGroupAdmin);
    }

	@Override
	protected void setUpView() {
		// Registers this fragment as the base fragment's helper, so it calls back into
		// onSetMessageAttributes and the other overrides below.
		setChatFragmentListener(this);
		super.setUpView();
		hideTitleBar();  //隐藏聊天窗口的自带标题栏
		EaseEmojiconMenu emojiconMenu = (EaseEmojiconMenu) inputMenu.getEmojiconMenu();
		emojiconMenu.addEmojiconGroup(EmojiProvider.getEmojiconGroup());
		if(chatType == EaseConstant.CHATTYPE_GROUP){
			inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// count == 1 means exactly one character was inserted at start. For example,
					// typing '@' after "hi " gives start 3, count 1 and s.charAt(3) == '@', which
					// opens the picker. Pasting text that contains '@' gives count > 1 and does
					// not open it.
					if(count == 1 && "@".equals(String.valueOf(s.charAt(start)))){
						startActivityForResult(new Intent(getActivity(), PickAtUserActivity.class)
						.putExtra("groupId", groupId).putExtra("CurUserIsGroupAdmin", isGroupAdmin), REQUEST_PICK_AT_USER);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	/**
	 * 设置发送消息的扩展属性 例如头像，昵称，用户id
	 */
	@Override
	public void onSetMessageAttributes(EMMessage message) {
		// Called for each outgoing message to tag it with sender details: an avatar attribute
		// filled from the repository's user name, the group nickname, the user id and the group
		// id.
		UserRepository userrepository = new UserRepository();
		message.setAttribute("WatchdataAvatarUrl", userrepository.getUserName());
		message.setAttribute("WatchdataNickName", nickName);
		message.setAttribute("WatchdataSendUserID", UserManager.getUserId());
		message.setAttribute("WatchdataGroupID", groupId);
	}

	@Override
	protected void sendTextMessage(String content, EditText editText) {
		// A message that mentions a member takes the @ path so receiver ids get attached; anything
		// else is sent as plain text to the current conversation.
		if(EaseAtMessageHelper.get().containsAtUsername(content)){
			sendGroupTextMessage(content, editText);
		}else{
			EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
			sendMessageWithLogin(message, editText);
		}
	}
	
	/**
	 * 先检测是否已经登录环信
	 * @param message
	 */
	private void sendMessageWithLogin(final EMMessage message, final EditText editText) {
		
		EasemobIsloginConf easemobIsloginConf = new EasemobIsloginConf();
		easemobIsloginConf.load();
		// The stored flag decides between sending at once and logging in first; the cast unboxes
		// it to a Boolean.
		boolean blogin = (Boolean) easemobIsloginConf.getValue();
		if(blogin){
			if (editText!=null) {
				// On this branch the input is cleared right away; the login branch clears it
				// later, inside the callback.
				editText.setText("");
			}
			sendMessage(message);
			LOG.debug("easemob 环信登录信息  ======= 已经登录");
		}else{
			String username = UserManager.getUserId();     //获取用户账号
			String password = PasswordUtil.getLoginPassword();   //获取用户登录密码
			LOG.debug("easemob 环信登录信息：" + username);
			// Logs in with the stored user id and login password; the message is sent only after
			// login succeeds, and on failure it is not sent.
			EMClient.getInstance().login(username, password, new EMCallBack() {
				@Override
				public void onSuccess() {
					// Groups and conversations are loaded into the client before sending, and the
					// flag is saved so the next send skips login.
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
					LOG.debug("easemob登录环信聊天服务器成功"
							+ EMClient.getInstance().getCurrentUser().toString());

					// 记录已登录环信
					EasemobIsloginConf easemobIsloginConf = new EasemobIsloginConf();
					easemobIsloginConf.setValue(true);
					easemobIsloginConf.save();
					
					sendMessage(message);
					messageList.refresh();
					
					if (editText!=null) {
						// The text change is posted to the view's thread instead of being set
						// directly from the login callback.
						editText.post(new Runnable() {
						@Override
						public void run() {
							editText.setText("");
						}});
					}
					
				}

				@Override
				public void onProgress(int progress, String status) {}

				@Override
				public void onError(int code, String error) {
					LOG.debug("easemob登录环信聊天服务器失败！ " + error);
					//中文提示没有连接上环信聊天服务器
					final String prompt = getString(R.string.account_prompt_info22);
					// The prompt is read while still in the callback, and the toast is posted to
					// the main looper so it shows on the UI thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AppContext.getContext(), prompt,
									Toast.LENGTH_SHORT).show();
						}});
				}
			});
		}
	}
	

	
	/**
	 * 发送“@”相关的消息
	 * @param content
	 */
    protected void sendGroupTextMessage(String content, EditText editText) {
        if (chatType != EaseConstant.CHATTYPE_GROUP) {
            EMLog.e("EaseChatFragment", "only support group chat message");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        
        //设置@相关属性
        if(EaseAtMessageHelper.get().containsAtAll(content)){  //是否包含了@所有人
        	if(isCurrentUserGroupAdmin()){
        		JSONArray jsArray = new JSONArray();
                jsArray.put("ALL");
                message.setAttribute("WatchdataReceiveUserID",
                        jsArray);
        	}else{
        		LOG.debug("easemob 不是群主却@所有人，非法操作");
        	}
        }else{
            // Receiver ids are the usernames parsed from the @-mentions in the content; content
            // naming two members gives a two-entry JSON array.
            JSONArray jsArray = EaseAtMessageHelper.get().atListToJsonArray(EaseAtMessageHelper.get().getAtMessageUsernames(content));
            message.setAttribute("WatchdataReceiveUserID",
                    jsArray);
        }
        
        sendMessageWithLogin(message, editText);
    }
    

	/**
	 * 以下方法都暂时不需要使用
	 */
	@Override
	public void onEnterToChatDetails() {
	}

	@Override
	public void onAvatarClick(String username) {
	}

	@Override
	public boolean onMessageBubbleClick(EMMessage message) {
		// Returning false leaves bubble clicks to the base fragment.
		return false;
	}

	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		// null means no custom chat row types are added.
		return null;
	}

	@Override
	public void onAvatarLongClick(String username) {
	}

	@Override
	public void onMessageBubbleLongClick(EMMessage message) {
	}

	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful pick that carries data puts the chosen username into the input as a
		// mention.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_AT_USER:
				if (data != null) {
					String username = data.getStringExtra("username");  //“@”某个群成员
					inputAtUsername(username, false);
				}
				break;
		}
		}
	}

}
