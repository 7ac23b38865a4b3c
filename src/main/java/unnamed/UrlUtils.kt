package unnamed

import android.widget.EditText
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.File

/** Checks on the files that items point to. */
object UrlUtils {

    /**
     * Whether the file at [path], or else the file of [storePath] in the file store, exists;
     * with [storeOnly] only the file store's file counts.
     */
    @JvmStatic
    fun isFileAvailable(path: String?, storePath: FileStorePath?, storeOnly: Boolean): Boolean {
        if (!storeOnly && !path.isNullOrEmpty() && File(path).isFile) return true
        val stored = FileStore.fullpath(storePath)
        return stored.isNotEmpty() && File(stored).isFile
    }

    /** The size in bytes of the file at [path]; 0 when there is none. */
    @JvmStatic
    fun getFileSize(path: String?): Long = if (path.isNullOrEmpty()) 0L else File(path).length()

    /**
     * Puts [text] into [field], the cursor at its end, without [watcher] (when given) seeing the
     * change.
     */
    @JvmStatic
    fun loadInto(text: String?, field: EditText, watcher: SuppressibleTextWatcher?) {
        watcher?.suppressed = true
        try {
            field.setText(text)
            field.setSelection(field.text.length)
        } finally {
            watcher?.suppressed = false
        }
    }
}
