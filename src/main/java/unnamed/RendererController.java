package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.media.MediaController;
import com.dortatra.wcl.sdk.media.MediaKeyValueMap;
import com.dortatra.wcl.sdk.media.MediaSource;

/**
 * The renderer side of a call's video: where the media engine draws the peer's video (its output
 * device, which a surface view is bound to) and the source it comes from.
 */
public class RendererController implements MediaController {

    public String logTag = "WmcRendererController";

    /** The normalized URI of the call. */
    @NonNull
    public final String uri;

    @Nullable
    protected MediaSource source;

    @Nullable
    protected MediaKeyValueMap config;

    @NonNull
    private final MediaDevice output;

    public RendererController(@NonNull String uri) {
        this.uri = uri;
        this.output = new MediaDevice(uri, false);
    }

    /** Takes the settings and the source of the video to render. */
    public synchronized void configure(@NonNull MediaKeyValueMap config, @Nullable MediaSource source) {
        this.config = config;
        this.source = source;
        AppLog.debug(logTag, "configure", "uri=" + uri + " config=" + config);
    }

    /** The device the video is drawn into. */
    @NonNull
    public MediaDevice getOutput() {
        return output;
    }

    /** Same as {@link #getOutput()}. */
    @NonNull
    public MediaDevice getMediaOutput() {
        return output;
    }

    /** Same as {@link #getOutput()}. */
    @NonNull
    public MediaDevice getDevice() {
        return output;
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uri=" + uri + "}";
    }
}
