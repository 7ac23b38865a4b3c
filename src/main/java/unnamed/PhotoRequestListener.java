/*
 * Glide listener that only logs how a drawable load ended. Both methods return false, so Glide
 * still carries out its own handling of the failure or of the loaded drawable on the target.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Follows the load of the picture of an enriched call: a failure is logged. */
public final class PhotoRequestListener implements RequestListener<Drawable> {
    @Nullable
    private final Object callbacks;

    public PhotoRequestListener(@Nullable Object callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // If the exception is null, the message logged after the colon is empty.
        AppLog.warn("EnrichedCallUtils", "loadEnrichedCallPhoto", "photo not loaded: " + (e == null ? "" : e.getMessage()));
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // callbacks is used only here, through its string form in the log.
        AppLog.debug("EnrichedCallUtils", "loadEnrichedCallPhoto", "photo loaded for " + callbacks);
        return false;
    }
}
