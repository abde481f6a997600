// Stand-in for the Easemob easeui library, which no registry serves: EaseEmojiconMenu, a row of
// emoji buttons; tapping one appends it to the chat input.
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

public class EaseEmojiconMenu extends LinearLayout {
    private final EditText input;

    public EaseEmojiconMenu(Context context, EditText input) {
        super(context);
        this.input = input;
        setOrientation(HORIZONTAL);
    }

    public void addEmojiconGroup(EaseEmojiconGroupEntity group) {
        for (final EaseEmojicon emojicon : group.getEmojiconList()) {
            TextView button = new TextView(getContext());
            button.setText(emojicon.getEmojiText());
            button.setPadding(12, 12, 12, 12);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    input.append(emojicon.getEmojiText());
                }
            });
            addView(button);
        }
    }
}
