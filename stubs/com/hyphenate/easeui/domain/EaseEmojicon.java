// Stand-in for the Easemob easeui library, which no registry serves: EaseEmojicon, an emoji with
// the code that stands for it in message text.
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
    private final String identityCode;
    private final String emojiText;

    public EaseEmojicon(String identityCode, String emojiText) {
        this.identityCode = identityCode;
        this.emojiText = emojiText;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public String getEmojiText() {
        return emojiText;
    }
}
