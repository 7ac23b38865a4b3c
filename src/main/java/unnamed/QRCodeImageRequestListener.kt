package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvano.android.msg.R
import java.text.DateFormat

/**
 * Follows the load of the user's QR code image into [fragment]: once shown, the code is shown
 * undimmed with its expiry date and can be saved or shared (or, when it already expired, the
 * expired state is shown); a failed load shows the error state.
 */
class QRCodeImageRequestListener(private val fragment: MyQRCodeFragment) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        AppLog.error(fragment.tag, "loadQRCodeImage", "Unable to load $model: $e")
        fragment.qrCodeImageLoaded = false
        fragment.showGenerateErrorAsync()
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        fragment.qrCodeImageLoaded = true
        if (fragment.qrCodeExpired) {
            fragment.showExpiredState()
            return false
        }
        fragment.setProgressVisible(false)
        fragment.setQrCodeImageDimmed(false)
        fragment.centerImageView.visibility = View.INVISIBLE
        fragment.qrCodeImageView.isClickable = false
        fragment.hintTextView.visibility = View.INVISIBLE
        val date = fragment.qrCodeExpirationDate
        if (date != null) {
            fragment.expirationDateTextView.text = fragment.getString(R.string.my_qr_code_screen_expiration_date,
                DateFormat.getDateInstance(DateFormat.MEDIUM).format(date))
            fragment.expirationDateTextView.visibility = View.VISIBLE
        }
        fragment.toolbar?.let {
            it.setMenuItemEnabled(R.id.action_save, true)
            it.setMenuItemEnabled(R.id.action_share, true)
        }
        return false
    }
}
