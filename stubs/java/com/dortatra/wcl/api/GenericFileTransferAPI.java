// Stand-in for the COMLib SDK (not served by any registry): state events of single file transfers, followed by id.
package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.HistoryAPI.Filtered;

/**
 * Follows file transfers of the account by id, whatever conversation (or call) they belong to;
 * callbacks run on the thread that changed the transfer.
 */
public class GenericFileTransferAPI {
    /** Told of each state change of the followed transfer. */
    public interface StateChangedCallback {
        void onStateChanged(FileTransferInfo fileTransfer);
    }

    private static final String STATE_CHANGED = "genericFileTransfer.stateChanged";

    private final COMLib comLib;

    public GenericFileTransferAPI(COMLib comLib) {
        this.comLib = comLib;
    }

    public EventSubscription subscribeStateChangedEventById(StateChangedCallback callback, int fileTransferId) {
        return comLib.subscribe(STATE_CHANGED, new Filtered(callback, null, fileTransferId, 0));
    }

    /** A transfer of the account changed state: tells those following it. */
    void stateChanged(FileTransferInfo transfer) {
        for (Filtered subscriber : HistoryAPI.subscribers(comLib, STATE_CHANGED, null, transfer.getId())) {
            ((StateChangedCallback) subscriber.callback).onStateChanged(transfer);
        }
    }
}
