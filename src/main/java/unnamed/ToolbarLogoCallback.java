package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment;

public final class ToolbarLogoCallback implements LogoLoadCallback, ImageSource {
    public final ChatbotHeaderFragment owner;

    /** The contact profile whose toolbar shows the logo, when not a chatbot header's. */
    @Nullable
    public final ContactProfileFragment profile;

    public ToolbarLogoCallback(ChatbotHeaderFragment owner) {
        this.owner = owner;
        this.profile = null;
    }

    /**
     * Shows the loaded contact avatar as the logo of the contact profile's toolbar (seen once the
     * toolbar collapses over the profile header); {@code kind} 0 is the only kind.
     */
    public ToolbarLogoCallback(ContactProfileFragment profile, int kind) {
        this.owner = null;
        this.profile = profile;
    }

    @Override
    public final void onLogoLoaded(@NonNull Drawable drawable) {
        if (profile != null) {
            if (profile.getToolbar() != null) {
                profile.getToolbar().setLogo(drawable);
            }
            return;
        }
        // The owner is used through its base-class fields for toolbar and avatar flag.
        ChatDetailsBaseFragment chatDetailsBaseFragment = this.owner;
        chatDetailsBaseFragment.toolbar.setLogo(drawable);
        View logoView = chatDetailsBaseFragment.toolbar.getLogoView();
        if (logoView != null) {
            // 0 and 8 are View.VISIBLE and View.GONE.
            logoView.setVisibility(chatDetailsBaseFragment.showAvatar ? 0 : 8);
        } else {
            // Logs instead of failing when the toolbar exposes no logo view.
            SmsConcatenationSetting.logException("Toolbar avatar not available");
        }
    }

    @Override
    public final void onLoadCleared() {
        if (profile != null && profile.getToolbar() != null) {
            profile.getToolbar().setLogo(null);
        }
    }
}
