package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.media.camera.CameraLauncher
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCImageView
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCLayerImageView

/**
 * Shows a picture (just taken by the camera, or given by path in the arguments) with its
 * transformation controls. The retake button returns to the camera ([listener]); the done button
 * hands the picture, cropped to what is shown, to the host ([callbacks]) when it stores cropped
 * pictures.
 */
class PhotoPreviewFragment : BaseFragment2() {

    /** The camera screen this preview belongs to, if any. */
    var listener: CameraStateListener? = null

    /** The hosting screen. */
    @JvmField
    var callbacks: PreviewCallbacks? = null

    lateinit var previewImage: WMCLayerImageView

    /** The list of objects (stickers, filters) that can be put on the picture. */
    lateinit var objectList: RecyclerView

    /** Position of the selected filter in [objectList]; 0 is none. */
    var filterPosition = 0

    /** Orientation the controls are turned to, in degrees. */
    var componentsOrientation = 0

    /** Which features the preview offers (from EXTRA_IMAGE_PREVIEW_FEATURES). */
    var features = 0

    private var controls: List<View> = emptyList()

    init {
        tag = "PhotoPreviewFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.photo_preview_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        previewImage = view.findViewById(R.id.iv_photo_preview_image)
        objectList = view.findViewById(R.id.rv_photo_preview_objects)
        objectList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val retake: ImageView = view.findViewById(R.id.iv_photo_preview_retake)
        val done: ImageView = view.findViewById(R.id.iv_photo_preview_done)
        val rotate: ImageView = view.findViewById(R.id.iv_photo_preview_rotate)
        controls = listOf(retake, done, rotate)
        retake.setOnClickListener { listener?.backToCamera() ?: activity?.finish() }
        rotate.setOnClickListener { previewImage.applyTransformation(ROTATE_CLOCKWISE) }
        done.setOnClickListener { onDone() }

        val args = arguments
        features = args?.getInt(EXTRA_FEATURES, 0) ?: 0
        filterPosition = savedInstanceState?.getInt(STATE_FILTER, 0) ?: 0
        setComponentsRotation(args?.getInt(EXTRA_ORIENTATION, 0) ?: 0, false)
        objectList.visibility = View.INVISIBLE
        args?.getString(EXTRA_FILE_PATH)?.let { showImage(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_FILTER, filterPosition)
        super.onSaveInstanceState(outState)
    }

    /** Loads the picture at [path] and shows it; the listener and host are told once it shows. */
    fun showImage(path: String) {
        previewImage.visibility = View.VISIBLE
        previewImage.setImage(path, WMCImageView.ImageLoadCallback { bitmap ->
            listener?.onPreviewVisibility(bitmap != null)
            if (bitmap != null) callbacks?.showPreview()
            callbacks?.onLoadingChanged(false)
        })
        callbacks?.onLoadingChanged(true)
    }

    /** Turns the controls to [orientation] degrees, animated when [animate] is set. */
    fun setComponentsRotation(orientation: Int, animate: Boolean) {
        componentsOrientation = orientation
        for (control in controls) {
            if (animate) {
                ViewUtils.rotateView(control, orientation, CameraLauncher.rotationInterpolator)
            } else {
                control.rotation = orientation.toFloat()
            }
        }
    }

    /** Hands the picture as shown to a host that stores cropped pictures, or closes the screen. */
    private fun onDone() {
        val host = callbacks
        val shown: Bitmap? = previewImage.source
        if (host is CroppedImageListener && shown != null) {
            host.saveCroppedBitmap(shown)
        } else {
            activity?.finish()
        }
    }

    companion object {
        const val EXTRA_ORIENTATION = "com.ixvano.android.msg.intent.extra.EXTRA_IMAGE_PREVIEW_COMPONENTS_ORIENTATION"
        const val EXTRA_FEATURES = "com.ixvano.android.msg.intent.extra.EXTRA_IMAGE_PREVIEW_FEATURES"
        const val EXTRA_FILE_PATH = "com.ixvano.android.msg.intent.extra.FILE_PATH"
        private const val STATE_FILTER = "filter_position"
        private const val ROTATE_CLOCKWISE = 1
    }
}
