package unnamed;

import com.dortatra.wcl.URI;

import java.util.HashSet;
import java.util.Set;

/**
 * Resolves the participants of a send (phone numbers, contacts) into the URIs that a message or a
 * location is sent to; the result comes to a {@link Listener}.
 */
public final class UriResolver {

    private UriResolver() {
    }

    /** Told the URIs the participants resolved to, or that they could not be resolved. */
    public interface Listener {
        /** The participants resolved to these URIs. */
        void onResolved(HashSet participants);

        /** The participants could not be resolved. */
        void onFailed();
    }

    /** A {@link Listener} that only logs a failure; implementers handle the resolved URIs. */
    public abstract static class BaseListener implements Listener {
        @Override
        public void onFailed() {
            AppLog.warning("UriResolver", "onFailed", "Participants could not be resolved");
        }
    }

    /**
     * Resolves {@code participants} (URIs, or addresses as text) into URIs of {@code schema}
     * ({@link ContactUtils#withSchema}: phone numbers take the schema, other addresses stay as
     * they are), on SIM slot {@code simSlot} (-1: none). The URIs go to {@code listener}, or
     * {@link Listener#onFailed()} when no participant is a valid address.
     */
    public static void resolve(Set participants, int simSlot, URI.Schema schema, Listener listener) {
        HashSet<URI> resolved = new HashSet<>();
        if (participants != null) {
            for (Object participant : participants) {
                URI uri = participant instanceof URI ? (URI) participant
                        : participant instanceof CharSequence ? new URI.Builder(participant.toString(), null).build()
                        : null;
                if (uri == null || !uri.isValid()) {
                    AppLog.warning("UriResolver", "resolve", "Invalid participant: " + participant);
                    continue;
                }
                resolved.add(URI.Builder.setSlotParameter(ContactUtils.withSchema(uri, schema), simSlot));
            }
        }
        if (resolved.isEmpty()) {
            listener.onFailed();
        } else {
            listener.onResolved(resolved);
        }
    }
}

