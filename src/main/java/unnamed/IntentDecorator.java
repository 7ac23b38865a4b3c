package unnamed;

import android.content.Intent;

/** Readies an intent that a screen opened by another app starts, so it opens in the app's own task. */
public final class IntentDecorator {
    private IntentDecorator() {
    }

    public static void decorate(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
