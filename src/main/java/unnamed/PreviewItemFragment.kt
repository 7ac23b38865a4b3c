package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.ixvano.android.msg.R
import java.io.File

/**
 * One page of the media preview: an image shown full size, a video or audio file with a play
 * button that opens it in a player, a location or any other file by name. The page shows a
 * history entry ([previewItem]) or a plain file ([filePath]); [corrupted] is set when the file
 * cannot be shown.
 */
class PreviewItemFragment : WmcBaseFragment() {

    /** The item shown, for a history entry page. */
    var previewItem: PreviewItem? = null

    /** The file shown; empty when the page shows no file (a location). */
    var filePath: String = ""

    /** Whether the file cannot be shown. */
    var corrupted = false

    private var mimeType: String? = null

    init {
        tag = "PreviewItemFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        val id: HistoryID? = args.getParcelable(ARG_HISTORY_ID)
        if (id != null) {
            val entry = HistoryService.getInstance().getEntry(id)
            if (entry != null) {
                previewItem = AdapterItemFactory.create(entry) as? PreviewItem
                filePath = previewItem?.filePath ?: ""
                mimeType = previewItem?.fileReference?.getMimeType(1)
            }
        } else {
            filePath = args.getString(ARG_FILE_PATH) ?: ""
            mimeType = args.getString(ARG_MIME_TYPE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.preview_item_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image: ImageView = view.findViewById(R.id.iv_preview_item_image)
        val name: TextView = view.findViewById(R.id.tv_preview_item_name)
        val play: ImageView = view.findViewById(R.id.iv_preview_item_play)
        val location = previewItem?.data as? Location
        val path = filePath
        val type = mimeType ?: ""
        when {
            location != null -> {
                name.text = location.address ?: "${location.latitude}, ${location.longitude}"
                image.setImageResource(android.R.drawable.ic_menu_mylocation)
            }
            path.isNullOrEmpty() -> {
                corrupted = true
                name.setText(R.string.chat_open_file_error)
            }
            type.startsWith("image/") -> {
                name.visibility = View.GONE
                Glide.with(this).load(path).fitCenter().into(image)
            }
            type.startsWith("video/") || type.startsWith("audio/") -> {
                if (type.startsWith("video/")) Glide.with(this).load(path).fitCenter().into(image)
                else image.setImageResource(android.R.drawable.ic_lock_silent_mode_off)
                name.text = File(path).name
                play.visibility = View.VISIBLE
                play.setOnClickListener { openExternally() }
            }
            else -> {
                name.text = previewItem?.fileName ?: File(path).name
                image.setImageResource(android.R.drawable.ic_menu_agenda)
                image.setOnClickListener { openExternally() }
            }
        }
        if (!corrupted && location == null && path.isNotEmpty() && !path.contains("://") && !File(path).exists()) corrupted = true
        // The page shown first has its menu once its item is known (a contact card's depends on it).
        if ((parentFragment as? MediaExchangePreviewFragment)?.currentItem === previewItem) onSelected()
    }

    /** The type of the file shown, or null. */
    fun getFileReference(): FileReference? = mimeType?.let { FileReference(it) }

    /** The page became the one shown. */
    fun onSelected() {
        (parentFragment as? MediaExchangePreviewFragment)?.let {
            it.updateHeaderInfo()
            it.updateToolbar()
        }
    }

    /** Another page is shown now. */
    fun onDeselected() {}

    /** Opens the file in another app (player, viewer). */
    private fun openExternally() {
        val path = filePath.ifEmpty { return }
        val uri = if (path.contains("://")) Uri.parse(path) else FileUriProvider.instance.getExternalUri(path, mimeType)
        if (uri == null) {
            (parentFragment as? MediaExchangePreviewFragment)?.showCorruptedInfo(0, true)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        ActivityUtils.tryStartActivity(this, intent)
    }

    companion object {
        private const val ARG_HISTORY_ID = "history_id"
        private const val ARG_FILE_PATH = "file_path"
        private const val ARG_MIME_TYPE = "mime_type"

        @JvmStatic
        fun newInstance(item: EntryItem): PreviewItemFragment {
            val fragment = PreviewItemFragment()
            fragment.arguments = Bundle().apply { putParcelable(ARG_HISTORY_ID, item.entry.historyId) }
            return fragment
        }

        @JvmStatic
        fun newInstance(item: FileItem): PreviewItemFragment {
            val fragment = PreviewItemFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_FILE_PATH, item.filePath)
                putString(ARG_MIME_TYPE, item.mediaType?.toString())
            }
            return fragment
        }
    }
}
