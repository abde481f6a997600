// Stand-in for the Easemob easeui library, which no registry serves: EaseCustomChatRowProvider.
package com.hyphenate.easeui.widget.chatrow;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);
}
