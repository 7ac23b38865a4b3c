/*
 * Shows the parcelable folders passed in its arguments as a plain text list, with one row per
 * folder.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment

/** Lists the folders given in the argument "folders" (for instance those a revoke affected). */
class FoldersListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(inflater.context)
        @Suppress("DEPRECATION")
        val folders: List<Parcelable> = arguments?.getParcelableArrayList<Parcelable>(ARG_FOLDERS) ?: emptyList()
        list.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, folders.map { it.toString() })
        return list
    }

    companion object {
        /**
         * The key under which a caller must put the folder list into the fragment's arguments.
         */
        private const val ARG_FOLDERS = "folders"
    }
}
