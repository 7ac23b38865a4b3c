package unnamed

import android.view.View
import com.ixvano.android.msg.R

/** A tab of the sketch editor ([SketchPrepareFragment]); [kind] 1: the undo tab takes the last stroke away. */
class ButtonAction(@JvmField val fragment: SketchPrepareFragment, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            1 -> fragment.undo()

            else -> AppLog.report(IllegalArgumentException("Unknown button kind=[$kind]"))
        }
    }
}
