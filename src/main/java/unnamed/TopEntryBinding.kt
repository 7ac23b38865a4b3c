/*
 * Wraps the inflated header row of a group conversation as a data binding with its title and
 * subtitle views looked up once by id. It declares no variables or observed fields, so every
 * binding hook does nothing and nothing is ever pending.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.ixvano.android.msg.R

/** The views of the header row of a group conversation (R.layout.chat_message_top_entry). */
class TopEntryBinding(bindingComponent: Any?, root: View) : ViewDataBinding(bindingComponent, root, 0) {

    /**
     * Both fields are non-null, so building the binding fails if the layout lacks either id.
     */
    @JvmField
    val title: TextView = root.findViewById(R.id.top_entry_title)

    @JvmField
    val subtitle: TextView = root.findViewById(R.id.top_entry_subtitle)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false

    companion object {
        /**
         * Passes a null binding component; attachToParent goes to the inflater unchanged.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TopEntryBinding =
            TopEntryBinding(null, inflater.inflate(R.layout.chat_message_top_entry, parent, attachToParent))
    }
}
