package unnamed;

import androidx.annotation.Nullable;

/** The part of the shared audio service that lets a screen go: it stops telling it any events. */
public interface AudioPlaybackService {

    /** Stops sending playback and recording events to {@code listener}. */
    void release(@Nullable Object listener);
}
