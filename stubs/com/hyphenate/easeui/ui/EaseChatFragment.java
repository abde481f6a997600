// Stand-in for the Easemob easeui library, which no registry serves: EaseChatFragment, a plain
// chat screen (message list, emoji row, input and send button) over the stand-in EMClient.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its views in code, with a plain TextView for the title bar and a plain ListView for
 * messages, unlike easeui, which inflates its own chat layout with an EaseTitleBar and chat rows
 * with avatars and bubbles.
 */
public class EaseChatFragment extends Fragment {

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected int chatType;
    protected String toChatUsername;
    protected EaseChatInputMenu inputMenu;
    protected EaseChatMessageList messageList;
    /**
     * Of the helper's callbacks, this stub calls only onSetMessageAttributes, just before each
     * send. easeui also calls the avatar and bubble click callbacks from its message list and
     * takes custom rows from onSetCustomChatRowProvider; none of that happens here.
     */
    private EaseChatFragmentHelper chatFragmentHelper;
    private LinearLayout root;
    private View titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
        root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        setUpView();
        return root;
    }

    protected void setUpView() {
        titleBar = new android.widget.TextView(getActivity());
        ((android.widget.TextView) titleBar).setText(toChatUsername);
        root.addView(titleBar);
        messageList = new EaseChatMessageList(new ListView(getActivity()));
        root.addView(messageList.listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = new EaseChatInputMenu();
        root.addView(inputMenu.emojiconMenu);
        root.addView(inputMenu.primaryMenu.row);
        messageList.refresh();
    }

    public void setChatFragmentListener(EaseChatFragmentHelper helper) {
        this.chatFragmentHelper = helper;
    }

    protected void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    protected void sendTextMessage(String content, EditText editText) {
        editText.setText("");
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refresh();
    }

    /**
     * Puts "@username " into the input and remembers the user as mentioned.
     */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        EaseAtMessageHelper.get().addAtUser(username);
        inputMenu.primaryMenu.editText.append((autoAddAtSymbol ? "@" : "") + username + " ");
    }

    public class EaseChatMessageList {
        final ListView listView;
        private final List<String> lines = new ArrayList<String>();
        private final ArrayAdapter<String> adapter;

        EaseChatMessageList(ListView listView) {
            this.listView = listView;
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines);
            listView.setAdapter(adapter);
        }

        public void refresh() {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    lines.clear();
                    for (EMMessage message : EMClient.getInstance().chatManager().getConversation(toChatUsername)) {
                        // Each message shows as one line of sender and text, whatever its type,
                        // where easeui picks a chat row per message type.
                        lines.add(message.getFrom() + ": " + message.getText());
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public class EaseChatInputMenu {
        final EaseChatPrimaryMenu primaryMenu = new EaseChatPrimaryMenu();
        final EaseEmojiconMenu emojiconMenu = new EaseEmojiconMenu(getActivity(), primaryMenu.editText);

        public View getEmojiconMenu() {
            return emojiconMenu;
        }

        public EaseChatPrimaryMenu getPrimaryMenu() {
            return primaryMenu;
        }
    }

    public class EaseChatPrimaryMenu {
        final LinearLayout row = new LinearLayout(getActivity());
        final EditText editText = new EditText(getActivity());

        EaseChatPrimaryMenu() {
            Button send = new Button(getActivity());
            send.setText(android.R.string.ok);
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = editText.getText().toString();
                    if (content.length() > 0) {
                        sendTextMessage(content, editText);
                    }
                }
            });
            row.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(send);
        }

        public EditText getEditText() {
            return editText;
        }
    }
}
