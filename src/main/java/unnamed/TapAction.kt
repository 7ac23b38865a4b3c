package unnamed

import android.view.View
import com.ixvano.android.msg.R

/** A tab of the sketch editor ([SketchPrepareFragment]); [kind] 4: the colour tab opens or closes the colour panel. */
class TapAction(@JvmField val fragment: SketchPrepareFragment, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            4 -> fragment.toggleTabPanel(R.id.ib_sketch_tab_color)

            else -> AppLog.report(IllegalArgumentException("Unknown button kind=[$kind]"))
        }
    }
}
