package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/** The intents of the profile screens. */
object ProfileIntents {

    /** The intent of the user's own profile screen (shown as a dialog on tablets). */
    @JvmStatic
    fun createMyProfileIntent(activity: FragmentActivity?): Intent = IntentCreator.createMyProfileIntent(activity)
}
