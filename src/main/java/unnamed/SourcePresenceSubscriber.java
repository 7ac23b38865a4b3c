/*
 * Follows one address's presence by registering a listener on a PresenceSource and forwarding only
 * the changes that match that address. subscribe always calls stop first, so at most one listener
 * stays registered, and a null uri or listener simply ends the old subscription. With initializing
 * set, the current presence is also delivered right away. Both methods are synchronized around the
 * shared registered field.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;

import java.util.Map;

/** Follows the presence of one address through a {@link PresenceSource}. */
public final class SourcePresenceSubscriber implements PresenceSubscriber {

    private final PresenceSource source;

    /** The listener registered on the source for the current subscription, or null. */
    private PresenceListener registered;

    public SourcePresenceSubscriber(PresenceSource source) {
        this.source = source;
    }

    @Override
    public synchronized void subscribe(URI uri, PresenceSubscriberListener listener, boolean initializing) {
        stop();
        if (uri == null || listener == null) {
            return;
        }
        registered = new PresenceListener() {
            @Override
            public void onPresenceChanged(@NonNull Map<URI, Pair<PresenceData, PresenceData>> changes) {
                for (Map.Entry<URI, Pair<PresenceData, PresenceData>> change : changes.entrySet()) {
                    // A change map can hold other addresses; only entries matching uri are
                    // forwarded, using the pair's second value.
                    if (URIUtils.compare(change.getKey(), uri)) {
                        listener.onPresenceChanged(new PresenceUpdate(uri, change.getValue().second));
                    }
                }
            }
        };
        source.addListener(uri, registered);
        // The current value is read after the listener is registered.
        if (initializing) {
            PresenceData current = source.getPresenceData(uri);
            if (current != null) {
                listener.onPresenceChanged(new PresenceUpdate(uri, current));
            }
        }
    }

    @Override
    public synchronized void stop() {
        if (registered != null) {
            source.removeListener(registered);
            // Clearing the field makes a second stop call do nothing.
            registered = null;
        }
    }
}
