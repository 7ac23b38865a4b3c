package unnamed;

import java.util.HashSet;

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
            Logger3.warning("UriResolver", "onFailed", "Participants could not be resolved");
        }
    }
}
