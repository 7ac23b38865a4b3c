package unnamed;

import com.dortatra.wcl.FileTransferInfo;

/**
 * Runs on the UI thread when a file transfer or shared location of a one-to-one chat changed:
 * the transfers shown in the chat are redrawn. {@code kind} tells the event apart (2 a file
 * transfer, 16384 a location).
 */
public final class SingleChatFileTransferRunnable implements Runnable {

    private final SingleChatFragment fragment;
    public final int kind;
    public final FileTransferInfo info;

    public SingleChatFileTransferRunnable(SingleChatFragment fragment, int kind, FileTransferInfo info) {
        this.fragment = fragment;
        this.kind = kind;
        this.info = info;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.updateFileTransferView();
        }
    }
}
