package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Follows the load of the map picture of an enriched call's location: a failure is logged, and
 * the task waiting for it ([task], may be null) runs once the map is there.
 */
public final class MapRequestListener implements RequestListener<Drawable> {
    @Nullable
    private final Runnable task;

    public MapRequestListener(@Nullable NabContactsTask task) {
        this.task = task;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        AppLog.warn("EnrichedCallUtils", "loadEnrichedCallLocation", "map not loaded: " + (e == null ? "" : e.getMessage()));
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (task != null) {
            task.run();
        }
        return false;
    }
}
