package unnamed;

import com.ixvano.android.msg.R;

/**
 * <p>Updates the favorite icon in the toolbar menu.
 */
public final class FavoriteIconUpdater implements Runnable {

    public final SingleChatDetailsFragment view;
    public final boolean favorite;

    /**
     * @param view     The screen whose toolbar is updated.
     * @param favorite Whether the current chat is favorite.
     */
    public FavoriteIconUpdater(SingleChatDetailsFragment view, boolean favorite) {
        this.view = view;
        this.favorite = favorite;
    }

    @Override
    public final void run() {
        // Runs through the base fragment type so it can reach the shared toolbar.
        ChatDetailsBaseFragment host = this.view;

        // Resolves the icon from the current theme, so it follows the active theme.
        final int favoriteIcon =
                ThemeResolver.INSTANCE.resolveAttribute(
                        favorite
                        ? R.attr.favoriteOn
                        : R.attr.favoriteOff);
        host.toolbar.setMenuItemIcon(
                R.id.action_favorite,
                favoriteIcon);
    }
}
