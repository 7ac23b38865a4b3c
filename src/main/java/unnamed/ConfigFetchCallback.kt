/*
 * Serves as several callbacks over two untyped slots, whose types depend on the callback. One is a
 * Firebase Remote Config fetch continuation that needs a ConfigFetchHandler and a String HashMap.
 * One is a result hand-off that wakes a thread waiting on the second slot's monitor. One is a
 * chat-load hand-off that counts down a CountDownLatch. In both hand-offs the result is stored on
 * the ResultProvider before the waiter is released, so the woken thread can read it.
 */
package unnamed

import android.text.format.DateUtils
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import com.dortatra.wcl.api.HistoryAPI
import java.util.Date
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ConfigFetchCallback(val first: Any, val second: Any) : DraggableViewHelper.Callback, HistoryAPI.ChatLoadedCallback, TaskContinuation, CallGroupManager.Callback {
    override fun then(p0: PendingTask): Any {
        val execut = first as ConfigFetchHandler
        val nowMsg = System.currentTimeMillis()/* now ms */
        val nowDate = Date(nowMsg)/* now date */
        val fetchResolver = p0.isSuccessful()
        var throttleEnd = null as Date?
        val lastSuccess = execut.g
        if (fetchResolver) {
            // Only a successful task reaches this check, and -1 is the fallback when no last fetch
            // time is stored.
            val lastSuccesTime = lastSuccess.a.getLong("last_fetch_time_in_millis", -1L)
            val lastFetchCompletedTime = Date(lastSuccesTime)
            val checkTime = if (lastFetchCompletedTime == ConfigMetadataClient.e) {
                false
            } else {
                // Adding zero seconds makes the window end at the last fetch time itself. So the
                // early FetchResponse(2, null, null) is returned only when that time lies after
                // now.
                val fetchThrottleEndTimeMillis = lastFetchCompletedTime.time + TimeUnit.SECONDS.toMillis(0L)
                nowDate.before(Date(fetchThrottleEndTimeMillis))
            }
            if (checkTime) {
                return PendingTasks.forResult(ConfigFetchHandler.FetchResponse(2, null, null))
            }
        }
        val throttleCache = lastSuccess.a().b
        // throttleEnd stays null unless now is before the Date read from lastSuccess.a().b.
        if (nowDate.before(throttleCache)) { throttleEnd = throttleCache }
        val throttleEndCache = execut.c
        if (throttleEnd != null) {
            // For example, 90,000 ms left gives 90 seconds, which formatElapsedTime renders as
            // 01:30.
            val calcWaitTime = throttleEnd.time - nowDate.time
            val waittime = "Fetch is throttled. Please wait before calling fetch again: " +
                    DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(calcWaitTime))
            throttleEnd.time
            // A throttled fetch still passes through FetchResultContinuation on execut.c, as a
            // failed task carrying TimeThrottlingException.
            return PendingTasks.forException(TimeThrottlingException(waittime)).continueWithTask(throttleEndCache, FetchResultContinuation(execut, nowDate))
        } else {
            val appId = execut.a.id
            val forgetGlobalEntriesTask = execut.a.getToken()
            // The fetch continues only after both the id task and the token task complete, whether
            // they succeed or not. FetchContinuation receives both tasks, the start time and the
            // second slot as a String map.
            val localProcTask = PendingTasks.whenAllComplete(appId, forgetGlobalEntriesTask).continueWithTask(throttleEndCache, FetchContinuation(execut, appId, forgetGlobalEntriesTask, nowDate, second as HashMap<String, String>))
            return localProcTask.continueWithTask(throttleEndCache, FetchResultContinuation(execut, nowDate))
        }
    }

    override fun onResult(p0: ResultData?) {
        (first as ResultProvider).result = p0
        // notify wakes one thread waiting on the second slot. The caller must hold that monitor,
        // which the synchronized block provides.
        synchronized(second) {
            (second as Object).notify()
        }
    }

    override fun onChatLoaded(histories: MutableList<com.dortatra.wcl.HistoryEntry>?) {
        val getHistory = (first as ResultProvider)
        val fireCountdown = (second as CountDownLatch)
        val checkEmpty = ChatUiUtilsKt.isNullOrEmpty(histories as Collection<*>?)
        if (checkEmpty) {
            getHistory.result = null
        } else {
            getHistory.result = (histories!!.get(0))
        }
        Logger2.debug("ChatbotChatChipListHelper", "loadHistoryEntrySync.loadChat", "Unlocking the execution")
        // Counting down releases the thread awaiting the latch, and an empty or null list leaves
        // the result null.
        fireCountdown.countDown()
    }

}
