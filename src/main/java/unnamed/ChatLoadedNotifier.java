/*
 * Prepares a loaded chat list and passes it to the load callback.
 */
package unnamed;

import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

/*
 * Notifies the callback that chats have finished loading
 */
public final class ChatLoadedNotifier implements Runnable {
    public final HistoryEntriesListener chatSession;
    public final boolean reloadRequired;
    public final List chats;
    public final HistoryAPI.ChatLoadedCallback callback;

    public ChatLoadedNotifier(HistoryEntriesListener chatSession, List chats, ChatLoadedHandler listener) {
        this.chatSession = chatSession;
        this.chats = chats;
        this.callback = listener;
        // The only constructor sets this flag to true, so run always calls prepareChats on the
        // list before the callback gets it.
        this.reloadRequired = true;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HistoryEntriesListener chatSession = this.chatSession;
        boolean reloadRequired = this.reloadRequired;
        List chats = this.chats;
        if (reloadRequired) {
            chatSession.getClass();
            // prepareChats is static and works on the same list object that is handed to the
            // callback.
            HistoryEntriesListener.prepareChats(chats);
        } else {
            chatSession.getClass();
        }
        this.callback.onChatLoaded(chats);
    }
}
