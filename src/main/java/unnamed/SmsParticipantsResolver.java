/*
 * Forwards the participants it receives, together with itself, to an SMS resolve callback, while
 * resolving its own stored list under the SMS schema; failures pass straight to the wrapped
 * callback.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Resolves the given participants with the SMS schema and forwards failures to the callback.
 */
public final class SmsParticipantsResolver implements UriResolver.Listener {
    public final List listeners;
    public final int flag;
    public final UriResolver.Listener callback;

    public SmsParticipantsResolver(ArrayList list, UriResolver.BaseListener callback) {
        this.listeners = list;
        // Always -1; it is passed unchanged to UriResolver.resolve.
        this.flag = -1;
        this.callback = callback;
    }

    @Override
    public final void onResolved(HashSet participants) {
        final SmsResolveCallback resolveCallback = new SmsResolveCallback(this, participants);
        // Copying into a HashSet drops duplicate entries from the stored list.
        UriResolver.resolve(new HashSet<>(this.listeners), this.flag, URI.Schema.SCHEMA_SMS, resolveCallback);
    }

    @Override
    public final void onFailed() {
        this.callback.onFailed();
    }
}
