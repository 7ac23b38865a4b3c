package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

/**
 * Shows on the delivery info screen how far a file transfer got to a participant, on the UI
 * thread ([kind] 2: a file of a group chat or of a broadcast).
 */
public final class MultiArgRunnable implements Runnable {

    public final GroupChatDeliveryInfoFragment fragment;
    public final URI uri;
    public final int kind;
    public final FileTransferInfo.ParticipantState state;

    public MultiArgRunnable(GroupChatDeliveryInfoFragment fragment, URI uri, int kind, FileTransferInfo.ParticipantState state) {
        this.fragment = fragment;
        this.uri = uri;
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void run() {
        if (fragment.adapter == null) {
            return;
        }
        fragment.updateFileTransferDeliveryInfo(uri, fragment.getGroupChatType(), state);
        fragment.showEmptyState(fragment.adapter.items.isEmpty());
    }
}
