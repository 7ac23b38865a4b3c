package unnamed

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ixvano.android.msg.R

/**
 * The add-photo button of a profile screen (action 0): the user picks where the photo comes from
 * (camera, gallery, a selfie sticker, or no photo), handled as the photo sheet's result.
 */
class PhotoAddClickListener(private val fragment: ProfileEditFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (action != 0) {
            AppLog.warning("PhotoAddClickListener", "onClick", "Unknown action $action")
            return
        }
        val context = fragment.context ?: return
        val choices = arrayOf(
            "com.ixvano.android.msg.CAMERA" to R.string.my_profile_photo_camera,
            "com.ixvano.android.msg.GALLERY" to R.string.my_profile_photo_gallery,
            "com.ixvano.android.msg.SELFIE_STICKER" to R.string.my_profile_photo_selfie_sticker,
            "com.ixvano.android.msg.NONE" to R.string.my_profile_photo_none,
        )
        AlertDialog.Builder(context)
            .setItems(choices.map { context.getString(it.second) }.toTypedArray()) { _, which ->
                fragment.processOnOverlayResult(OVERLAY_ID, choices[which].first, DialogBundle(Bundle()))
            }
            .show()
    }

    companion object {
        const val OVERLAY_ID = "com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_PHOTO"
    }
}
