package unnamed;

import com.dortatra.wcl.URI;

/**
 * Runs on the UI thread when the name of a one-to-one chat's peer changed
 * ({@link SingleChatFragment#refreshChatIfChanged}): the peer is taken over and the title,
 * subtitle and avatar are shown again. {@code kind} tells the caller apart.
 */
public final class SingleChatPeerChangedRunnable implements Runnable {

    public final int kind;
    private final SingleChatFragment fragment;
    private final URI peer;

    public SingleChatPeerChangedRunnable(int kind, SingleChatFragment fragment, URI peer) {
        this.kind = kind;
        this.fragment = fragment;
        this.peer = peer;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        if (peer != null && com.dortatra.wcl.URIUtils.compare(peer, fragment.contactUri)) {
            fragment.contactUri = peer;
        }
        fragment.updateTitle();
        fragment.updateSubtitle();
        fragment.loadAvatar();
    }
}
