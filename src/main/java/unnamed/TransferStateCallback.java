/*
 * Waits for the picture of an enriched call to finish transferring, then loads it from the file
 * store into the overlay image view on the main thread and logs which call peer it belongs to.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.ixvano.android.msg.components.OverlayImageView;

/**
 * Waits for the picture an enriched call carries to be transferred, then shows it in [view] (on
 * the UI thread).
 */
public final class TransferStateCallback implements GenericFileTransferAPI.StateChangedCallback {
    private final CallPeerState state;
    private final OverlayImageView view;

    public TransferStateCallback(CallPeerState state, OverlayImageView view) {
        this.state = state;
        this.view = view;
    }

    @Override
    public void onStateChanged(FileTransferInfo fileTransfer) {
        // A null transfer and every state except transferred are ignored, so progress callbacks do
        // nothing.
        if (fileTransfer == null || fileTransfer.getState() != FileTransferInfo.State.FT_STATE_TRANSFERRED) {
            return;
        }
        final String path = FileStore.fullpath(fileTransfer.getFilePath());
        // Posting to the main looper keeps the view update on the UI thread, whichever thread
        // delivers the callback.
        new Handler(Looper.getMainLooper()).post(() -> EnrichedCallUtils.loadEnrichedCallPhoto(view, path, null));
        AppLog.debug("EnrichedCallUtils", "onStateChanged", "picture of " + state + " transferred");
    }
}
