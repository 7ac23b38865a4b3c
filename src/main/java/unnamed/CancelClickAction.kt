package unnamed

import android.view.View

/**
 * The cancel button of the location screen's toolbar when it is shown in a chat's draggable panel;
 * [kind] 1: the selection is cleared and the panel is hidden.
 */
class CancelClickAction(@JvmField val fragment: LocationFragment, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val content = fragment.draggableContentHolder as DraggableContent? ?: return
                fragment.viewModel.selectedEntry.postValue(null)
                content.hide(true)
            }

            else -> AppLog.report(IllegalArgumentException("Unknown button kind=[$kind]"))
        }
    }
}
