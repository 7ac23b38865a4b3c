/*
 * This class keeps a call notification's title, avatar and body text in step with the call session
 * and the contact data. The title is built by buildTitle and pushed through refreshTitle.
 * refreshTitle runs on state, URI and contact changes; avatar updates run on URI and photo
 * changes. onResume subscribes to participant and contact updates and rebuilds everything; onPause
 * undoes those subscriptions. Missed-call states can be turned into JSON so the notification can
 * be restored later.
 */
package unnamed

import android.text.TextUtils

import androidx.annotation.NonNull
import androidx.annotation.Nullable

import com.ixvano.android.msg.R
import com.ixvano.android.msg.contacts.ContactManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer

import java.util.ArrayList
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import unnamed.CallNotificationBase.State

class CallNotification(builderId: Int, hook: Int,
                                              @NonNull line: PeerIdentifier, @NonNull callId: String)
    : CallNotificationBase(builderId, hook, line, callId), ParticipantList.Listener, ContactsChangeListener
{
    // This list reports URI and photo changes back to this object as its listener. It gets a
    // subscription only between onResume and onPause, and only while mLine converts to a URI.
    val avatar = ParticipantList(this)

    // With a live session, the title is the session's display name, sometimes with a country
    // suffix. Without a session, the name is formatted from the mLine URI in the call contact-name
    // text style.
    fun buildTitle(): CharSequence? {
        val line = CallSessions.find(mIdentifier)
        if (line != null) {
            val session = line
            val remoteUri = CallUtils.getRemoteUri(session)
            val title = CallDisplayHelper.getDisplayName(session)
            // The country suffix is only added when the direction is 1, the peer is not a group,
            // the remote URI has no matching contact, and the call is not yet answered.
            if (session.getDirection() == 1) {
                if (!PeerUtils.isGroup(session.getPeer()) && remoteUri != null && ContactUtils.findContact(remoteUri) == null) {
                    if (session.isAnswered()) return title
                    val helper = CountryCodeHelper.INSTANCE
                    val simCountryIso = helper.getCountryIso(remoteUri)
                    if (TextUtils.isEmpty(simCountryIso)) return title
                    val homeCountryIso = helper.getHomeCountryIso()
                    // The ISO codes are compared ignoring case. An empty home ISO, or one equal to
                    // the remote ISO, leaves the title bare.
                    if (TextUtils.isEmpty(homeCountryIso) || homeCountryIso.equals(simCountryIso, true)) return title
                    val locale = Locale("", simCountryIso)
                    if (TextUtils.isEmpty(locale.displayCountry)) return title
                    // Example: home ISO DE and remote ISO FR give Locale("", "FR"). It has a
                    // two-letter country, so the result is title + " - " + flag + " " + "France"
                    // in an English locale. If the flag is empty, the result is title + " -
                    // France".
                    if (TextUtils.isEmpty(locale.country) || locale.country.length != 2) {
                        return title.toString() + " - " + locale.displayCountry
                    } else {
                        val simCountryEmoji = FlagEmoji.fromCountryCode(locale.country)
                        if (TextUtils.isEmpty(simCountryEmoji)) {
                            return title.toString() + " - " + locale.displayCountry
                        }
                        return title.toString() + " - " + simCountryEmoji + " " + locale.displayCountry
                    }
                }
            }
            return title
        } else {
            val remoteContact = PeerUtils.toUri(mLine, false)
            val builder = ContactNameFormatter.Params()
            builder.uri = remoteContact

            builder.setTextStyle(StyleHelper.applyStyle(R.attr.callContactNameTextStyle))
            return ContactNameFormatter().format(builder).toString()
        }
    }

    // This compares the new title with the current one. It only stores it and notifies listeners
    // when the text differs, which avoids reposting an identical notification.
    fun refreshTitle() {
        val title = buildTitle()
        if (!TextUtils.equals(title, super.getTitle())) {
            super.setTitle(title)
            notifyNotificationChanged()
        }
    }

    // A matching contact id takes priority over the raw URI as the image source. With neither, the
    // request carries only the circular placeholder and the CallAvatarTarget listener.
    fun updateAvatar() {
        val remoteContact = PeerUtils.toUri(mLine, false)
        val params = ImageRequest.Builder()
        params.listener = CallAvatarTarget(this)
        params.circular = true
        params.placeholder = AvatarPlaceholders.create(remoteContact, false)

        val line = CallSessions.find(mIdentifier)
        // -1 marks "no contact found". The contactId is only set when a contact lookup on the
        // session peer succeeds.
        var personId: Long = -1
        val contact = if (line != null) ContactUtils.findContact(line.getPeer()) else null
        if (contact != null) {
            personId = contact.id
        }
        if (personId != -1L) {
            params.contactId = personId
        } else if (remoteContact != null) {
            params.uris.add(remoteContact)
        }
        ImageLoader.load(params)
    }

    override fun onUriChanged(remoteContact: URI) {
        refreshTitle()
        updateAvatar()
    }

    // Contact edits can change the display name and whether the country suffix applies, so only
    // the title is rebuilt here.
    override fun onContactsChanged(contacts: ArrayList<*>) {
        refreshTitle()
    }

    override fun onPhotoChanged(remoteContact: URI) {
        updateAvatar()
    }

    @Nullable
    override fun getJsonForRestore(): JSONObject? {
        // The result is null when there is no history item (-1), when the state is not a missed
        // state, or when building the JSON throws. A JSON failure is also reported.
        if (mHistoryItemIdentifier == -1) {
            return null
        }
        val type = mState
        if (type == State.MISSED_CALL_OR_CONFERENCE || type == State.MISSED_CS_CALL) {
            val data = JSONObject()
            try {
                data.put("history_type", 8)
                data.put("history_id", mHistoryItemIdentifier)
                data.put("numbers", number)
                data.put("timestamp", timeStamp)
                data.put("alert_timestamp", mAlertTimestamp)
                return data
            } catch (e: JSONException) {
                AppLog.reportException(IllegalStateException("getJsonForRestore error", e))
            }
        }
        return null
    }

    override fun onPause() {
        super.onPause()

        // This mirrors onResume. It only unsubscribes when a subscription could have been made,
        // meaning mLine yields a URI.
        val remoteUri = PeerUtils.toUri(mLine, false)
        if (remoteUri != null) {
            avatar.unsubscribe()
        }
        ContactManager.getInstance().removeListener(this)
    }

    override fun onResume() {
        super.onResume()

        val remoteUri = PeerUtils.toUri(mLine, false)
        if (remoteUri != null) {
            avatar.subscribe(setOf(remoteUri))
        }
        ContactManager.getInstance().addListener(this)

        updateAvatar()
        // The title is set directly rather than through refreshTitle, so no change notification is
        // sent here.
        super.setTitle(buildTitle())

        val mState = mState
        // Missed, secondary-device, and hold states keep their existing text and chronometer base.
        // Only live call states rewrite the body below.
        if (mState == State.MISSED_CALL_OR_CONFERENCE || mState == State.MISSED_CS_CALL || mState == State.ANSWERED_ON_SECONDARY_DEVICE || mState == State.REJECTED_ON_SECONDARY_DEVICE || mState == State.HOLD_CALL_OR_CONFERENCE) return
        val line = CallSessions.find(mIdentifier)

        if (line != null) {
            // The chronometer base stays -1 unless the call is answered and ongoing without a
            // video request in state 2. In that case it comes from the status formatter.
            var timeWhenOutGoingCallHappen = -1
            val content: String
            // The unanswered case splits on direction 1. An important call composer entry picks
            // the urgent string; any other case picks the normal call string. Each branch prefixes
            // a symbol and appends the formatted status.
            if (!line.isAnswered()) {
                if (line.getDirection() == 1) {
                    val remoteUri = CallUtils.getRemoteUri(line)
                    val activation = (EnrichedCallingProvider.get() as EnrichedCallingManagerImpl).getCallComposerState(remoteUri)
                    val composer: EnrichedCallingCallComposer? = if (activation != null) activation.composer else null
                    content = if (composer != null && composer.isImportant) {
                        String(Character.toChars(10071)) + "  " +
                                COMLibApp.getContext().getString(if (isVideo) R.string.urgent_video_call
                                else R.string.urgent_call) + CallDisplayHelper.getStatusFormatter(line).formatStatus(line)
                    } else {
                        String(Character.toChars(128276)) + "  " + COMLibApp.getContext()
                            .getString(if (isVideo)
                                R.string.call_incoming_call_video_full
                            else R.string.call_incoming_call_voice_full) +
                                CallDisplayHelper.getStatusFormatter(line).formatStatus(line)
                    }
                } else {
                    content = COMLibApp.getContext().getString(
                        if (isVideo) R.string.call_outgoing_call_video_full
                        else R.string.call_outgoing_call_voice_full) + CallDisplayHelper.getStatusFormatter(line).formatStatus(line)
                }
            } else if (!line.isOngoing()) {
                // An answered call that is no longer ongoing shows only the ended text, with no
                // status suffix.
                content = COMLibApp.getContext().getString(R.string.call_ended)
            } else if (line.videoRequestState == 2) {
                content = COMLibApp.getContext().getString(R.string.new_incoming_video_request_title)
            } else {
                content = COMLibApp.getContext().getString(R.string.call_ongoing) +
                        CallDisplayHelper.getStatusFormatter(line).formatStatus(line)
                timeWhenOutGoingCallHappen = CallDisplayHelper.getStatusFormatter(line).getChronometerBase(line)
            }

            // This is assigned on every live-state pass, so a call that stops being ongoing resets
            // the base to -1.
            mChronometerBase = timeWhenOutGoingCallHappen
            setText(content)
        }
    }

    override fun onStateChanged() {
        refreshTitle()
    }
}
