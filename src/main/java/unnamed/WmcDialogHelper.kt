package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Shows and dismisses the app's dialogs. A dialog is a [WmcDialogFragment] described by a
 * [DialogConfig] and shown on a host: a fragment (the dialog is added to the fragment's manager
 * and reports to it) or a [FragmentActivity]. The result goes to the host, or to the host's
 * activity when the host fragment is gone, through [DialogResultListener.onDialogResult].
 *
 * Any thread may call it; the work is done on the main thread, with the host held weakly in
 * between. A dialog that cannot be shown yet (no host, host not showing, host state saved, or
 * refused by [WmcDialogHost.isDialogAllowed]) waits in [pendingDialogs] and is shown with the
 * next dialog shown on its host, or when its host (or, for a host that is gone, any screen)
 * comes to the front. Showing a dialog whose id is already showing on the host updates that
 * dialog instead.
 */
object WmcDialogHelper {
    private const val TAG = "WMCDialogHelper"

    internal const val RESULT_PREFIX = "com.witsoftware.wmc.dialogs.WMCDialog."
    internal const val POSITIVE = RESULT_PREFIX + "POSITIVE"
    internal const val CANCEL = RESULT_PREFIX + "CANCEL"
    internal const val DISMISS = RESULT_PREFIX + "DISMISS"
    internal const val BOTTOM_IS_CHECKED = RESULT_PREFIX + "BOTTOM_IS_CHECKED"
    internal const val BOTTOM_TYPED_TEXT = RESULT_PREFIX + "BOTTOM_TYPED_TEXT"
    internal const val BOTTOM_SELECTED_TIME = RESULT_PREFIX + "BOTTOM_SELECTED_TIME"
    internal const val BOTTOM_CHECKED_OPTIONS_DATA = RESULT_PREFIX + "BOTTOM_CHECKED_OPTIONS_DATA"

    /** Dialogs waiting for a host that can show them. */
    @JvmField
    val pendingDialogs = CopyOnWriteArrayList<DialogConfig>()

    /** Ids of the dialogs showing now, on any host. */
    @JvmField
    val visibleDialogIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The host each waiting dialog was meant for, by dialog id. */
    private val pendingHosts = ConcurrentHashMap<String, WeakReference<LifecycleOwner>>()

    /** The last configuration shown under each dialog id. */
    private val lastConfigs = ConcurrentHashMap<String, DialogConfig>()

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var watchedApplication: Application? = null

    /** Shows [config] on [host], or queues it when it cannot be shown now. */
    @JvmStatic
    fun show(host: LifecycleOwner?, config: DialogConfig) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnMainThread(host, config)
        } else {
            val hostReference = WeakReference(host)
            mainHandler.post { showOnMainThread(hostReference.get(), config) }
        }
    }

    /** Same as [show]. */
    @JvmStatic
    fun showDialog(host: LifecycleOwner?, config: DialogConfig) = show(host, config)

    /**
     * Shows again on [host] the dialog last shown with [dialogId]; does nothing when no dialog
     * was shown with that id.
     */
    @JvmStatic
    fun show(host: LifecycleOwner?, dialogId: String) {
        val config = lastConfigs[dialogId]
        if (config == null) {
            AppLog.warn(TAG, "show", "No dialog known with id $dialogId")
            return
        }
        show(host, config)
    }

    /** Same as [show] with a dialog id. */
    @JvmStatic
    fun showDialog(host: LifecycleOwner?, dialogId: String) = show(host, dialogId)

    /**
     * Dismisses the dialogs with [dialogIds] on [host] (an activity host covers the dialogs of
     * all its fragments) and drops them from the waiting dialogs. No result is reported.
     */
    @JvmStatic
    fun dismiss(host: LifecycleOwner?, vararg dialogIds: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissOnMainThread(host, dialogIds)
        } else {
            val hostReference = WeakReference(host)
            mainHandler.post { dismissOnMainThread(hostReference.get(), dialogIds) }
        }
    }

    /** Same as [dismiss]. */
    @JvmStatic
    fun dismissDialog(host: LifecycleOwner?, vararg dialogIds: String) = dismiss(host, *dialogIds)

    /** Same as [dismiss]. */
    @JvmStatic
    fun dismissDialogs(host: LifecycleOwner?, vararg dialogIds: String) = dismiss(host, *dialogIds)

    /** Whether the dialog with [dialogId] is showing on any host. */
    @JvmStatic
    fun isShowing(dialogId: String): Boolean = visibleDialogIds.contains(dialogId)

    /** Whether the dialog with [dialogId] is showing on [host]. */
    @JvmStatic
    fun isShowing(host: LifecycleOwner?, dialogId: String): Boolean = isDialogVisible(host, dialogId)

    /** Same as [isShowing] without a host. */
    @JvmStatic
    fun isDialogShowing(dialogId: String): Boolean = isShowing(dialogId)

    /** Same as [isShowing] with a host. */
    @JvmStatic
    fun isDialogShowing(host: LifecycleOwner?, dialogId: String): Boolean = isDialogVisible(host, dialogId)

    /** Same as [isShowing] with a host. */
    @JvmStatic
    fun isDialogShown(host: LifecycleOwner?, dialogId: String): Boolean = isDialogVisible(host, dialogId)

    /** Whether the warning dialog with [dialogId] is showing on [host]. */
    @JvmStatic
    fun shouldShowWarning(host: LifecycleOwner?, dialogId: String): Boolean = isDialogVisible(host, dialogId)

    /** Whether the dialog with [dialogId] is showing on [host]. */
    @JvmStatic
    fun isDialogVisible(host: LifecycleOwner?, dialogId: String): Boolean {
        if (host == null || Looper.myLooper() != Looper.getMainLooper()) {
            return host != null && visibleDialogIds.contains(dialogId)
        }
        val fragment = findDialogFragment(host, getDialogTag(dialogId)) ?: return false
        return fragment.isAdded && !fragment.isRemoving
    }

    /**
     * Whether [result] closed the dialog without a choice: the back key
     * ("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL") or a touch outside it
     * ("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS").
     */
    @JvmStatic
    fun isCancelAction(result: String?): Boolean = result == CANCEL || result == DISMISS

    /** Same as [isCancelAction]. */
    @JvmStatic
    fun isCancelled(result: String?): Boolean = isCancelAction(result)

    /** Same as [isCancelAction]. */
    @JvmStatic
    fun isCancel(result: String?): Boolean = isCancelAction(result)

    /** Same as [isCancelAction]. */
    @JvmStatic
    fun isCancelResult(result: String?): Boolean = isCancelAction(result)

    /** Same as [isCancelAction]. */
    @JvmStatic
    fun isDismissResponse(result: String?): Boolean = isCancelAction(result)

    /** Same as [isCancelAction]: a result the caller does not act on. */
    @JvmStatic
    fun shouldIgnore(result: String?): Boolean = isCancelAction(result)

    /**
     * Same as [isCancelAction] (true for a result without a choice); its callers act on the
     * chosen item when it returns false.
     */
    @JvmStatic
    fun isValidResult(result: String?): Boolean = isCancelAction(result)

    /**
     * Whether [result] is one of the dialog's own results ("com.witsoftware.wmc.dialogs.WMCDialog."
     * buttons, CANCEL or DISMISS) rather than the id of a chosen option.
     */
    @JvmStatic
    fun isDialogAction(result: String?): Boolean = result != null && result.startsWith(RESULT_PREFIX)

    /** The tag of the fragment of the dialog with [dialogId]. */
    @JvmStatic
    fun getDialogTag(dialogId: String): String = "$RESULT_PREFIX$dialogId"

    /** The manager the dialogs of [host] are added to. */
    @JvmStatic
    fun getDialogFragmentManager(host: LifecycleOwner): FragmentManager {
        return when (host) {
            is Fragment -> host.parentFragmentManager
            is FragmentActivity -> host.supportFragmentManager
            else -> throw IllegalArgumentException("Dialog host must be a Fragment or a FragmentActivity: $host")
        }
    }

    /**
     * The dialog fragment with [tag] of [host], searched in the host's manager and, for an
     * activity host, in the managers of all its fragments.
     */
    @JvmStatic
    fun findDialogFragment(host: LifecycleOwner, tag: String): Fragment? {
        val manager = when (host) {
            is Fragment -> if (host.isAdded) host.parentFragmentManager else return null
            is FragmentActivity -> host.supportFragmentManager
            else -> return null
        }
        return findInManager(manager, tag)
    }

    /** Whether [host] can show a dialog now: attached and not finishing. */
    @JvmStatic
    fun isUiAvailable(host: LifecycleOwner?): Boolean {
        return when (host) {
            is Fragment -> {
                val activity = host.activity
                host.isAdded && !host.isRemoving && !host.isDetached && activity != null &&
                    !activity.isFinishing && !activity.isDestroyed
            }
            is FragmentActivity -> !host.isFinishing && !host.isDestroyed
            else -> false
        }
    }

    /**
     * Called after a dialog was shown on [host]: from then on, waiting dialogs are shown when a
     * screen of the app comes to the front.
     */
    @JvmStatic
    fun onDialogShown(host: LifecycleOwner) {
        val activity = when (host) {
            is Fragment -> host.activity
            is Activity -> host
            else -> null
        } ?: return
        watchApplication(activity.application)
    }

    /** Queues [config] until [host] (or, when null, any screen) can show it. */
    internal fun queue(config: DialogConfig, host: LifecycleOwner?) {
        pendingDialogs.removeAll { it.id == config.id }
        pendingDialogs.add(config)
        if (host != null) {
            pendingHosts[config.id] = WeakReference(host)
        } else {
            pendingHosts.remove(config.id)
        }
    }

    /** Called by [WmcDialogFragment] when its dialog is gone for good. */
    internal fun onDialogClosed(dialogId: String) {
        visibleDialogIds.remove(dialogId)
    }

    private fun showOnMainThread(host: LifecycleOwner?, config: DialogConfig) {
        val id = config.id
        lastConfigs[id] = config
        if (host == null) {
            AppLog.info(TAG, "showDialog", "UI reference is not available. Adding dialog to queue. DialogId: $id")
            queue(config, null)
            return
        }
        if (!isUiAvailable(host)) {
            AppLog.info(TAG, "showDialogInternal", "UI is not available. Adding dialog to queue. DialogId: $id")
            queue(config, host)
            return
        }
        if (host is WmcDialogHost && !host.isDialogAllowed(id)) {
            AppLog.info(TAG, "showDialogInternal", "Dialog is not allowed. Add it to pending list. DialogId: $id")
            queue(config, host)
            return
        }
        val tag = getDialogTag(id)
        if (isDialogVisible(host, id)) {
            val fragment = findDialogFragment(host, tag) as? WmcDialogFragment
            if (fragment == null) {
                AppLog.warn(TAG, "showDialogInternal", "Dialog is null, return without update! DialogId: $id")
            } else if (fragment.wmcDialog != config) {
                AppLog.info(TAG, "showDialogInternal", "Dialog already visible, update it. DialogId: $id")
                fragment.update(config)
            }
            return
        }
        val manager = getDialogFragmentManager(host)
        if (manager.isStateSaved || manager.isDestroyed) {
            AppLog.info(TAG, "showDialogInternal", "Dialog manager is not available. Adding dialog to queue. DialogId: $id")
            queue(config, host)
            return
        }
        val dialogFragment = WmcDialogFragment()
        val arguments = Bundle(1)
        arguments.putParcelable(WmcDialogFragment.ARGUMENT_DIALOG, config)
        dialogFragment.arguments = arguments
        if (host is Fragment) {
            @Suppress("DEPRECATION")
            dialogFragment.setTargetFragment(host, -1)
        }
        AppLog.info(TAG, "showDialogInternal", "Showing dialog. DialogId: $id | DialogTag: $tag")
        visibleDialogIds.add(id)
        pendingDialogs.removeAll { it.id == id }
        pendingHosts.remove(id)
        try {
            dialogFragment.showNow(manager, tag)
        } catch (e: IllegalStateException) {
            // The manager is running its own transactions (for example the host's lifecycle
            // callbacks): the dialog is added right after them.
            dialogFragment.show(manager, tag)
        }
        onDialogShown(host)
        showPendingDialogs(host)
    }

    /** Shows the waiting dialogs meant for [host] or for a host that is gone. */
    private fun showPendingDialogs(host: LifecycleOwner) {
        for (config in pendingDialogs) {
            val pendingHost = pendingHosts[config.id]?.get()
            val target = when {
                pendingHost == null -> host
                pendingHost === host -> host
                pendingHost is Fragment && host is Activity && pendingHost.activity === host -> pendingHost
                pendingHost is Activity && host is Fragment && host.activity === pendingHost -> pendingHost
                else -> null
            }
            if (target != null && pendingDialogs.contains(config)) {
                showOnMainThread(target, config)
            }
        }
    }

    private fun dismissOnMainThread(host: LifecycleOwner?, dialogIds: Array<out String>) {
        for (id in dialogIds) {
            pendingDialogs.removeAll { it.id == id }
            pendingHosts.remove(id)
            if (host == null) {
                AppLog.info(TAG, "dismissDialog", "UI reference is not available. DialogId: $id")
                continue
            }
            val fragment = findDialogFragment(host, getDialogTag(id)) as? WmcDialogFragment ?: continue
            AppLog.info(TAG, "dismissDialog", "Dismissing dialog. DialogId: $id")
            fragment.close()
        }
    }

    private fun findInManager(manager: FragmentManager, tag: String): Fragment? {
        manager.findFragmentByTag(tag)?.let { return it }
        for (fragment in manager.fragments) {
            if (fragment.isAdded) {
                findInManager(fragment.childFragmentManager, tag)?.let { return it }
            }
        }
        return null
    }

    /** Shows the waiting dialogs whenever a screen of [application] comes to the front. */
    private fun watchApplication(application: Application) {
        if (watchedApplication === application) {
            return
        }
        synchronized(this) {
            if (watchedApplication === application) {
                return
            }
            watchedApplication = application
        }
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                if (activity is FragmentActivity && pendingDialogs.isNotEmpty()) {
                    mainHandler.post { showPendingDialogs(activity) }
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
