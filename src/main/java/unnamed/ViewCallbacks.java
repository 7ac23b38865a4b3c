package unnamed;

import androidx.annotation.Nullable;

/**
 * A screen that shows announcements ({@link AnnouncementController}): it tells which kinds of
 * announcement it can show, as a mask of announcement flags, and gives the rollout bar they are
 * shown in.
 */
public interface ViewCallbacks {

    /** The announcement flags the screen can show; same as {@link #getFeatureId}. */
    default int availableFlags() {
        return getFeatureId();
    }

    /** The announcement flags the screen can show; none by default. */
    default int getFeatureId() {
        return 0;
    }

    /** The bar announcements are shown in; same as {@link #getRolloutBar}. */
    @Nullable
    default RolloutHost rolloutHost() {
        return getRolloutBar();
    }

    /** The bar announcements are shown in, or null while the screen has none. */
    @Nullable
    default RolloutHost getRolloutBar() {
        return null;
    }
}
