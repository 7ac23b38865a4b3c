package unnamed

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The action of a toolbar button of [target] (an activity or a fragment): kind 2 opens the
 * settings (the settings icon of the main screen); any other kind goes back, as the back key
 * would (the up button).
 */
class ToolbarBackRunnable @JvmOverloads constructor(
    @JvmField val target: Any?,
    @JvmField val kind: Int = 0
) : View.OnClickListener, Runnable {

    override fun onClick(view: View?) = run()

    override fun run() {
        val activity = when (target) {
            is Activity -> target
            is Fragment -> target.activity
            else -> null
        } ?: return
        if (!ActivityStateChecker.isActivityValid(activity)) {
            return
        }
        when (kind) {
            2 -> activity.startActivity(IntentCreator.createSettingsListIntent(activity, ""))
            else -> activity.onBackPressed()
        }
    }
}
