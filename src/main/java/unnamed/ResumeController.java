package unnamed;

import com.dortatra.wcl.URI;
import com.ixvano.android.msg.capabilities.CapabilitiesManager;

/**
 * Brings a chat's knowledge of its peer's capabilities up to date when the chat comes to the
 * front ({@link #start}): it follows the capability updates of the peer and, unless asked to only
 * follow them ({@link ResumeAction#RESUME_ACTION_SUBSCRIBE_ONLY}), fetches them again. The
 * {@link #listener} is told of each answer until {@link #cancel}.
 */
public final class ResumeController implements CapabilityCallback {

    /** What {@link #start} does. */
    public enum ResumeAction {
        /** Follows the peer's capabilities and fetches them again. */
        RESUME_ACTION_DEFAULT,
        /** Only follows the peer's capabilities. */
        RESUME_ACTION_SUBSCRIBE_ONLY
    }

    /** Told of the capabilities; null once the screen's view is gone. */
    public volatile ResumeControllerListener listener;

    /** The peer followed now, or null. */
    private URI uri;

    public ResumeController(ResumeControllerListener listener) {
        this.listener = listener;
    }

    /** Follows the capabilities of {@code peer} and, for the default action, fetches them. */
    public synchronized void start(URI peer, ResumeAction action) {
        cancel();
        if (peer == null) {
            return;
        }
        uri = peer;
        CapabilitiesManager.getInstance().subscribe(peer, this);
        if (action == ResumeAction.RESUME_ACTION_DEFAULT) {
            CapabilitiesManager.getInstance().fetchCapabilities(peer, this, false);
        }
    }

    /** Stops following the peer; answers still on their way are no longer passed on. */
    public synchronized void cancel() {
        if (uri != null) {
            CapabilitiesManager.getInstance().unsubscribe(uri, this);
            uri = null;
        }
    }

    @Override
    public void onCapabilitiesUpdate(URI peer, boolean isNetworkFetch) {
        ResumeControllerListener current = listener;
        URI followed;
        synchronized (this) {
            followed = uri;
        }
        if (current == null || peer == null || followed == null
                || !com.dortatra.wcl.URIUtils.compare(peer, followed)) {
            return;
        }
        current.onCapabilitiesChanged(peer, CapabilitiesManager.getInstance().getCapabilities(peer) != null);
    }
}
