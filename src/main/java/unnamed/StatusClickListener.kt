package unnamed

import android.os.Bundle
import android.view.View
import com.ixvano.android.msg.R

/**
 * Opens the availability status picker of a profile screen (kind 0: a [ProfileEditFragment]):
 * available or busy. The answer goes to the screen (dialog "MY_PROFILE_SELECT_STATUS") with the
 * id of the clicked view.
 */
class StatusClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (kind != 0) {
            AppLog.warning("StatusClickListener", "onClick", "unknown kind=$kind")
            return
        }
        val fragment = target as ProfileEditFragment
        val viewData = DialogBundle(Bundle())
        viewData.putInt(EXTRA_VIEW_ID, v.id)
        DialogBuilder(DIALOG_SELECT_STATUS).apply {
            title = R.string.my_profile_status.toString()
            extras = viewData
            addChoice(ChoiceBuilder(RESULT_AVAILABLE).apply {
                label = R.string.my_profile_status_available.toString()
            })
            addChoice(ChoiceBuilder(RESULT_BUSY).apply {
                label = R.string.my_profile_status_busy.toString()
            })
            show(fragment)
        }
    }

    private companion object {
        const val DIALOG_SELECT_STATUS = "com.ixvano.android.msg.MY_PROFILE_SELECT_STATUS"
        const val RESULT_AVAILABLE = "com.ixvano.android.msg.MY_PROFILE_AVAILABLE"
        const val RESULT_BUSY = "com.ixvano.android.msg.MY_PROFILE_BUSY"
        const val EXTRA_VIEW_ID = "com.ixvano.android.msg.VIEW_ID"
    }
}
