package com.ixvano.android.msg.chats.ui.messages;

import android.content.Context;

import com.dortatra.wcl.HistoryEntry;

import unnamed.BaseChatFragment;

/**
 * The row of a file sent with a call composer (an enriched call's picture); a click opens it in
 * the media preview from the row's screen ({@link #host}).
 */
public abstract class CallComposerFtMessage extends MessageViewHolder {

    /** The screen that opens the row's file. */
    public final BaseChatFragment host;

    public CallComposerFtMessage(Context context, BaseChatFragment chatFragment, HistoryEntry historyEntry) {
        super(context, chatFragment, historyEntry);
        host = chatFragment;
    }
}
