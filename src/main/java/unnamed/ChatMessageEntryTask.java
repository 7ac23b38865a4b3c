/*
 * Builds a chat message entry from the first history entry in a list and hands it to a fragment's
 * presenter when run. The entry gets that history entry's id and timestamp, a one-element contact
 * list holding the stored URI, and the text of the ChatMessage carried inside the history entry.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessageEntryTask implements Runnable {
    public final List entries;
    public final URI uri;
	public final BroadcastRevokeEntriesFragment source;

	public ChatMessageEntryTask(BroadcastRevokeEntriesFragment source, List entries, URI uri) {
		this.source = source;
		this.entries = entries;
		this.uri = uri;
	}

	@Override
	public final void run() {

        ChatPresenter presenter = this.source;
        presenter.getClass();
        // Only element 0 is read, so an empty list makes get throw and later elements are ignored.
        // The casts below require that element to be a HistoryEntryData whose data is a
        // ChatMessage.
        HistoryEntry historyEntry = (HistoryEntry) entries.get(0);
        ArrayList contactDatas = ListUtils.singletonList(this.uri);
        HistoryEntryData historyEntryData = (HistoryEntryData) historyEntry;
        ChatMessage chatMessage = (ChatMessage) historyEntryData.getData();
        String content = chatMessage.getContent();
        ChatMessageEntry chatMessageEntry = new ChatMessageEntry<>(historyEntry.getHistoryId(), contactDatas, historyEntry.getHistoryTimestamp());
        chatMessageEntry.content = content;
        presenter.addEntry(chatMessageEntry);
    }

}
