package unnamed

import android.view.View
import android.widget.TextView
import com.ixvano.android.msg.R
import com.witsoftware.wmc.uicomponents.ProgressWheel

/** The action button of the restore screen: the button, its progress wheel and its text. */
class RestoreProgressBinding private constructor(val root: View) {

    val actionButton: View = root.findViewById(R.id.k2_action_button)

    val progressButton: ProgressWheel = root.findViewById(R.id.k2_progress_button)

    val statusText: TextView = root.findViewById(R.id.k2_status_text)

    companion object {
        /** The action button views inside [root]. */
        @JvmStatic
        fun bind(root: View): RestoreProgressBinding = RestoreProgressBinding(root)
    }
}
