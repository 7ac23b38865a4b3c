package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

/** Gives the image loader that loads into a view, as the request manager of its context. */
public final class ImageLoaderFactory {
    private ImageLoaderFactory() {
    }

    /** The image request manager of the context of [view]. */
    @NonNull
    public static ImageRequestManager requestsFor(@NonNull View view) {
        ImageLoaderComponent component = ImageLoader.with(view.getContext());
        if (component instanceof ImageRequestManager) {
            return (ImageRequestManager) component;
        }
        return new ImageRequestManager(view.getContext());
    }
}
