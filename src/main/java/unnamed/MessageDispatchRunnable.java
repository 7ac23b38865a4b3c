package unnamed;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.HistoryEntry;
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment;

/**
 * Hands a history entry loaded for a message row back to the row on the UI thread. Kind
 * {@link #KIND_CALL_ENTRY_LOADED}: the call entry of the clicked call message was loaded, and the
 * row's chat screen shows the details of that call (peer, direction, time) in an info dialog.
 */
public final class MessageDispatchRunnable implements Runnable {

    /** The call entry of a clicked call message was loaded. */
    public static final int KIND_CALL_ENTRY_LOADED = 3;

    public final int kind;
    public final MessageBaseFragment host;
    public final HistoryEntry entry;

    public MessageDispatchRunnable(int kind, MessageBaseFragment host, HistoryEntry entry) {
        this.kind = kind;
        this.host = host;
        this.entry = entry;
    }

    @Override
    public void run() {
        switch (kind) {
            case KIND_CALL_ENTRY_LOADED:
                showCallDetails();
                break;
            default:
                AppLog.debug(host.logTag, "MessageDispatchRunnable.run", "unknown kind=" + kind);
                break;
        }
    }

    /** Shows the peer, direction and time of the loaded call entry on the row's chat screen. */
    private void showCallDetails() {
        Object content = HistoryEntryUtils.getContent(entry);
        StringBuilder details = new StringBuilder();
        if (content instanceof Call) {
            Call call = (Call) content;
            details.append(call.getPeer()).append('\n')
                    .append(call.getMissed() ? "missed" : call.getIncoming() ? "incoming" : "outgoing")
                    .append('\n');
        } else {
            details.append(entry.getURI()).append('\n');
        }
        details.append(entry.getHistoryTimestamp());
        host.chatFragment.showInfoDialog("com.ixvano.android.msg.CALL_ENTRY_INFO", details.toString());
    }
}
