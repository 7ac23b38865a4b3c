/*
 * Image load listener for a video row that hides the row's video icon once an image is ready.
 */
package unnamed;

import android.view.View;
import androidx.annotation.NonNull;

public final class VideoThumbnailListener extends ImageLoadListener {
    /**
     * Row whose video icon is hidden; no other view of it is changed.
     */
    public final MediaExchangeAdapter.VideoViewHolder holder;

    public VideoThumbnailListener(MediaExchangeAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onResourceReady(@NonNull Object obj, @NonNull Object obj2, @NonNull ImageTarget target, @NonNull ImageDataSource dataSource, boolean z) {
        // Returning false lets the loader still set the image.
        this.holder.videoIcon.setVisibility(View.GONE);
        return false;
    }
}
