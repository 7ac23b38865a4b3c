/*
 * A button click on a screen, picked by kind: 0 closes a photo screen, 1 returns a video screen to
 * its camera, 2 closes the FAQ screen, 3 opens a previewed file, and any other kind turns a sketch
 * screen from preview to editing. Each kind casts target to one screen type, so a mismatched pair
 * throws ClassCastException.
 */
package unnamed

import android.view.View
import com.ixvano.android.msg.faq.FaqFragment
import com.ixvano.android.msg.media.camera.CameraVideoFragment
import com.dortatra.wcl.sdk.filestore.FileStorePath

public class FragmentButtonClickListener(val target: WmcBaseFragment, val kind: Int) : View.OnClickListener {

    public override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                val activity = (target as TakePhotoFragment).activity
                if (activity != null) {
                    activity.finish()
                }
            }
            1 -> (target as CameraVideoFragment).backToCamera()
            2 -> (target as FaqFragment).activity!!.finish()
            3 -> {
                val target = target as FilePreviewFragment
                val messageSubject = target.customPath
                // The custom path, when set, wins over the file's own path.
                val str = messageSubject ?: target.fileInfo.path
                val metadata = target.getMetadata()
                // Null when the preview has no metadata.
                val value = metadata?.getValue(1)
                FileHelper.openFile(
                    target,
                    target.activity,
                    FileStorePath(str),
                    value
                )
            }
            else -> {
                // Every kind above 3 or below 0 lands here.
                val target = target as SketchPrepareFragment
                target.binding.previewContainer.root.visibility = View.GONE
                target.binding.editContainer.root.visibility = View.VISIBLE
            }
        }
    }
}
