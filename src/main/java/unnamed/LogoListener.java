package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Told when a toolbar logo is ready to be shown: a {@link LogoLoadCallback} (the avatar loader
 * reports to it) under the name the chat screens use. A cleared load changes nothing.
 */
public interface LogoListener extends LogoLoadCallback {

    void onLogoReady(@NonNull Drawable logo);

    @Override
    default void onLogoLoaded(@NonNull Drawable drawable) {
        onLogoReady(drawable);
    }

    @Override
    default void onLoadCleared() {
    }
}
