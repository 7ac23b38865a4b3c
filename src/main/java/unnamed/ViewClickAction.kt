package unnamed

import android.view.View

/** The toolbar's leading button of the location screen shown on its own; [kind] 2: closes the screen. */
class ViewClickAction(@JvmField val fragment: LocationFragment, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                val activity = fragment.activity
                if (UiUtils.isActivityAlive(activity)) activity!!.finish()
            }

            else -> AppLog.report(IllegalArgumentException("Unknown button kind=[$kind]"))
        }
    }
}
