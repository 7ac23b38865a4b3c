package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvano.android.msg.R
import com.ixvano.android.msg.media.camera.CameraPhotoFragment

/**
 * Screen for taking one picture: it hosts the photo camera (with the arguments it was given) and
 * a close button that leaves without a picture.
 */
class TakePhotoFragment : WmcBaseFragment() {

    init {
        tag = "TakePhotoFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.take_photo_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_take_photo_close).setOnClickListener(FragmentButtonClickListener(this, 0))
        if (savedInstanceState == null) {
            val camera = CameraPhotoFragment()
            camera.arguments = arguments
            childFragmentManager.beginTransaction().replace(R.id.fl_take_photo_camera, camera).commit()
        }
    }

    override fun onBackPressed(): Boolean {
        val camera = childFragmentManager.findFragmentById(R.id.fl_take_photo_camera) as? CameraPhotoFragment
        return camera?.onBackPressed() ?: false
    }
}
