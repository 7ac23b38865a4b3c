package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

/**
 * Called when bitmap generation completes
 */
public interface BitmapCallback
{
    /**
     * Called on completion, either normal or error.
     *
     * @param bitmap result bitmap
     */
    @UiThread
    void onResult(@Nullable Bitmap bitmap);


    /**
     * Called on cancellation.
     */
    @UiThread
    void onCancelled();
}
