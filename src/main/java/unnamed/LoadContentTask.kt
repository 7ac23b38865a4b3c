package unnamed

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import com.dortatra.wcl.COMLibApp

/**
 * Builds, off the main thread, the content of a long text screen for [viewModel]: the [title]
 * ([TYPE_TITLE]), the [subTitle] ([TYPE_SUBTITLE]) and the paragraphs of the [message] (or, with
 * no message, of the string resource [textId]) as entries of type [status]; the words of
 * [highlightCriteria] are set in bold. The list goes to the view model's content, then to
 * [onLoaded] on the main thread.
 */
class LoadContentTask(
    private val title: String,
    private val subTitle: String,
    private val message: String,
    private val viewModel: LongTextViewerViewModel,
    private val status: Int,
    private val onLoaded: ContentCallback?,
    private val highlightCriteria: String,
    private val textId: Int
) : Runnable {

    override fun run() {
        val content = ArrayList<LongTextContent>()
        if (title.isNotEmpty()) {
            content.add(LongTextContent(TYPE_TITLE, title))
        }
        if (subTitle.isNotEmpty()) {
            content.add(LongTextContent(TYPE_SUBTITLE, subTitle))
        }
        val text: CharSequence = if (message.isEmpty() && textId > 0) {
            COMLibApp.getContext()?.getText(textId) ?: ""
        } else {
            message
        }
        for (paragraph in text.split(PARAGRAPH_BREAK)) {
            val trimmed = paragraph.trim()
            if (trimmed.isNotEmpty()) {
                content.add(LongTextContent(status, highlight(trimmed)))
            }
        }
        AppLog.debug(TAG, "run", "entries=${content.size}")
        viewModel.contentLiveData.postValue(content)
        if (onLoaded != null) {
            Handler(Looper.getMainLooper()).post { onLoaded.onContentLoaded(content) }
        }
    }

    private fun highlight(text: String): CharSequence {
        val criteria = highlightCriteria.trim()
        if (criteria.isEmpty()) {
            return text
        }
        val spannable = SpannableString(text)
        var start = text.indexOf(criteria, 0, true)
        while (start >= 0) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + criteria.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(criteria, start + criteria.length, true)
        }
        return spannable
    }

    companion object {
        private const val TAG = "LoadContentTask"

        /** The title of the text. */
        const val TYPE_TITLE = 0

        /** The line under the title. */
        const val TYPE_SUBTITLE = 1

        private val PARAGRAPH_BREAK = Regex("\\n\\s*\\n")
    }
}
