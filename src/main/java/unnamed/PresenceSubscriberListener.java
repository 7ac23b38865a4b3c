package unnamed;

import androidx.annotation.NonNull;

/** Told by a {@link PresenceSubscriber} of the presence of the address it follows. */
public interface PresenceSubscriberListener {

    /** The presence of the followed address is {@code update}. */
    void onPresenceChanged(@NonNull PresenceUpdate update);
}
