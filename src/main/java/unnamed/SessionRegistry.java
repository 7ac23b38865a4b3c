package unnamed;

import android.content.Context;

import androidx.annotation.GuardedBy;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;

/**
 * Maps sessions and keeps a lazy connector; the context argument is not stored.
 */
public final class SessionRegistry {
    /**
     * Access to the map must hold this object's monitor.
     */
    @GuardedBy("this")
    public final HashMap sessions = new HashMap<>();
    public final LazyProvider<SessionConnector> provider;

    /**
     * The registry of the chats' notification mute state as the group chat screen reaches it (a
     * {@link MuteManagerImpl}: listeners of mute changes, {@code isMuted}).
     */
    public static MuteManager instance() {
        return MuteManager.get();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public SessionRegistry(Context context, LazyProvider<SessionConnector> provider) {
        this.provider = provider;
    }
}
