package unnamed;

import com.dortatra.wcl.URI;

/**
 * Task that logs a chat's revoke state change and forwards it to the revoke handler's listener,
 * which must be a RevokeStatusNotifier for the cast to succeed.
 */
public final class SingleChatRevokeRunnable implements Runnable {
    public final SingleChatRevokeHandler handler;
    public final URI uri;
    public final int revokeState;

    public SingleChatRevokeRunnable(SingleChatRevokeHandler handler, URI uri, int revokeState) {
        this.handler = handler;
        this.uri = uri;
        this.revokeState = revokeState;
    }

    @Override
    public void run() {
        SingleChatRevokeHandler rh = handler;
        // The URI is turned into text only for the log; the listener receives the original URI
        // object.
        String uri = String.valueOf(this.uri);
        int retval = this.revokeState;
        AppLog.debug("SingleChatRevokeHandler", "notifyRevokeStatusChanged.runnable", "revokeState="+uri+" revokeChatState="+retval);
        ((RevokeStatusNotifier)(rh.listener)).onRevokeStatusChanged(this.uri, retval);
    }
}
