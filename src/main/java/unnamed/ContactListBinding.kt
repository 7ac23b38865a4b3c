/*
 * Looks up the contact list screen's toolbar and list views once, when built; the private
 * constructor leaves inflate as the only way to get one.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/**
 * The views of the vCard contact list screen (R.layout.contact_list_fragment).
 */
class ContactListBinding private constructor(val root: View) {

    /** The included toolbar. */
    class ToolbarBinding(val root: View) {
        val toolbar: CustomToolbar = root.findViewById(R.id.toolbar)
    }

    val toolbarBinding = ToolbarBinding(root.findViewById(R.id.toolbar_layout))

    val recyclerView: RecyclerView = root.findViewById(R.id.rv_contact_list)

    companion object {
        // Inflates with no parent and unattached, so the root's XML layout params are not applied
        // and the caller must add root to a view tree.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContactListBinding =
            ContactListBinding(inflater.inflate(R.layout.contact_list_fragment, null, false))
    }
}
