package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Base class of the app's fragments.
 *
 * It runs work on the UI thread only while the fragment is still on screen (the post and run
 * functions below, under the names the callers use), runs deferred work on a background thread,
 * takes its arguments from the intent that opened the screen, and offers the hooks its screen and
 * the dialogs and overlays shown over it call: back and volume keys, search query, dialog results
 * (as the [WmcDialogHost] and [DialogResultListener] of the dialogs it shows) and overlay results.
 */
open class WmcBaseFragment : Fragment(), WmcDialogHost, DialogResultListener, IWmcOverlay {

    /** The tag this fragment logs under; subclasses set their own name. */
    @JvmField
    var logTag: String = javaClass.simpleName

    /** Another name of the log tag, which some subclasses set and log under instead. */
    @JvmField
    var tag: String = javaClass.simpleName

    /** The log tag under the name the Kotlin subclasses log with ([logTag]); setting it sets [logTag]. */
    var TAG: String
        get() = logTag
        set(value) {
            logTag = value
        }

    /** Whether the fragment can still show things: added, not leaving, in a live activity. */
    private val isUsable: Boolean
        get() {
            val activity = activity ?: return false
            return isAdded && !isDetached && !isRemoving && !activity.isFinishing && !activity.isDestroyed
        }

    // region UI thread

    /** Runs [action] now when the fragment is resumed, else when it is resumed next. */
    open fun runWhenResumed(action: Runnable) {
        if (isResumed) {
            action.run()
            return
        }
        lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onResume(owner: androidx.lifecycle.LifecycleOwner) {
                lifecycle.removeObserver(this)
                action.run()
            }
        })
    }

    /** Runs [runnable] on the UI thread once the fragment is resumed (visible to the user). */
    open fun runWhenVisible(runnable: Runnable) = runOnUiThread { runWhenResumed(runnable) }

    /** Posts [runnable] to the UI thread; it runs only if the fragment is still usable then. */
    fun post(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post { runIfUsable(runnable, "post") }
    }

    /** Same as [post]. */
    fun postToUi(runnable: Runnable) = post(runnable)

    /** Same as [post]; screens with their own handler run [runnable] on it. */
    open fun postRunnable(runnable: Runnable) = post(runnable)

    /** Same as [post]: runs a state-change callback (such as a settings refresh) on the UI thread. */
    fun setStateCallback(runnable: Runnable) = post(runnable)

    /** Same as [post]. */
    fun postToUiThread(runnable: Runnable) = post(runnable)

    /** Same as [post]. */
    fun postOnUi(runnable: Runnable) = post(runnable)

    /** Same as [post]. */
    fun postOnUiThread(runnable: Runnable) = post(runnable)

    /** Same as [post]. */
    fun postToMain(runnable: Runnable) = post(runnable)

    /** Same as [post]. */
    fun postToMainThread(runnable: Runnable) = post(runnable)

    /** Same as [post]. */
    fun postTask(runnable: Runnable) = post(runnable)

    /** Same as [post]. */
    fun enqueue(runnable: Runnable) = post(runnable)

    /** Same as [post]. */
    fun postAction(runnable: Runnable) = post(runnable)

    /** Same as [post]. */
    fun postDeferred(runnable: Runnable) = post(runnable)


    /** Same as [runOnUiThread]. */
    fun runAction(runnable: Runnable) = runOnUiThread(runnable)

    /**
     * Runs [runnable] now when called on the UI thread, otherwise posts it there; either way only
     * while the fragment is still usable.
     */
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runIfUsable(runnable, "runOnUiThread")
        } else {
            post(runnable)
        }
    }

    /** Same as [runOnUiThread]. */
    fun runOnUi(runnable: Runnable) = runOnUiThread(runnable)

    /** Same as [runOnUiThread]. */
    fun executeOnUiThread(runnable: Runnable) = runOnUiThread(runnable)

    /** Same as [runOnUiThread]. */
    fun runOnMainThread(runnable: Runnable) = runOnUiThread(runnable)

    /** Same as [runOnUiThread]. */
    fun runOnUiThreadSafely(runnable: Runnable) = runOnUiThread(runnable)

    /** Has the toolbar's menu and title shown again (the activity's options menu is rebuilt). */
    open fun refreshToolbar() {
        activity?.invalidateOptionsMenu()
    }

    /** Same as [runOnUiThread]. */
    fun runWhenReady(runnable: Runnable) = runOnUiThread(runnable)

    /** Runs [runnable] later on the fragments' background thread. */
    fun runDeferredOnBackground(runnable: Runnable) {
        backgroundExecutor.execute(runnable)
    }

    private fun runIfUsable(runnable: Runnable, method: String) {
        if (isUsable) {
            runnable.run()
        } else {
            AppLog.debug(logTag, method, "Fragment is not available anymore, discarding $runnable")
        }
    }

    // endregion

    // region screen

    /**
     * Makes the extras of the intent that opened the screen (and its action, as the extra ACTION)
     * this fragment's arguments. Call it
     * before the fragment is added.
     */
    fun setIntentArguments(intent: Intent?) {
        val args = arguments ?: Bundle()
        intent?.extras?.let { args.putAll(it) }
        intent?.action?.let { args.putString("com.ixvano.android.msg.intent.extra.ACTION", it) }
        arguments = args
    }

    /** Same as [setIntentArguments]. */
    fun setIntent(intent: Intent?) = setIntentArguments(intent)

    /** Same as [setIntentArguments]. */
    fun applyIntent(intent: Intent?) = setIntentArguments(intent)

    /** Same as [setIntentArguments]. */
    fun setLaunchIntent(intent: Intent?) = setIntentArguments(intent)

    /** Shows the dialog that asks to make this app the SMS app (the SMS policy). */
    fun showSmsPolicyDialog() {
        com.ixvano.android.msg.chats.sms.SMSPolicyHelper.getInstance().showSmsPolicyDialog(activity)
    }

    /** Asks the user to make this app the call app (the calls policy). */
    fun showCallsPolicyDialog() {
        com.ixvano.android.msg.calls.policy.CallsPolicyHelper.getInstance().requestDefaultCallApp(activity)
    }

    /**
     * Finishes the hosting activity when [finishActivity] is true, otherwise removes this fragment
     * from its manager, right away when [immediate] is true. A fragment that is the whole content
     * of its screen closes the screen too (removed, it would leave the screen empty); it is removed
     * once its manager is done with the change under way (it may be closing while being set up).
     */
    fun closeFragment(finishActivity: Boolean, immediate: Boolean) {
        val activity = activity ?: return
        if (finishActivity) {
            activity.finish()
            return
        }
        if (!isAdded) {
            return
        }
        val manager = parentFragmentManager
        val transaction = manager.beginTransaction().remove(this)
        if (manager.findFragmentById(android.R.id.content) === this) {
            activity.finish()
            transaction.commitAllowingStateLoss()
        } else if (immediate) {
            transaction.commitNowAllowingStateLoss()
        } else {
            transaction.commitAllowingStateLoss()
        }
    }

    /** Closes the screen this fragment shows, that is finishes its activity. */
    open fun closeScreen() {
        val activity = activity ?: return
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /** Back was pressed; returns true when the fragment consumed it. The base does not. */
    open fun onBackPressed(): Boolean = false

    /** Same as [onBackPressed]. */
    open fun handleBackPressed(): Boolean = onBackPressed()

    /** A volume key was pressed; returns true when the fragment consumed it. The base does not. */
    open fun onVolumeKey(keyCode: Int): Boolean = false

    /** The default SMS app changed; the base does nothing. */
    open fun onDefaultSmsAppChanged() {}

    /** The search query changed; returns true when the fragment handled it. The base does not. */
    open fun onQueryChanged(query: String?): Boolean = false

    /** Checks run each time the fragment starts; the base has none. */
    open fun onStartChecks() {}

    override fun onStart() {
        super.onStart()
        onStartChecks()
    }

    // endregion

    // region dialogs

    /**
     * A dialog shown by this fragment closed with the given result (the pressed button or chosen
     * option). Goes on to [processOnDialogResult]; a result left unhandled there that comes from
     * an overlay this fragment owns (one it handles, or its sticker preview overlay, shown as a
     * dialog) goes on to [processOnOverlayResult].
     *
     * @return whether the result was handled
     */
    override fun onDialogResult(dialogId: String, result: String, data: DialogBundle): Boolean =
        processOnDialogResult(dialogId, result, data) ||
            (ownsOverlay(dialogId) && processOnOverlayResult(dialogId, result, data))

    /** Whether [overlayId] is an overlay of this fragment: one it handles, its photo sheet, or its sticker preview. */
    private fun ownsOverlay(overlayId: String): Boolean =
        handlesOverlay(overlayId) || (this as? OverlayHost)?.isPhotoSheetOverlay(overlayId) == true ||
            (this as? StickerPickListener)?.isStickerPreviewOverlay(overlayId) == true ||
            (this as? StickerPreviewDialogInteraction)?.isStickerPreviewOverlay(overlayId) == true

    /** See [onDialogResult]. Goes on to [onDialogAction]. */
    open fun processOnDialogResult(dialogId: String, action: String, extras: DialogBundle): Boolean =
        onDialogAction(dialogId, action, extras)

    /** See [onDialogResult]. The base handles nothing. */
    open fun onDialogAction(dialogId: String, action: String, extras: DialogBundle): Boolean {
        AppLog.debug(logTag, "onDialogAction", "Unhandled dialog result. dialogId=$dialogId action=$action")
        return false
    }

    // endregion

    // region overlays

    /** Whether this fragment handles the given overlay. The base handles none. */
    open fun isOverlayHandled(overlayId: String): Boolean = false

    /** Closes the overlay [overlayId] of this screen, when shown. */
    fun hideOverlay(overlayId: String) = OverlayHelper.dismiss(this, overlayId)

    /** Same as [isOverlayHandled]. */
    open fun handlesOverlay(overlayId: String): Boolean = isOverlayHandled(overlayId)

    /** Whether the given overlay may be shown over this fragment now. */
    open fun canDisplayOverlay(overlayId: String): Boolean = true

    /** Same as [canDisplayOverlay]; asked by the overlay manager before it shows an overlay. */
    override fun isOverlayAllowed(overlayId: String): Boolean = canDisplayOverlay(overlayId)

    /**
     * An action was chosen on an overlay shown by this fragment. Goes on to [onOverlayResult].
     *
     * @return whether the action was handled
     */
    open fun processOnOverlayResult(overlayId: String, action: String, data: DialogBundle): Boolean =
        onOverlayResult(overlayId, action, data)

    /** See [processOnOverlayResult]. Goes on to [onOverlayAction]. */
    open fun onOverlayResult(overlayId: String, action: String, data: DialogBundle): Boolean =
        onOverlayAction(overlayId, action, data)

    /** See [processOnOverlayResult]. Goes on to [onVideoShareOverlayAction], then [handleOverlayAction]. */
    open fun onOverlayAction(overlayId: String, action: String, data: DialogBundle): Boolean =
        onVideoShareOverlayAction(overlayId, action, data) || handleOverlayAction(overlayId, action, data)

    /** See [processOnOverlayResult]. Goes on to [onOverlaySelected]: the action is the item picked. */
    open fun handleOverlayAction(overlayId: String, action: String, data: DialogBundle): Boolean =
        onOverlaySelected(overlayId, action, data)

    /** An item of an overlay list (a sheet's tile) was selected. The base handles nothing. */
    open fun onOverlaySelected(overlayId: String, selectedItem: String, data: DialogBundle): Boolean = false

    /** A dialog shown from an overlay returned a result. The base handles nothing. */
    open fun onOverlayDialogResult(dialogId: String, action: String, data: DialogBundle): Boolean = false

    /** An overlay shown by this fragment appeared. The base handles nothing. */
    open fun onOverlayShown(overlayId: String, action: String, data: DialogBundle): Boolean = false

    /** An action of an image share overlay was chosen. The base handles nothing. */
    open fun onImageShareOverlayAction(overlayId: String, action: String, data: DialogBundle): Boolean = false

    /** An action of a video share overlay was chosen. The base handles nothing. */
    open fun onVideoShareOverlayAction(overlayId: String, action: String, data: DialogBundle): Boolean = false

    /** An action of a fragment shown in an overlay was chosen. The base handles nothing. */
    open fun onFragmentAction(id: String, action: String, data: DialogBundle): Boolean = false

    // endregion

    /** A request code for [startActivityForResult] not handed out before (fragments take 16 bits). */
    fun nextRequestCode(): Int = nextRequestCode.incrementAndGet() and 0xFFFF

    private companion object {
        /** The last request code handed out by [nextRequestCode]. */
        val nextRequestCode = java.util.concurrent.atomic.AtomicInteger(1000)

        /** One thread, so deferred work runs in the order it was asked for. */
        val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "WmcBaseFragment-background").apply { isDaemon = true }
        }
    }
}
