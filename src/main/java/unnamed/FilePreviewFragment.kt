package unnamed

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.ixvano.android.msg.R
import java.io.File

/**
 * Shows a file that has no preview of its own (name, type, size) with a button that opens it in
 * another app. The file is the FILE_STORE_PATH argument, unless a custom path was given.
 */
class FilePreviewFragment : WmcBaseFragment() {

    /** The file shown. */
    lateinit var fileInfo: FileStorePath

    /** A path that replaces the one of [fileInfo] when set. */
    var customPath: String? = null

    init {
        tag = "FilePreviewFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        fileInfo = args?.getParcelable(EXTRA_FILE_STORE_PATH) ?: FileStorePath(args?.getString(EXTRA_FILE_PATH) ?: "")
        customPath = args?.getString(EXTRA_CUSTOM_PATH)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.file_preview_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val metadata = getMetadata()
        view.findViewById<TextView>(R.id.tv_file_preview_name).text = metadata?.getValue(NAME)
        view.findViewById<TextView>(R.id.tv_file_preview_size).text = metadata?.getValue(SIZE)
        view.findViewById<View>(R.id.btn_file_preview_open).setOnClickListener(FragmentButtonClickListener(this, 3))
    }

    /** Name, type and size of the file, or null when it has no path. */
    fun getMetadata(): FileMetadata? {
        val path = customPath ?: fileInfo.path ?: return null
        if (path.isEmpty()) return null
        val file = File(if (customPath != null) path else FileStore.fullpath(fileInfo))
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.name)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
        return FileMetadata(file.name, mimeType, Formatter.formatShortFileSize(context, file.length()))
    }

    /** Facts about a file, read by index: [NAME], [MIME_TYPE], [SIZE]. */
    class FileMetadata(private vararg val values: String?) {
        fun getValue(index: Int): String? = values.getOrNull(index)
    }

    companion object {
        const val NAME = 0
        const val MIME_TYPE = 1
        const val SIZE = 2
        const val EXTRA_FILE_STORE_PATH = "com.ixvano.android.msg.intent.extra.FILE_STORE_PATH"
        const val EXTRA_FILE_PATH = "com.ixvano.android.msg.intent.extra.FILE_PATH"
        const val EXTRA_CUSTOM_PATH = "com.ixvano.android.msg.intent.extra.CUSTOM_PATH"
    }
}
