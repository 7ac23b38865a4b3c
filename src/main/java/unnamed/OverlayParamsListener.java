package unnamed;

import androidx.annotation.NonNull;

/** A screen that handles the taps on the announcements it shows, and their removal. */
public interface OverlayParamsListener {

    /** The user tapped the announcement {@code params}. */
    default void handleOverlayParams(@NonNull AnnouncementEvent params) {
    }

    /** The announcement {@code params} was removed. */
    default void onOverlayParamsReset(@NonNull AnnouncementEvent params) {
    }
}
