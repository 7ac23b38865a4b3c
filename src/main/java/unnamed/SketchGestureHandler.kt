package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCImageView

/**
 * The gestures on the sketch's picture: a tap selects the sticker under it (or none), a drag
 * moves the selected sticker. Taken by the picture ([imageView]) as its gesture handler.
 */
class SketchGestureHandler : GestureDetector.SimpleOnGestureListener() {

    var controller: SketchController? = null

    var stickerController: SketchStickerController? = null

    var drawingLayer: DrawingLayer? = null

    var stickerLayer: StickerLayer? = null

    var gestureDetector: GestureDetector? = null

    var imageView: WMCImageView<*>? = null

    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val layer = stickerLayer ?: return false
        if (!layer.selectAt(e.x, e.y)) {
            layer.resetSelection()
        }
        imageView?.invalidate()
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val moved = stickerLayer?.moveSelected(-distanceX, -distanceY) ?: false
        if (moved) {
            imageView?.invalidate()
        }
        return moved
    }
}
