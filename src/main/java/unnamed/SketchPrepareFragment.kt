package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ixvano.android.msg.R
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCImageView
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCLayerImageView

/**
 * Prepares a picture (FILE_PATH argument) to be sketched on: it first shows the picture as it
 * is; the edit button switches to the edit container, where the picture can be turned and is
 * then returned to the caller as FILE_PATH.
 */
class SketchPrepareFragment : BaseFragment2() {

    /** The views of this screen. */
    class Binding(val root: View) {
        /** A part of the screen, shown or hidden as a whole. */
        class Container(val root: View)

        val previewContainer = Container(root.findViewById(R.id.sketch_preview_container))
        val editContainer = Container(root.findViewById(R.id.sketch_edit_container))
        val previewImage: ImageView = root.findViewById(R.id.iv_sketch_preview)
        val imageView: WMCLayerImageView = root.findViewById(R.id.iv_sketch_edit)
    }

    lateinit var binding: Binding

    var imagePath: String? = null

    init {
        tag = "SketchPrepareFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Binding(inflater.inflate(R.layout.sketch_prepare_fragment, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imagePath = arguments?.getString(EXTRA_FILE_PATH)
        imagePath?.let {
            binding.previewImage.setImageURI(android.net.Uri.fromFile(java.io.File(it)))
            binding.imageView.setImage(it, null as WMCImageView.ImageLoadCallback?)
        }
        val editing = savedInstanceState?.getBoolean(STATE_EDITING) ?: false
        binding.previewContainer.root.visibility = if (editing) View.GONE else View.VISIBLE
        binding.editContainer.root.visibility = if (editing) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.iv_sketch_edit_button).setOnClickListener(ActionClickListener4(this, 4))
        view.findViewById<View>(R.id.iv_sketch_rotate).setOnClickListener {
            binding.imageView.applyTransformation(ROTATE_CLOCKWISE)
        }
        view.findViewById<View>(R.id.iv_sketch_done).setOnClickListener { finishWithImage() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (::binding.isInitialized) outState.putBoolean(STATE_EDITING, binding.editContainer.root.visibility == View.VISIBLE)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed(): Boolean {
        if (::binding.isInitialized && binding.editContainer.root.visibility == View.VISIBLE) {
            binding.editContainer.root.visibility = View.GONE
            binding.previewContainer.root.visibility = View.VISIBLE
            return true
        }
        return false
    }

    /** Returns the picture to the caller and closes the screen. */
    fun finishWithImage() {
        val activity = activity ?: return
        val path = imagePath ?: return
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FILE_PATH, path))
        activity.finish()
    }

    companion object {
        const val EXTRA_FILE_PATH = "com.ixvano.android.msg.intent.extra.FILE_PATH"
        private const val STATE_EDITING = "editing"
        private const val ROTATE_CLOCKWISE = 1
    }
}
