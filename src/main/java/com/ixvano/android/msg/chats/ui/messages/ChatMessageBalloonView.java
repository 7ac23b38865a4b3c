package com.ixvano.android.msg.chats.ui.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The balloon that wraps the content of a chat message (the "ll_message_wrapper" view of the
 * message layouts). It lays its children out like a {@link LinearLayout}; the balloon art comes
 * from the background that the layout or the message style sets.
 */
public class ChatMessageBalloonView extends LinearLayout {

    public ChatMessageBalloonView(@NonNull Context context) {
        super(context);
    }

    public ChatMessageBalloonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMessageBalloonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
