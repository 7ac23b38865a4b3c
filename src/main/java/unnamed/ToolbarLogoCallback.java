package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

public final class ToolbarLogoCallback implements LogoLoadCallback {
    public final ChatbotHeaderFragment owner;

    public ToolbarLogoCallback(ChatbotHeaderFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLogoLoaded(@NonNull Drawable drawable) {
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
    }
}
