package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * Tells the user of a profile screen that the name cannot be longer, and keeps the name typed as
 * the name to save.
 */
class NameLengthListener(private val fragment: ProfileEditFragment) : LimitTextWatcher.Listener {

    override fun onLimitReached(limit: Int) {
        val context = fragment.context ?: return
        Toast.makeText(context, context.getString(R.string.my_profile_name_too_long, limit), Toast.LENGTH_SHORT).show()
    }

    override fun onNameTyped(name: String) {
        fragment.displayName = name
    }
}
