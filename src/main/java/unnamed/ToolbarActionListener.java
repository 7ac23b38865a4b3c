/*
 * Turns a tap on a screen's toolbar button into an action chosen by a code fixed at construction;
 * only code 0 acts on the screen, as a back press.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * A toolbar button of a screen, selected by [action]: 0 closes the screen.
 */
public final class ToolbarActionListener implements View.OnClickListener {

    private final Activity activity;
    private final int action;

    public ToolbarActionListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any other action code leaves the screen alone and is only logged as a warning.
        if (action == 0) {
            activity.onBackPressed();
        } else {
            AppLog.warning("ToolbarActionListener", "onClick", "Unknown action " + action);
        }
    }
}
