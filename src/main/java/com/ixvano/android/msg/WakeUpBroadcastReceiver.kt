/*
 * A broadcast receiver that, for each valid intent its base class passes on, logs the intent. Only
 * while the control manager is running does it schedule a WakeUpRunnable as a strand task keyed by
 * the receiver's tag.
 */
package com.ixvano.android.msg

import android.content.Context
import android.content.Intent
import com.ixvano.android.msg.control.ControlManager
import unnamed.ControlManagerImpl
import unnamed.IntentDescriber
import unnamed.AppLog
import unnamed.MaybeNull
import unnamed.NeverNull
import unnamed.Strand
import unnamed.StrandTask
import unnamed.TaskScheduler
import unnamed.WakeUpRunnable

class WakeUpBroadcastReceiver : SafeBroadcastReceiver() {

    companion object {
        @JvmField
        val DEFAULT_FLAGS = 0
    }

    @NeverNull
    @JvmField
    val logTag: String = "WakeUpBroadcastReceiver"

    @NeverNull
    override fun getTag(): String = logTag

    /**
     * The intent is logged before the running check. Broadcasts arriving while the control manager
     * is stopped still show up in the debug log but schedule nothing.
     */
    override fun onValidIntentReceived(@MaybeNull context: Context?, @NeverNull intent: Intent) {
        val message = IntentDescriber.describe(intent) + " action:" + intent.action
        val tag = this.logTag
        AppLog.debug(tag, "onValidIntentReceived", message)

        //We do not expect to receive events if control manager is not running
        if (!(ControlManager.getInstance() as ControlManagerImpl).isRunning()) return

        val builder = StrandTask.Builder(tag + ".onValidIntentReceived")
        builder.strand = Strand.StrandFactory.getOrCreate(tag)
        builder.timeout = 10
        builder.runnable = WakeUpRunnable(this, 5)

        TaskScheduler.schedule(builder)

    }
}
