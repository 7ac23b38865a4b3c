package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.HashSet;
import java.util.Set;

/**
 * Sends content to the members of a broadcast list: the members that are no valid recipient (no
 * uri) are left out, and the others are handed, once each, to the content's {@link Sender}.
 */
public final class BroadcastSender {

    /** Sends one piece of content to the members of a broadcast list. */
    public interface Sender {
        /** Sends the content to {@code recipients}. */
        void send(@NonNull HashSet<URI> recipients);
    }

    private BroadcastSender() {
    }

    /** Sends the content of {@code sender} to {@code participants}; nothing when none is left. */
    public static void send(@NonNull Set<URI> participants, @NonNull Sender sender) {
        HashSet<URI> recipients = new HashSet<>();
        for (URI uri : participants) {
            if (uri != null) {
                recipients.add(uri);
            }
        }
        if (recipients.isEmpty()) {
            AppLog.warn("BroadcastSender", "send", "No recipients, nothing sent");
            return;
        }
        sender.send(recipients);
    }
}
