package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A view pager whose swiping between pages can be turned off (e.g. while a page is invalid).
 */
class SwipeControlViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var allowSwipe = true

    fun setAllowSwipe(allow: Boolean) {
        allowSwipe = allow
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = allowSwipe && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = allowSwipe && super.onTouchEvent(ev)
}
