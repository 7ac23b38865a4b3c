package com.ixvano.android.msg.chats.hidden

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.HiddenConversationsRestorer
import unnamed.AppLog
import unnamed.Strand
import unnamed.StrandTask
import unnamed.TaskScheduler

/**
 * Told (through the local broadcast "action.load.chat") that chats were loaded into the history,
 * as after a restore: the hidden conversations are read again and the newly hidden ones are
 * marked ([HiddenConversationsRestorer]), on the hidden conversations' strand.
 */
class RestoreStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLog.debug("HiddenConversationsManager", "onReceive", "action=${intent?.action}")
        val builder = StrandTask.TaskBuilder("HiddenConversationsManager.onHiddenConversationsRestored")
        builder.strand = Strand.StrandFactory.create("HiddenConversationsManager")
        builder.runnable = HiddenConversationsRestorer()
        TaskScheduler.submit(builder)
    }
}
