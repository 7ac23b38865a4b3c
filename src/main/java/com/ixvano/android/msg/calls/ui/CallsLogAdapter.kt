package com.ixvano.android.msg.calls.ui

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.Call
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryChatListEntryData
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall
import com.ixvano.android.msg.R
import unnamed.ChatPeerUtils
import unnamed.WmcIpCall
import java.util.Date

/**
 * The calls of the call log: one row per call with the peer (contact name or number), whether
 * it was placed, received or missed and voice or video, when it was and, when the peer left one
 * after the call, the post-call note. Tapping a row calls the peer back
 * ([CallsLogFragment.handleCallAction]).
 */
class CallsLogAdapter(private val fragment: CallsLogFragment) : RecyclerView.Adapter<CallsLogAdapter.Holder>() {

    /** One call of the log. */
    class CallEntry(
        @JvmField val peer: URI?,
        @JvmField val date: Date?,
        @JvmField val entry: HistoryChatListEntry?
    ) {
        /** The note the peer left after the call, or null. */
        var postCall: EnrichedCallingPostCall? = null
            private set

        /** Takes the post-call data of this call. */
        fun update(postCall: EnrichedCallingPostCall) {
            this.postCall = postCall
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
        val details: TextView = view.findViewById(android.R.id.text2)
    }

    /** The calls shown, newest first. */
    val callEntries: MutableList<CallEntry> = ArrayList()

    /** Shows [entries] in place of the current calls. */
    fun setEntries(entries: List<CallEntry>) {
        callEntries.clear()
        callEntries.addAll(entries)
        notifyDataSetChanged()
    }

    /** The position of [entry], -1 when it is not shown. */
    fun positionOf(entry: CallEntry): Int = callEntries.indexOf(entry)

    /** Shows the row at [position] again. */
    fun refreshItem(position: Int) {
        if (position in callEntries.indices) {
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = callEntries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = callEntries[position]
        val peer = entry.peer
        holder.name.text = peer?.let { ChatPeerUtils.getDisplayName(it) ?: it.username } ?: ""
        val time = entry.date?.let { DateUtils.getRelativeTimeSpanString(it.time) } ?: ""
        val note = entry.postCall?.toString()
        val call = (entry.entry as? HistoryChatListEntryData)?.data as? Call
        val kind = call?.let { holder.itemView.context.getString(describe(WmcIpCall(it, CallDefinitions.CallType.CALLTYPE_UNKNOWN))) }
        holder.details.text = listOfNotNull(kind, time, note?.takeIf { it.isNotEmpty() }).joinToString(" · ")
        holder.itemView.setOnClickListener {
            peer?.let { fragment.handleCallAction(it, false) }
        }
    }

    /** The text of [call]'s direction (missed, when an incoming call was not answered) and kind. */
    private fun describe(call: WmcIpCall): Int = when {
        call.call.missed -> if (call.isVideoCall) R.string.call_missed_call_video_full else R.string.call_missed_call_voice_full
        call.direction == 1 -> if (call.isVideoCall) R.string.call_incoming_call_video_full else R.string.call_incoming_call_voice_full
        else -> if (call.isVideoCall) R.string.call_outgoing_call_video_full else R.string.call_outgoing_call_voice_full
    }
}
