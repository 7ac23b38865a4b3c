package unnamed;

import androidx.annotation.NonNull;

/**
 * Parts of the settings rows that run an action when tapped ({@link DialogManager} rows).
 */
public final class ActionSettings {

    private ActionSettings() {
    }

    /**
     * The action behind a settings row that does one thing when tapped (opens a screen, starts
     * something), with no dialog: {@link #onItemClicked} runs it.
     */
    public abstract static class ButtonListener extends DialogManager.OverlayTileProvider {

        /** The row was tapped in the settings shown by {@code source}. */
        public abstract void onItemClicked(@NonNull WmcBaseFragment source);

        @Override
        public void submitRequest(@NonNull WmcBaseFragment fragment) {
            onItemClicked(fragment);
        }
    }
}
