package com.ixvano.android.msg.chats.ui.messages;

import unnamed.ChatMessage;

/** A row of a chat's message list that can be drawn again after its message changed. */
public interface MessageCell {
    /** Draws the row again for [message], its message in its new state. */
    void bindMessage(ChatMessage message);
}
