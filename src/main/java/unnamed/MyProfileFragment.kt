/*
 * Shows and edits the user's own profile on top of ProfileEditFragment. setupViews reads the
 * current presence data and the additional data from the presence manager, fills the name, photo,
 * mood, status and location rows, and wires the toolbar's save item to saveProfileData. The save
 * item stays hidden until something is pending, and updateViews re-checks that. additionalData is
 * refreshed in onResume and passed to saveProfileData when the user saves.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.presence.PresenceManager

/**
 * The user's own profile: photo, name, mood, location and availability, with the other
 * information on a screen of its own; the save button publishes the changes.
 */
class MyProfileFragment : ProfileEditFragment() {

    /** The user's additional profile data (the other information). */
    var additionalData: PresenceAdditionalData? = null

    /**
     * Null until setupViews finds it, so updateViews does nothing before then.
     */
    private var toolbar: CustomToolbar? = null

    init {
        logTag = "MyProfileFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.my_profile_fragment, container, false)

    override fun setupViews() {
        // Without a view this returns early, so nothing is bound and updateViews is not reached.
        val root = view ?: return
        val manager = PresenceManager.getInstance() as PresenceManagerImpl
        val data = manager.currentData()
        additionalData = manager.getAdditionalPresenceData()
        toolbar = root.findViewById<CustomToolbar>(R.id.toolbar).also { bar ->
            bar.setTitle(R.string.my_profile_title)
            bar.setMenuItemListener(0, View.OnClickListener { activity?.onBackPressed() })
            bar.inflateMenu(R.menu.my_profile_menu)
            bar.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.action_save) {
                    // Saves with the additionalData last read in setupViews or onResume, then
                    // closes the activity.
                    saveProfileData(additionalData, false)
                    activity?.finish()
                    true
                } else {
                    false
                }
            }
        }
        nameEditText = root.findViewById<EditText>(R.id.et_my_profile_name).also { edit ->
            if (displayName == null) displayName = data.name
            edit.setText(TextFormatter.format(displayName))
        }
        bindPhotoSection(root, data)
        bindMood(data)
        availability = data.availability
        root.findViewById<View>(R.id.rl_status_container).setOnClickListener(StatusClickListener(this, 0))
        bindLocationRow(root, data)
        root.findViewById<View>(R.id.rl_other_information).setOnClickListener(FragmentActionClickListener(this, 0))
        // Runs last so that the save item's visibility matches the state just bound.
        updateViews()
    }

    override fun getEditableFields(): ArrayList<*> = arrayListOf(nameEditText, moodEditText)

    override fun updateViews() {
        // The save item shows while either save flag is set or hasUnsavedChanges reports edits.
        // For example, after only a new photo, shouldSaveAvatar alone makes it visible.
        toolbar?.setMenuItemVisibility(R.id.action_save, shouldSavePresence || shouldSaveAvatar || hasUnsavedChanges())
    }

    override fun updatePhotoView() {
        val photo = view?.findViewById<ImageView>(R.id.iv_my_profile_photo) ?: return
        val bitmap = photoBitmap
        // With no photo bitmap, the camera icon stands in.
        if (bitmap != null) photo.setImageBitmap(bitmap) else photo.setImageResource(android.R.drawable.ic_menu_camera)
    }

    override fun onResume() {
        super.onResume()
        // The other information screen keeps its edits with the manager: read them again.
        additionalData = (PresenceManager.getInstance() as PresenceManagerImpl).getAdditionalPresenceData()
    }

    override fun onBackPressed(): Boolean = false
}
