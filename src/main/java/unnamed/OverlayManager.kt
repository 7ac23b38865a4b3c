package unnamed

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import java.lang.ref.WeakReference

/**
 * Shows and dismisses overlays over a screen. Showing runs on the UI thread ([CallsUiUpdateTask]):
 * the overlay is drawn by the fragment of its kind, or waits among the pending overlays while the
 * screen cannot take it. Overlays are told apart by id; the fragment that draws one is tagged
 * "WMC_OVERLAY_" + id in the screen's overlay fragment manager.
 */
object OverlayManager {

    private const val TAG = "OverlayManager"
    private const val TAG_PREFIX = "WMC_OVERLAY_"

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Shows [overlay] over [screen]. */
    @JvmStatic
    fun show(screen: IWmcOverlay, overlay: WmcOverlay) {
        mainHandler.post(CallsUiUpdateTask(3, WeakReference(screen), overlay))
    }

    /** Shows the overlay flow with the id [overlayId] (an empty one) over [screen]. */
    @JvmStatic
    fun showOverlay(screen: IWmcOverlay, overlayId: String) {
        show(screen, WmcOverlayFlow.createOverlay(overlayId))
    }

    /** Whether the overlay [overlayId] is shown over [screen]. */
    @JvmStatic
    fun isShown(screen: IWmcOverlay, overlayId: String): Boolean =
        WMCOverlayHelper.isOverlayShown(screen, overlayId)

    /** Closes the overlay [overlayId] shown over [screen], and drops it from the pending ones. */
    @JvmStatic
    fun dismiss(screen: IWmcOverlay, overlayId: String) {
        WMCOverlayHelper.pendingOverlays.removeAll { it.id == overlayId }
        WMCOverlayHelper.shownOverlayIds.remove(overlayId)
        val manager = try {
            WMCOverlayHelper.getOverlayFragmentManager(screen)
        } catch (e: RuntimeException) {
            AppLog.warning(TAG, "dismiss", "no fragment manager for $screen: ${e.message}")
            return
        }
        val fragment = manager.findFragmentByTag(TAG_PREFIX + overlayId) ?: return
        if (fragment is DialogFragment) {
            fragment.dismissAllowingStateLoss()
        } else {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }
}
