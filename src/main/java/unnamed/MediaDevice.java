package unnamed;

import androidx.annotation.NonNull;

/**
 * The device side of a call's media controller: the surface input/output that the media engine
 * draws into (renderer) or takes frames from (capture). A {@link
 * com.dortatra.wcl.sdk.media.MediaSurfaceView} is bound to it with {@code setSurfaceIO}.
 */
public final class MediaDevice {

    /** The normalized URI of the call the device belongs to. */
    @NonNull
    public final String uri;

    /** Whether the device captures (camera) rather than renders. */
    public final boolean capture;

    public MediaDevice(@NonNull String uri, boolean capture) {
        this.uri = uri;
        this.capture = capture;
    }

    /** What a surface view is bound to: the device itself. */
    @NonNull
    public Object getSurfaceIO() {
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        return "MediaDevice{uri=" + uri + ", capture=" + capture + "}";
    }
}
