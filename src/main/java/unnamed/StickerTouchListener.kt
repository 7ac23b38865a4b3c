package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Keeps the touches on a sticker preview from reaching the overlay behind (which would close it). */
class StickerTouchListener : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = true
}
