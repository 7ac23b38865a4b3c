package com.ixvano.android.msg.chats.ui.messages;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.HistoryEntry;

import unnamed.BaseChatFragment;

/** A message row of a chat's list whose clicks act on its chat screen ({@link #chatFragment}). */
public abstract class MessageViewHolder extends MessageBaseFragment<ViewDataBinding> {

    public MessageViewHolder(Context context, BaseChatFragment chatFragment, HistoryEntry historyEntry) {
        super(context, chatFragment, historyEntry);
    }
}
