package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;

/**
 * A file transfer was started from a chat media screen; {@link #KIND_ADD} (0) loads its entry into
 * the grid unless it is shown already.
 */
public final class FileTransferAddedTask implements Runnable {
    public static final int KIND_ADD = 0;
    /** The history type of file transfer entries. */
    public static final int TYPE_FILE_TRANSFER = 2;

    public final int kind;
    public final BaseChatMediaExchangeFragment fragment;
    public final FileTransferInfo info;

    public FileTransferAddedTask(int kind, @NonNull BaseChatMediaExchangeFragment fragment, @NonNull FileTransferInfo info) {
        this.kind = kind;
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        if (kind != KIND_ADD || fragment.adapter == null) {
            return;
        }
        HistoryID id = new HistoryID(TYPE_FILE_TRANSFER, info.getId());
        if (fragment.adapter.getItem(id) == null) {
            fragment.loadChatbotEntry(id);
        }
    }
}
