/*
 * A list adapter that shows one row per participant URI. Each row has a round avatar, a styled
 * formatted name, and a click listener bound to that URI. participants, context and inflater are
 * lateinit, so all three must be assigned before the adapter is used, or the first access throws.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ixvano.android.msg.R
import com.dortatra.wcl.URI

class ParticipantAdapter : BaseAdapter() {

    /**
     * The participants.
     */
    lateinit var participants: List<URI>

    /**
     * The context used to resolve the avatar size.
     */
    lateinit var context: Context

    /**
     * The layout inflater used to generate view elements.
     */
    lateinit var inflater: LayoutInflater

    /**
     * This throws if participants was never assigned.
     */
    override fun getCount(): Int = participants.size

    override fun getItem(position: Int): Any? = participants[position]

    /**
     * The item id is simply the position.
     */
    override fun getItemId(id: Int): Long = id.toLong()

    override fun getView(position: Int, inconvertView: View?, parent: ViewGroup?): View {
        var view = inconvertView
        // Recycled rows are reused, and only new rows are inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.call_participant_entry, parent, false)
        }

        val participantUri = participants[position]

        val avatarBuilder = AvatarRequest.Builder()
        // The avatar is aimed at this row's ImageView, so a recycled row's image is replaced.
        avatarBuilder.imageView = view!!.findViewById<ImageView>(R.id.iv_call_participant_photo)
        avatarBuilder.size = resolveAvatarSize(context, R.dimen.contact_list_avatar_width, R.dimen.contact_list_avatar_height)
        avatarBuilder.source = AvatarSourceFactory.create(participantUri, false)
        StyleHelper.applyStyle(R.attr.chat_avatar_style)
        avatarBuilder.uris.add(participantUri)
        avatarBuilder.circle = true
        val avatarRequest = AvatarRequest(avatarBuilder)
        // The request is handed to AvatarLoaderConfig.preload, which loads the avatar into the
        // ImageView set above.
        AvatarLoaderConfig.preload(avatarRequest)

        val locationParams = LocationFormatter.LocationParams()
        locationParams.uri = participantUri
        val nameStyle = TextStyles.Factory.resolve(R.attr.callContactNameTextStyle)
        locationParams.setStyle(nameStyle)
        val formatter = LocationFormatter()
        val participantName: CharSequence? = formatter.format(locationParams)
        // The name view is assumed to be a TextView, and the cast fails otherwise.
        val tvParticipantName = view!!.findViewById<View>(R.id.tv_call_participant_name)
        (tvParticipantName as TextView).setText(participantName)

        // The clickable container may be missing from the layout, so the listener is attached only
        // when it is found.
        val rlCallParticipant = view!!.findViewById<View?>(R.id.rl_call_participant)
        if (rlCallParticipant != null) {
            run {
                // A new listener is set each time, so a recycled row does not keep the previous
                // participant's URI.
                val listener = ParticipantClickListener(0, this, participantUri)
                rlCallParticipant.setOnClickListener(listener)
            }
        }
        return view!!
    }
}
