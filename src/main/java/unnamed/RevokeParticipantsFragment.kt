package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.dortatra.wcl.URI

/**
 * The participants of a group a revoked message was sent to (argument "BUNDLE_EXTRA_PARTICIPANTS"),
 * each by the name of the contact, or else by the address.
 */
class RevokeParticipantsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(inflater.context)
        @Suppress("DEPRECATION")
        val participants = (arguments?.getSerializable(ARG_PARTICIPANTS) as? List<*>).orEmpty().filterIsInstance<URI>()
        val names = participants.map { ContactUtils.getDisplayName(it) ?: it.username ?: it.toString() }
        list.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, names)
        return list
    }

    companion object {
        private const val ARG_PARTICIPANTS = "BUNDLE_EXTRA_PARTICIPANTS"
    }
}
