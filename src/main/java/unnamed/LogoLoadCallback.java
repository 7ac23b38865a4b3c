package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/** Told when a logo (a toolbar's chatbot logo) was loaded, or its load was cleared. */
public interface LogoLoadCallback {

    void onLogoLoaded(@NonNull Drawable drawable);

    void onLoadCleared();
}
