/*
 * Builds a vertical screen: a photo view, hidden until a photo is set, above one text of the
 * argument bundle's string values. A photo may arrive before the view exists or after it is
 * destroyed. setPhoto always keeps it in pendingPhoto, and onCreateView applies it once photoView
 * is set.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * What a shared vCard holds (argument "...EXTRA_VCARD_SHARE_KDATA", its fields as text), with the
 * contact's photo once loaded ([setPhoto]).
 */
class VcardInfoFragment : Fragment() {

    private var photoView: ImageView? = null
    private var pendingPhoto: Bitmap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_HORIZONTAL
        val photo = ImageView(context)
        photo.visibility = View.GONE
        photoView = photo
        // Must follow the assignment of photoView, or setPhoto would return before showing the
        // pending photo.
        pendingPhoto?.let { setPhoto(it) }
        layout.addView(photo)
        @Suppress("DEPRECATION")
        val data = arguments?.getParcelable<DialogBundle>(ARG_DATA)
        // Keys are sorted so the lines keep a fixed order. A key whose string is missing or empty
        // adds no line.
        val lines = data?.bundle?.keySet()?.sorted()?.mapNotNull { key -> data.getString(key)?.takeIf { it.isNotEmpty() } }.orEmpty()
        val text = TextView(context)
        text.text = lines.joinToString("\n")
        layout.addView(text)
        return layout
    }

    /** Shows the contact's [photo]; none hides it. */
    fun setPhoto(photo: Bitmap?) {
        pendingPhoto = photo
        // With no view, before onCreateView or after onDestroyView, the photo is only stored for
        // the next view.
        val view = photoView ?: return
        view.setImageBitmap(photo)
        view.visibility = if (photo == null) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        photoView = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_DATA = "com.ixvano.android.msg.intent.extra.EXTRA_VCARD_SHARE_KDATA"
    }
}
