/*
 * Edits the additional profile data. onViewCreated takes the PresenceAdditionalData from the
 * fragment arguments, or an empty one, and fills three keyed edit fields plus the note. The save
 * item writes the trimmed texts back into that same object, stores it with the presence manager
 * and closes the activity. The FIELD_ constants serve both as keys of fields and as keys of
 * PresenceAdditionalData.get and put, so a new field needs an entry in each.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.presence.PresenceManager

/**
 * The other information of the user's profile (company, job title, web page and a note), given
 * in the EXTRA_PRESENCE_ADDITIONAL_DATA argument; the save button keeps them with the profile.
 */
class MyProfileOtherInformationFragment : WmcBaseFragment() {

    private var data = PresenceAdditionalData()
    /**
     * A LinkedHashMap keeps the fill loop and the save loop in the same order: company, job title,
     * web page.
     */
    private val fields = LinkedHashMap<String, EditText>()

    init {
        logTag = "MyProfileOtherInformationFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.my_profile_other_information_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to an empty object when the arguments are missing or hold nothing under
        // EXTRA_DATA.
        data = arguments?.getParcelable(EXTRA_DATA) ?: PresenceAdditionalData()
        fields[FIELD_COMPANY] = view.findViewById(R.id.et_other_info_company)
        fields[FIELD_JOB_TITLE] = view.findViewById(R.id.et_other_info_job_title)
        fields[FIELD_WEB_PAGE] = view.findViewById(R.id.et_other_info_web_page)
        val note: EditText = view.findViewById(R.id.et_other_info_note)
        for ((name, edit) in fields) edit.setText(data.get(name))
        note.setText(data.note)
        val toolbar: CustomToolbar = view.findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.my_profile_other_information)
        toolbar.setMenuItemListener(0, View.OnClickListener { activity?.onBackPressed() })
        toolbar.inflateMenu(R.menu.my_profile_menu)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId != R.id.action_save) return@setOnMenuItemClickListener false
            // A field whose text is null stores null, and surrounding blanks are trimmed, so "
            // Acme " is saved as "Acme".
            for ((name, edit) in fields) data.put(name, edit.text?.toString()?.trim())
            data.note = note.text?.toString()?.trim()
            val manager = PresenceManager.getInstance() as PresenceManagerImpl
            // presenceCallback is set only when storeAdditionalData returns true, but the activity
            // finishes either way.
            if (manager.storeAdditionalData(data)) manager.presenceCallback = data
            activity?.finish()
            true
        }
    }

    companion object {
        const val EXTRA_DATA = "com.ixvano.android.msg.intent.extra.EXTRA_PRESENCE_ADDITIONAL_DATA"
        const val FIELD_COMPANY = "company"
        const val FIELD_JOB_TITLE = "job_title"
        const val FIELD_WEB_PAGE = "web_page"
    }
}
