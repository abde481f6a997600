/*
 * Builds, once at class load, an unmodifiable list of emojicons that pairs each entry of EMOJIS
 * with a code. It hands out that same list either directly or wrapped in a group entity named
 * emoji.
 */
package com.garbebex.sharkey.main.emoji;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emojis offered in group chat, each under the code that stands for it in messages.
 */
public class EmojiProvider {

    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83C\uDFC3"};

    private static final EmojiProvider instance = new EmojiProvider();

    private final List<EaseEmojicon> emojicons;

    private EmojiProvider() {
        List<EaseEmojicon> list = new ArrayList<EaseEmojicon>();
        for (int i = 0; i < EMOJIS.length; i++) {
            // Codes follow array order: index 0 gets em_1000 and index 9 gets em_1009. Appending
            // entries keeps the earlier codes.
            list.add(new EaseEmojicon("em_" + (1000 + i), EMOJIS[i]));
        }
        emojicons = Collections.unmodifiableList(list);
    }

    public static EmojiProvider getInstance() {
        return instance;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojicons;
    }

    public static EaseEmojiconGroupEntity getEmojiconGroup() {
        return new EaseEmojiconGroupEntity("emoji", instance.emojicons);
    }
}
