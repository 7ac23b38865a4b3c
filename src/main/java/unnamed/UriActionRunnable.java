/*
 * Runs one of two fragment actions chosen at construction: with startChat set it starts a chat
 * with the stored URI, otherwise it refreshes the fragment's UI state and ignores the URI.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class UriActionRunnable implements Runnable {
    public final CallsDialerFragment fragment;
    public final boolean startChat;
    public final URI uri;

    public UriActionRunnable(CallsDialerFragment fragment, final boolean startChat, final URI uri){
        this.fragment = fragment;
        this.startChat = startChat;
        this.uri = uri;
    }

    @Override
    public final void run() {
        if(!startChat){
            fragment.refreshUiState();
            return;
        }
        fragment.startChatAction(uri);
    }
}
