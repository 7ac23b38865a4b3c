package com.ixvano.android.msg.chats.ui.messages;

import android.content.Context;

import com.dortatra.wcl.HistoryEntry;

import unnamed.BaseChatFragment;

/** The row of a media message (audio, video) that plays from a start time ({@link #startTime}). */
public abstract class MediaMessageViewHolder extends MessageViewHolder {

    public MediaMessageViewHolder(Context context, BaseChatFragment chatFragment, HistoryEntry historyEntry) {
        super(context, chatFragment, historyEntry);
    }
}
