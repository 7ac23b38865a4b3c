/*
 * Receives fetched mention items on a worker thread and stores them in the processor's item list.
 * When the list is empty and the flags allow, it posts a text update to the main thread.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableStringBuilder
import androidx.annotation.WorkerThread

class MentionItemsFetchedListener(
    val state: MentionsTextProcessor,
    val suppressEmpty: Boolean,
    val cancelled: Boolean,
    val showEmpty: Boolean,
    spannable: SpannableStringBuilder,
) : WorkerCallback {
    val text: CharSequence = spannable

    @WorkerThread
    override fun onResult(query: String, mentionItems: ArrayList<Any>, ready: Boolean) {
        // Results not marked ready are dropped without touching the stored items.
        if (!ready) {
            return
        }
        val string =
            "query = " + query + ", mentionItems = " + mentionItems
        AppLog.log(
            "MentionsTextProcessor",
            "processText.onMentionItemsFetched",
            string
        )
        val holder = state
        holder.items.clear()
        val list = holder.items
        list.addAll(mentionItems)
        // The empty-list update needs suppressEmpty and cancelled to be false and showEmpty to be
        // true. text is the builder from the constructor, so the Spannable check passes.
        if (!suppressEmpty && !cancelled && showEmpty && list.isEmpty()) {
            val currentText = text
            if (currentText is Spannable) {

                val task = MentionsTextUpdate(holder, text as SpannableStringBuilder)

                MainThread.post("MentionsTextProcessor.processText.onMentionItemsFetched", task)
            }
        }
    }
}
