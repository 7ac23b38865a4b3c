/*
 * Gives callers a presence source only while the presence feature flag is on and the presence
 * manager also implements PresenceListenerRegistry; otherwise callers get null. The returned
 * source keeps no state and forwards each call to that registry.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.presence.PresenceManager;

/** Gives the app's presence source: the presence manager, while presence is enabled. */
public final class PresenceSources {

    private PresenceSources() {
    }

    /** The presence source, or null when presence is not enabled. */
    @Nullable
    public static PresenceSource getDefault() {
        // The flag is checked first, so the manager is not looked up while presence is disabled.
        if (!FeatureFlags.isPresenceEnabled()) {
            return null;
        }
        PresenceManager manager = PresenceManager.getInstance();
        // The instanceof test is also false for a null manager, which then yields null.
        if (!(manager instanceof PresenceListenerRegistry)) {
            return null;
        }
        PresenceListenerRegistry registry = (PresenceListenerRegistry) manager;
        // Each call builds a new adapter, but listeners live in the registry, so a listener added
        // through one adapter can be removed through another.
        return new PresenceSource() {
            @Override
            public void addListener(URI uri, PresenceListener listener) {
                registry.addListener(uri, listener);
            }

            @Override
            public void removeListener(PresenceListener listener) {
                registry.removeListener(listener);
            }

            @Override
            public PresenceData getPresenceData(URI uri) {
                return registry.getPresenceData(uri);
            }
        };
    }
}
