/*
 * Routes a click to one of two actions, chosen by kind. Kind 0 treats the fragment as a
 * MyProfileFragment and opens MyProfileOtherInformationActivity for a result. Every other kind
 * treats it as a StickerPreviewDialog and sends its current sticker back as a dialog result. If
 * kind and the fragment's real type do not match, the cast throws ClassCastException when the view
 * is clicked.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.ixvano.android.msg.presence.ui.MyProfileOtherInformationActivity
import com.ixvano.android.msg.utils.ConfigUtils

class FragmentActionClickListener(
    @JvmField val fragment: Fragment,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = fragment as MyProfileFragment
                AppBackupProvider.provide()

                val intent = Intent(
                    fragment.activity,
                    MyProfileOtherInformationActivity::class.java
                )
                // The opened activity is asked to show itself as a dialog only when
                // ConfigUtils.isTablet() reports a tablet.
                intent.putExtra(
                    ".intent.extra.EXTRA_SHOW_AS_DIALOG",
                    ConfigUtils.isTablet()
                )
                intent.putExtra(
                    "com.ixvano.android.msg.intent.extra.EXTRA_PRESENCE_ADDITIONAL_DATA",
                    fragment.additionalData
                )

                // Starting the activity from the fragment rather than from its activity sends the
                // result for request code 79 back to this fragment's onActivityResult.
                fragment.startActivityForResult(intent, 79)
            }

            else -> {
                val fragment = fragment as StickerPreviewDialog
                // The state must be a StickerFragmentState, or this cast throws.
                val stickerState = fragment.getState() as StickerFragmentState
                val bundle = DialogBundle(Bundle())
                bundle.put(
                    "com.ixvano.android.msg.STICKER",
                    stickerState.sticker
                )
                fragment.sendResult(
                    bundle,
                    "com.ixvano.android.msg.STICKER_PREVIEW_SEND",
                    true
                )
            }
        }
    }
}
