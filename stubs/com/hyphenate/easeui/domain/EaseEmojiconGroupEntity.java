// Stand-in for the Easemob easeui library, which no registry serves: a named group of emojis.
package com.hyphenate.easeui.domain;

import java.util.List;

public class EaseEmojiconGroupEntity {
    private final String name;
    private final List<EaseEmojicon> emojiconList;

    public EaseEmojiconGroupEntity(String name, List<EaseEmojicon> emojiconList) {
        this.name = name;
        this.emojiconList = emojiconList;
    }

    public String getName() {
        return name;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }
}
