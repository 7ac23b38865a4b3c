package unnamed

import android.view.View
import com.ixvano.android.msg.R

/** A tab of the sketch editor ([SketchPrepareFragment]); [kind] 2: the brush tab selects the brush. */
class ClickAction(@JvmField val fragment: SketchPrepareFragment, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            2 -> fragment.selectTool(R.id.ib_sketch_tab_brush, true)

            else -> AppLog.report(IllegalArgumentException("Unknown button kind=[$kind]"))
        }
    }
}
