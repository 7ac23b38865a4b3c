package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/**
 * Shows the banners of the chat list as pages: each its image, with a close button. Taps and
 * closes go to the [listener].
 *
 * @param style the look of the pages; 0 for the chat list
 */
class NotificationBannerAdapter(@JvmField val style: Int) : PagerAdapter() {

    /** The banners shown. */
    var items: MutableList<NotificationBanner> = ArrayList()

    /** Told when a banner is tapped or closed. */
    var listener: NotificationBannerCallbacks.Listener? = null

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val banner = items[position]
        val context = container.context
        val page = FrameLayout(context)
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.adjustViewBounds = true
        page.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (!banner.urlImage.isNullOrEmpty()) {
            Glide.with(context).load(banner.urlImage).into(image)
        }
        image.setOnClickListener { listener?.onBannerClicked(banner) }
        val close = ImageButton(context)
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        close.background = null
        close.contentDescription = context.getString(com.ixvano.android.msg.R.string.cd_remove)
        close.setOnClickListener { listener?.onBannerClosed(banner) }
        page.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.END))
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
