package unnamed;

import com.dortatra.wcl.URI;

/**
 * Told of a peer's capabilities by the capabilities manager (see
 * {@link com.ixvano.android.msg.capabilities.CapabilitiesManager}): the answer to a fetch, or an
 * update of a peer it subscribed to. {@link #onCapabilitiesFetched} is the entry point; by default
 * it passes the answer on to the other forms, so a callback overrides the form it uses. The
 * boolean says whether the capabilities came from the network (false: a local update of the
 * cached ones).
 */
public interface CapabilityCallback {
    default void onCapabilitiesFetched(URI uri, Boolean isNetworkFetch) {
        boolean fromNetwork = Boolean.TRUE.equals(isNetworkFetch);
        onResult(uri, fromNetwork);
        onCapabilitiesUpdate(uri, fromNetwork);
        onCapabilitiesUpdated(uri, fromNetwork);
    }

    default void onResult(URI uri, boolean isNetworkFetch) {
    }

    default void onCapabilitiesUpdate(URI uri, boolean isNetworkFetch) {
    }

    default void onCapabilitiesUpdated(URI uri, boolean isNetworkFetch) {
    }
}
