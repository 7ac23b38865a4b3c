package unnamed;

import android.content.Context;

import com.dortatra.wcl.HistoryEntry;
import com.ixvano.android.msg.chats.ui.messages.MessageViewHolder;

/** The row of a vCard message; a chatbot's card opens the chatbot's chat ({@link ClickHandler5}). */
public abstract class VCardMessageFragment extends MessageViewHolder {

    public VCardMessageFragment(Context context, BaseChatFragment chatFragment, HistoryEntry historyEntry) {
        super(context, chatFragment, historyEntry);
    }
}
