package com.ixvano.android.msg.chats.ui.messages;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.HistoryEntry;

import unnamed.BaseChatFragment;
import unnamed.ChatMessagesAdapter;
import unnamed.MessageListState;

/** A message row of a chat's list whose clicks act on its chat screen ({@link #chatFragment}). */
public abstract class MessageViewHolder extends MessageBaseFragment<ViewDataBinding> {

    public MessageViewHolder(Context context, BaseChatFragment chatFragment, HistoryEntry historyEntry) {
        super(context, chatFragment, historyEntry);
    }

    /** Where the row is bound in the list; null while it is not bound. */
    public MessageListState chat;

    /** Where the row's media starts playing. */
    public int startTime;

    @Override
    public void onBind(ViewDataBinding binding, int position) {
        super.onBind(binding, position);
        chat = new MessageListState(position);
    }

    /** The start time of the row bound at {@code position} changed: the list draws that row again. */
    public void updateStartTime(int position, int startTime) {
        this.startTime = startTime;
        ChatMessagesAdapter adapter = getChatAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }
}
