package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Builds the intent that leads to the app home screen.
 */
public final class AppHomeIntents {
    public static final String ACTION_GO_APP_HOME = "com.ixvano.android.msg.intent.action.GO_APP_HOME";
    public static final String EXTRA_INTENT_TIMESTAMP = "com.ixvano.android.msg.intent.extra.INTENT_TIMESTAMP";

    private AppHomeIntents() {
    }

    /**
     * The home screen is the app's launcher activity. The intent starts it in a new task that
     * replaces any existing one, so back from home leaves the app; it carries the time it was made.
     */
    @NonNull
    public static Intent createGoAppHomeIntent(@NonNull Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent();
            intent.setPackage(context.getPackageName());
        }
        intent.setAction(ACTION_GO_APP_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(EXTRA_INTENT_TIMESTAMP, System.currentTimeMillis());
        return intent;
    }
}
