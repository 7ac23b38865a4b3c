/*
 * Answers a validated broadcast by scheduling a named task that runs DeferredTaskRunnable with
 * this receiver and code 3, instead of doing the work in the receive call.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.ixvano.android.msg.SafeBroadcastReceiver

class BlackListReceiver(val blackListManager: BlackListManagerImpl) : SafeBroadcastReceiver() {
	override fun onValidIntentReceived(ctx: Context?, intent: Intent) {
		val builder = Task.TaskBuilder("BlackListManager.onValidIntentReceived")
		builder.runnable = DeferredTaskRunnable(this, 3)
		TaskScheduler.schedule(builder)
	}
}
