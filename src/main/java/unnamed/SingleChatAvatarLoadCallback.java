package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.components.toolbar.CustomToolbar;

/**
 * Shows the avatar loaded for a one-to-one chat ({@link SingleChatFragment#loadAvatar}) as the
 * logo of the chat's toolbar; a cleared load removes the logo.
 */
public final class SingleChatAvatarLoadCallback implements LogoLoadCallback {

    private final SingleChatFragment fragment;

    public SingleChatAvatarLoadCallback(SingleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogoLoaded(@NonNull Drawable drawable) {
        CustomToolbar bar = fragment.toolbar;
        if (bar != null && fragment.isAdded()) {
            bar.setLogo(drawable);
        }
    }

    @Override
    public void onLoadCleared() {
        CustomToolbar bar = fragment.toolbar;
        if (bar != null) {
            bar.setLogo((Drawable) null);
        }
    }
}
