package com.ixvano.android.msg.chats.schedulemessages.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import unnamed.ChoiceBuilder
import unnamed.DialogBuilder
import unnamed.DialogBundle
import unnamed.AppLog
import unnamed.MediaTypeUtils
import unnamed.TechPreference
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Lists the chat messages scheduled for later ([schedule]) that are not sent yet, the earliest
 * first: each row shows the peer, the time it goes at and the text. A scheduled message is sent
 * at its time through the COMLib conversation API and then leaves the list. A tap on a row offers
 * to send it now or to delete it.
 */
class ScheduledMessagesListActivity : BaseActivity() {

    /** One message waiting to be sent to [peer] at [time] over the technology [tech] (a [TechPreference] type). */
    class ScheduledMessage(val peer: URI, val text: String, val time: Long, val tech: Int) {
        internal val send = Runnable { sendNow(this) }
    }

    private lateinit var adapter: ArrayAdapter<String>

    private val changeListener = Runnable { refresh() }

    /** The messages as the rows show them. */
    private var shown: List<ScheduledMessage> = emptyList()

    /** The message whose row was tapped last. */
    private var selected: ScheduledMessage? = null

    init {
        logTag = "ScheduledMessagesListActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        val list = ListView(this)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            selected = shown.getOrNull(position)
            DialogBuilder(DIALOG_ACTIONS).apply {
                addChoice(ChoiceBuilder(SEND_NOW).setText(getString(R.string.scheduled_messages_send_now)))
                addChoice(ChoiceBuilder(DELETE).setText(getString(R.string.scheduled_messages_delete)))
            }.show(this)
        }
        setContentView(list)
        setTitle(R.string.scheduled_messages_title)
        refresh()
    }

    override fun onStart() {
        super.onStart()
        listeners.addIfAbsent(changeListener)
        refresh()
    }

    override fun onStop() {
        listeners.remove(changeListener)
        super.onStop()
    }

    override fun onDialogAction(dialogId: String, action: String, extras: DialogBundle): Boolean {
        val message = selected
        if (dialogId != DIALOG_ACTIONS || message == null) {
            return super.onDialogAction(dialogId, action, extras)
        }
        when (action) {
            SEND_NOW -> sendNow(message)
            DELETE -> delete(message)
        }
        return true
    }

    private fun refresh() {
        if (!::adapter.isInitialized) {
            return
        }
        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        adapter.clear()
        shown = getScheduledMessages()
        adapter.addAll(shown.map { "${it.peer} · ${format.format(Date(it.time))}\n${it.text}" })
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "ScheduledMessagesListActivity"
        private const val DIALOG_ACTIONS = "com.ixvano.android.msg.SCHEDULED_MESSAGE_ACTIONS"
        private const val SEND_NOW = "com.ixvano.android.msg.SCHEDULED_MESSAGE_SEND_NOW"
        private const val DELETE = "com.ixvano.android.msg.SCHEDULED_MESSAGE_DELETE"

        private val handler = Handler(Looper.getMainLooper())
        private val pending = CopyOnWriteArrayList<ScheduledMessage>()
        internal val listeners = CopyOnWriteArrayList<Runnable>()

        /** The messages waiting to be sent, the earliest first. */
        @JvmStatic
        fun getScheduledMessages(): List<ScheduledMessage> = pending.sortedBy { it.time }

        /**
         * Schedules [text] for [peer] at [date] over [tech] (a [TechPreference] type); a time in
         * the past sends it at once. Returns the scheduled message, or null when there is nothing
         * to send.
         */
        @JvmStatic
        fun schedule(peer: URI?, text: CharSequence?, date: Date, tech: Int): ScheduledMessage? {
            if (peer == null || text.isNullOrEmpty()) {
                AppLog.error(TAG, "schedule", "Nothing to schedule: peer=$peer")
                return null
            }
            val message = ScheduledMessage(peer, text.toString(), date.time, tech)
            pending.add(message)
            handler.postDelayed(message.send, (date.time - System.currentTimeMillis()).coerceAtLeast(0L))
            AppLog.debug(TAG, "schedule", "peer=$peer at=${date.time} tech=$tech")
            notifyChanged()
            return message
        }

        internal fun sendNow(message: ScheduledMessage) {
            if (!pending.remove(message)) {
                return
            }
            handler.removeCallbacks(message.send)
            // The COMLib technologies: 1 RCS chat, 2 SMS.
            val comLibTech = if (message.tech == TechPreference.TYPE_XMS) 2 else 1
            COMLibApp.comLibInstance().apis().conversation()
                .sendMessage(message.peer, message.text, MediaTypeUtils.DEFAULT_TYPE, comLibTech)
            notifyChanged()
        }

        /** Drops [message] unsent. */
        internal fun delete(message: ScheduledMessage) {
            if (pending.remove(message)) {
                handler.removeCallbacks(message.send)
                AppLog.debug(TAG, "delete", "peer=${message.peer} at=${message.time}")
                notifyChanged()
            }
        }

        private fun notifyChanged() {
            for (listener in listeners) {
                handler.post(listener)
            }
        }
    }
}
