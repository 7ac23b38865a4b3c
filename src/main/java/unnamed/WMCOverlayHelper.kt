package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The state of the overlays of the screens ([IWmcOverlay]): the overlays waiting for their screen
 * ([pendingOverlays]), the ids of those shown ([shownOverlayIds]), and where a screen's overlay
 * fragments live.
 */
object WMCOverlayHelper {

    private const val TAG = "WMCOverlayHelper"
    private const val TAG_PREFIX = "WMC_OVERLAY_"

    /** The overlays waiting until their screen can show them, oldest first. */
    @JvmField
    val pendingOverlays: MutableList<WmcOverlay> = CopyOnWriteArrayList()

    /** The ids of the overlays shown. */
    @JvmField
    val shownOverlayIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /** Whether the overlay [overlayId] is shown over [screen]. */
    @JvmStatic
    fun isOverlayShown(screen: IWmcOverlay, overlayId: String): Boolean {
        if (!shownOverlayIds.contains(overlayId)) {
            return false
        }
        return try {
            findOverlayFragment(screen, TAG_PREFIX + overlayId) != null
        } catch (e: IllegalStateException) {
            false
        }
    }

    /** Whether [ui] can show overlays now: it is on screen and not going away. */
    @JvmStatic
    fun isUiAvailable(ui: IWmcOverlay): Boolean = when (ui) {
        is Fragment -> {
            val activity = ui.activity
            ui.isAdded && !ui.isRemoving && activity != null && !activity.isFinishing && !activity.isDestroyed
        }
        is FragmentActivity -> !ui.isFinishing && !ui.isDestroyed
        else -> false
    }

    /** The overlay fragment with [tag] over [ui], or null. */
    @JvmStatic
    fun findOverlayFragment(ui: IWmcOverlay, tag: String): Fragment? =
        getOverlayFragmentManager(ui).findFragmentByTag(tag)

    /**
     * The fragment manager the overlays of [ui] are added to.
     *
     * @throws IllegalStateException when [ui] has none (it is neither a fragment nor an activity)
     */
    @JvmStatic
    fun getOverlayFragmentManager(ui: IWmcOverlay): FragmentManager = when (ui) {
        is Fragment -> ui.parentFragmentManager
        is FragmentActivity -> ui.supportFragmentManager
        else -> throw IllegalStateException("No fragment manager for $ui")
    }

    /** An overlay was shown over [ui]. */
    @JvmStatic
    fun onOverlayShown(ui: IWmcOverlay) {
        AppLog.debug(TAG, "onOverlayShown", "ui=$ui shown=$shownOverlayIds")
    }

    /** Tries again to show the waiting [overlay] over [ui]. */
    @JvmStatic
    fun showPendingOverlay(ui: IWmcOverlay, overlay: WmcOverlay) {
        pendingOverlays.remove(overlay)
        OverlayManager.show(ui, overlay)
    }

}
