package com.ixvano.android.msg.chats.ui.messages;

import android.content.Context;

import com.dortatra.wcl.HistoryEntry;

import unnamed.BaseChatFragment;

/** The row of a location message; a click opens the place ({@link unnamed.LocationClickListener}). */
public abstract class LocationMessageViewHolder extends MessageViewHolder {

    public LocationMessageViewHolder(Context context, BaseChatFragment chatFragment, HistoryEntry historyEntry) {
        super(context, chatFragment, historyEntry);
    }
}
