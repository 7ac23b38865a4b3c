package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R

/**
 * [kind] 2: the toolbar's leading button of the location screen ([LocationFragment]) shown on its
 * own, closes the screen; 4: the eraser tab of the sketch editor ([SketchPrepareFragment]).
 */
class ViewClickAction(@JvmField val fragment: Fragment, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                val activity = fragment.activity
                if (UiUtils.isActivityAlive(activity)) activity!!.finish()
            }

            4 -> (fragment as SketchPrepareFragment).selectTool(R.id.ib_sketch_tab_eraser, true)

            else -> AppLog.report(IllegalArgumentException("Unknown button kind=[$kind]"))
        }
    }
}
