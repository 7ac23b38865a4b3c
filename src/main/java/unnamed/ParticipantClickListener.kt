package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dortatra.wcl.URI

/** A click on a participant [uri] of a list ([kind] 0: a call's participants, which opens the contact). */
class ParticipantClickListener(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val uri: URI) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val activity = (target as ParticipantAdapter).context as? FragmentActivity ?: return
        activity.startActivity(IntentFactory.createContactIntent(activity, uri))
    }
}
