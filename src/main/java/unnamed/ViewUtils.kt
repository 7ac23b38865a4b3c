package unnamed

import android.animation.TimeInterpolator
import android.view.View

/**
 * View animations used by the camera, composer and call screens: fades, alpha changes, rotations
 * to a device orientation, and a visibility check.
 */
object ViewUtils {
    private const val ROTATION_DURATION = 300L

    @JvmStatic
    fun isVisible(view: View?): Boolean = view != null && view.visibility == View.VISIBLE

    /** Animates the view's alpha to [alpha] (0 hidden, 1 opaque) over [duration] ms. */
    @JvmStatic
    fun applyAlpha(view: View, alpha: Int, duration: Int) {
        view.animate().cancel()
        view.animate().alpha(alpha.toFloat()).setDuration(duration.toLong()).start()
    }

    /** Makes the view visible and fades it in from transparent over [duration] ms. */
    @JvmStatic
    fun animateIn(duration: Int, view: View?) {
        if (view == null) return
        fadeIn(view, duration, true)
    }

    /**
     * Shows the view and fades it in over [duration] ms; with [fromTransparent] the fade starts
     * at alpha 0, otherwise at its current alpha.
     */
    @JvmStatic
    fun fadeIn(view: View?, duration: Int, fromTransparent: Boolean) {
        if (view == null) return
        view.animate().cancel()
        if (fromTransparent || view.visibility != View.VISIBLE) view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration.toLong()).setListener(null).start()
    }

    /** Fades the view out over [duration] ms and then sets it GONE (alpha restored to 1). */
    @JvmStatic
    fun fadeOut(duration: Int, view: View?) {
        if (view == null) return
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(duration.toLong()).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
        }.start()
    }

    /** Shows ([visible]) or hides the view with a fade of [duration] ms. */
    @JvmStatic
    fun animateVisibility(view: View?, duration: Int, visible: Boolean) {
        if (visible) fadeIn(view, duration, false) else fadeOut(duration, view)
    }

    /** Rotates the view to a device orientation in degrees, turning the short way round. */
    @JvmStatic
    fun rotateView(view: View?, orientation: Int, interpolator: TimeInterpolator?) =
        animateRotation(view, orientation, interpolator)

    /** Animates the view's rotation to [rotation] degrees, turning the short way round. */
    @JvmStatic
    fun animateRotation(view: View?, rotation: Int, interpolator: TimeInterpolator?) {
        if (view == null) return
        view.animate().cancel()
        val current = view.rotation
        var delta = (rotation - current) % 360f
        if (delta > 180f) delta -= 360f
        if (delta < -180f) delta += 360f
        view.animate().rotation(current + delta).setDuration(ROTATION_DURATION)
            .setInterpolator(interpolator).start()
    }
}
