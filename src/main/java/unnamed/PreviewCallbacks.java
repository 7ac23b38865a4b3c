package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Callbacks of a photo preview screen to its host: the picture is to be shown, the page,
 * fullscreen or loading state changed, or a stored picture file is ready.
 */
public interface PreviewCallbacks {

    /** The picture is ready to be shown. */
    @WorkerThread
    void showPreview();

    /** The shown page moved to [position]. */
    void onPageChanged(int position);

    /** Fullscreen was toggled. */
    void onFullscreenChanged(boolean sharedDataIsNull);

    /** Loading started or ended. */
    void onLoadingChanged(boolean loading);

    /** The picture file [id] was stored at [mediaPath]; returns whether it was taken. */
    @WorkerThread
    boolean onMediaReady(@NonNull String id, @NonNull String mediaPath);
}
