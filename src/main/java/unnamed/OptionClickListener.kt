package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Tells [adapter]'s listener that [option] was clicked, while [holder] still shows an item. */
class OptionClickListener(
    private val option: WmcDialogOption,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: OptionsAdapter
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            OptionSelectedClickListener(adapter, option).onClick(view)
        }
    }
}
