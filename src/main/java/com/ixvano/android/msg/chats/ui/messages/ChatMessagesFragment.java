package com.ixvano.android.msg.chats.ui.messages;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.HistoryEntry;

import unnamed.BaseChatFragment;
import unnamed.ChatMessagesAdapter;
import unnamed.MessageListState;

/**
 * A message row of a chat's list that shows the progress of its file transfer: it keeps where it
 * is bound in the list ({@link #listState}) and the progress it shows ({@link #transferProgress}).
 */
public abstract class ChatMessagesFragment extends MessageBaseFragment<ViewDataBinding> {

    /** Where the row is bound in the list; null while it is not bound. */
    public MessageListState listState;

    /** The progress of the transfer the row shows. */
    public int transferProgress;

    public ChatMessagesFragment(Context context, BaseChatFragment chatFragment, HistoryEntry historyEntry) {
        super(context, chatFragment, historyEntry);
    }

    @Override
    public void onBind(ViewDataBinding binding, int position) {
        super.onBind(binding, position);
        listState = new MessageListState(position);
    }

    /** Shows {@code progress} on the row bound at {@code position}: the list draws that row again. */
    public void updateProgress(int position, int progress) {
        transferProgress = progress;
        ChatMessagesAdapter adapter = getChatAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }
}
