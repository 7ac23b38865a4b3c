package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

/**
 * The rows of the fast contacts discovery, one per contact found (by name); a click on a row
 * starts a conversation with the contact ([ContactCapabilitiesClickListener], told to [callback]).
 */
class FastContactDiscoveryAdapter(context: Context, names: List<String>, @JvmField var callback: FastContactsDiscoveryFragment?) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        view.setOnClickListener(ContactCapabilitiesClickListener(this, position))
        return view
    }
}
