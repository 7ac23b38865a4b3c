package unnamed

import android.view.View
import android.widget.TextView
import com.ixvano.android.msg.R
import com.witsoftware.wmc.uicomponents.ProgressWheel

/** The action button of the backup screen: the button, its progress wheel and its text. */
class ProgressButtonBinding private constructor(val root: View) {

    val btnProgress: View = root.findViewById(R.id.btn_progress)

    val pbProgress: ProgressWheel = root.findViewById(R.id.pb_progress)

    val tvProgressText: TextView = root.findViewById(R.id.tv_progress_text)

    companion object {
        /** The action button views inside [root]. */
        @JvmStatic
        fun bind(root: View): ProgressButtonBinding = ProgressButtonBinding(root)
    }
}
