package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.util.Base64
import android.util.Patterns
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Holds the text of the MMS part shown by the MMS text viewer: reads the part's file (decoding its
 * transfer [encoding] and [charset]), splits it into paragraphs with the web addresses made
 * clickable and the searched text highlighted, and keeps it across configuration changes. [title]
 * is the MMS subject and [items] the paragraphs.
 */
class MmsViewModel : ViewModel() {

    val title = MutableLiveData<String?>()

    val items = MutableLiveData<List<MmsMessagePart>>()

    /** The whole text read, as copied to the clipboard. */
    @Volatile
    var content: String = ""
        private set

    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Reads the text at [filePath] on a background thread and publishes it to [items], with
     * [subject] as [title]. Occurrences of [searchCriteria] are highlighted with [highlightColor];
     * clicks on web addresses go to [listener].
     */
    fun loadMmsFileContent(
        subject: String,
        filePath: String,
        charset: String,
        encoding: String,
        searchCriteria: String,
        highlightColor: Int,
        listener: LinkifyActionListener?
    ) {
        title.value = subject
        executor.execute {
            val text = readText(filePath, charset, encoding)
            content = text
            items.postValue(buildParts(text, searchCriteria, highlightColor, listener))
        }
    }

    /** Copies the text to the clipboard: 1 when copied, 0 when it is too large, -1 without clipboard. */
    fun copyMessageContentToClipBoard(context: Context): Int {
        val text = content
        if (text.length > MAX_CLIPBOARD_CHARS) {
            return 0
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return -1
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
        return 1
    }

    override fun onCleared() {
        executor.shutdownNow()
    }

    private fun readText(filePath: String, charset: String, encoding: String): String {
        if (filePath.isEmpty()) {
            return ""
        }
        val file = if (File(filePath).isAbsolute) File(filePath) else File(FileStore.fullpath(FileStorePath(filePath)))
        if (!file.exists()) {
            AppLog.warn(TAG, "readText", "File not found: $filePath")
            return ""
        }
        var bytes = file.readBytes()
        bytes = when (encoding.trim().lowercase(Locale.ROOT)) {
            "base64" -> Base64.decode(bytes, Base64.DEFAULT)
            "quoted-printable" -> decodeQuotedPrintable(bytes)
            else -> bytes
        }
        val cs = try {
            if (charset.isBlank()) Charsets.UTF_8 else Charset.forName(charset.trim())
        } catch (e: IllegalArgumentException) {
            Charsets.UTF_8
        }
        return String(bytes, cs)
    }

    private fun buildParts(
        text: String,
        searchCriteria: String,
        highlightColor: Int,
        listener: LinkifyActionListener?
    ): List<MmsMessagePart> {
        if (text.isEmpty()) {
            return emptyList()
        }
        return text.split(PARAGRAPH_BREAK).filter { it.isNotBlank() }.map { paragraph ->
            val spannable = SpannableString(paragraph.trim('\n'))
            if (searchCriteria.isNotEmpty()) {
                val lower = spannable.toString().lowercase(Locale.getDefault())
                val query = searchCriteria.lowercase(Locale.getDefault())
                var index = lower.indexOf(query)
                while (index >= 0) {
                    spannable.setSpan(BackgroundColorSpan(highlightColor), index, index + query.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    index = lower.indexOf(query, index + query.length)
                }
            }
            if (listener != null) {
                val matcher = Patterns.WEB_URL.matcher(spannable)
                while (matcher.find()) {
                    val link = LinkObject(LinkObject.TYPE_URL, matcher.group(), matcher.start(), matcher.end())
                    spannable.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            listener.onLinkClick(widget, link)
                        }
                    }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            MmsMessagePart(spannable)
        }
    }

    private fun decodeQuotedPrintable(bytes: ByteArray): ByteArray {
        val out = ByteArrayOutputStream(bytes.size)
        var i = 0
        while (i < bytes.size) {
            val b = bytes[i].toInt()
            if (b == '='.code) {
                // "=" at a line end is a soft line break; otherwise two hex digits follow.
                if (i + 1 < bytes.size && (bytes[i + 1].toInt() == '\r'.code || bytes[i + 1].toInt() == '\n'.code)) {
                    i += if (i + 2 < bytes.size && bytes[i + 1].toInt() == '\r'.code && bytes[i + 2].toInt() == '\n'.code) 3 else 2
                    continue
                }
                if (i + 2 < bytes.size) {
                    val hex = String(byteArrayOf(bytes[i + 1], bytes[i + 2]), Charsets.US_ASCII)
                    val value = hex.toIntOrNull(16)
                    if (value != null) {
                        out.write(value)
                        i += 3
                        continue
                    }
                }
            }
            out.write(b)
            i++
        }
        return out.toByteArray()
    }

    companion object {
        private const val TAG = "MmsViewModel"
        private const val MAX_CLIPBOARD_CHARS = 100_000
        private val PARAGRAPH_BREAK = Regex("\\r?\\n\\s*\\r?\\n")
    }
}
