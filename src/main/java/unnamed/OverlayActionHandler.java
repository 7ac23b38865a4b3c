package unnamed;

import androidx.annotation.NonNull;

/**
 * A screen (activity or fragment) that handles the actions chosen on the overlays it shows: the
 * overlay hands the chosen action back to it (see {@link WmcBaseFragment#processOnOverlayResult})
 * instead of to the screen under it. A screen that shows the video share request overlay says
 * which overlay that is ({@link #isVideoShareOverlay(String)}).
 */
public interface OverlayActionHandler {

    /** Whether [overlayId] is the overlay in which this screen asks to accept a video share. */
    default boolean isVideoShareOverlay(@NonNull String overlayId) {
        return false;
    }
}
