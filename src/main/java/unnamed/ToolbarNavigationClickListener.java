/*
 * Handles a click on the toolbar navigation button, choosing by the navigation action. Action 2
 * simply finishes the activity. Any other action navigates to the parent activity, first marking
 * the intent for the recent tab when the action is 1. The back stack is rebuilt when the task
 * needs recreating or this activity is the root; otherwise the app navigates up.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentActivity;

/**
 * {@link ToolbarNavigationClickListener} defines a {@link View.OnClickListener}
 * for the toolbar up navigation button.
 */
public final class ToolbarNavigationClickListener implements View.OnClickListener {

    public final int navigationAction;
    public final Activity activity;

    public ToolbarNavigationClickListener(int navigationAction, FragmentActivity activity) {

        this.navigationAction = navigationAction;
        this.activity = activity;
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so this must
     * be built after attachment.
     */
    public ToolbarNavigationClickListener(androidx.fragment.app.Fragment fragment, int navigationAction) {
        this(navigationAction, fragment.requireActivity());
    }

    @Override
    public void onClick(View view) {
        switch (navigationAction) {

            case 2:
                // Action 2 skips parent lookup entirely.
                activity.finish();
                break;

            default:
                Intent upIntent = NavUtils.getParentActivityIntent(activity);
                // With no declared parent there is nowhere to go up to, so the activity just
                // finishes.
                if (upIntent == null) {
                    activity.finish();
                } else {
                    if (navigationAction == 1) {
                        // The timestamp is taken at click time.
                        upIntent.setAction("com.ixvano.android.msg.intent.action.ACTION_GO_RECENT_TAB");
                        upIntent.putExtra("com.ixvano.android.msg.intent.extra.INTENT_TIMESTAMP", System.currentTimeMillis());
                    }
                    // A task root has no activity below it, so a back stack is built before
                    // starting the parent rather than navigating up into nothing.
                    if (NavUtils.shouldUpRecreateTask(activity, upIntent) || activity.isTaskRoot()) {
                        // Prepare to create the synthetic back stack
                        TaskStackBuilder.create(activity).addNextIntentWithParentStack(upIntent).startActivities();
                    } else {
                        NavUtils.navigateUpTo(activity, upIntent);
                    }
                }
                break;
        }
    }
}
