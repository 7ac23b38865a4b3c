/*
 * Keeps one file path. openFile builds an intent from IntentCreator.createEmailToIntent with that
 * path as a one-element array, and starts it from the given fragment.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class OpenFileAction extends DialogManager.OverlayTileProvider {
    public final String filePath;

    public OpenFileAction(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public final void openFile(WmcBaseFragment baseFragment) {
        IntentCreator b = AppBackupProvider.getIntentCreator();
        Context context = baseFragment.getContext();
        String[] paths = {filePath};
        // Throws NullPointerException if no intent creator was returned.
        b.getClass();
        baseFragment.startActivity(IntentCreator.createEmailToIntent(context, paths));
    }
}
