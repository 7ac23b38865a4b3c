package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixvano.android.msg.themes.ThemesManager
import java.util.TreeSet

/**
 * Queues announcements in priority order set by AnnouncementComparator and shows the first one. It
 * follows the owner's lifecycle to start, pause and stop its providers.
 */
class AnnouncementController @JvmOverloads
constructor(consumer: ViewCallbacks, lifecycleOwner: LifecycleOwner?, vararg varargProviders: LifecyclePlugin) :
        DefaultLifecycleObserver, ConsumerNotifier {

    var consumer: ViewCallbacks = consumer

    /** Announcement flags this controller never shows, even when the consumer could; 0 for none. */
    private var excludedFlags: Int = 0

    /**
     * The plugins given as an array, with the announcement flags never to show ([excludedFlags],
     * 0 for none).
     */
    constructor(consumer: ViewCallbacks, lifecycleOwner: LifecycleOwner?, providers: Array<out LifecyclePlugin>, excludedFlags: Int) :
        this(consumer, lifecycleOwner, *providers) {
        this.excludedFlags = excludedFlags
    }

    /** The screen the announcements are shown in; same as [consumer]. */
    val fragment: ViewCallbacks
        get() = consumer
    private var lifecycleOwner: LifecycleOwner? = lifecycleOwner
    val uiHandler: Handler = Handler(Looper.getMainLooper())
    private val lock: Any = Any()
    private val providers: MutableList<LifecyclePlugin> = mutableListOf()
    // Ordering and duplicate checks both come from AnnouncementComparator. An event that compares
    // equal to one already queued is not added.
    private val queue: TreeSet<AnnouncementEvent> = TreeSet(AnnouncementComparator())
    private var lifecycle: Lifecycle? = null

    @Volatile
    var currentAnnouncement: AnnouncementEvent? = null

    init {
        this.lifecycleOwner?.let {
            // lifecycle is still null while init runs, so this removal does nothing here.
            this.lifecycle?.removeObserver(this)
            this.lifecycle = it.lifecycle
            this.lifecycle?.addObserver(this)
        }

        varargProviders.forEach { this.providers.add(it); it.attach(this) }

        (ThemesManager.getInstance() as ThemesManagerImpl).subscribeThemeChanges(this)
    }

    fun enqueue(announcement: AnnouncementEvent): Boolean {
        // Accepted only if at least one flag bit is shared with the consumer's available flags.
        // For example, flags 0b0100 against available 0b0110 is accepted.
        if ((consumer.availableFlags() and announcement.flags) != 0 && (announcement.flags and excludedFlags) == 0) {
            synchronized(lock) {
                AppLog.debug(TAG, "addToQueue.synchronized", "Adding $announcement")
                queue.add(announcement)

                // Called while still holding lock. showNext takes the same monitor again, and that
                // is allowed because JVM monitors are reentrant.
                showNext()
            }
            return true
        }

        AppLog.warn(TAG, "addToQueue",
                "Rejected announcement $announcement because it is not available for this consumer")
        return false
    }

    fun saveState(outState: Bundle?) {
        // The whole queue is saved, including the announcement currently shown, and the current
        // one is also saved on its own key.
        outState?.putParcelableArray(KEY_BUNDLE_ANNOUNCEMENT_QUEUE, queue.toTypedArray())
        outState?.putParcelable(KEY_BUNDLE_CURRENT_ANNOUNCEMENT, currentAnnouncement)
    }

    fun pauseProviders() {
        providers.forEach { it.pause() }
    }

    // Shows the head of the queue on the main thread. On an empty queue it clears
    // currentAnnouncement and posts TaskDispatcher instead, which hides the bar.
    fun showNext() {
        synchronized(lock) {
            if (!queue.isEmpty()) {
                val previous = currentAnnouncement
                currentAnnouncement = queue.first()

                // a replaced announcement that has a timeout is dropped from the queue
                if (previous != null && previous != currentAnnouncement && previous.timeout != -1L) {
                    uiHandler.removeMessages(MSG_TIMED_OUT)

                    AppLog.debug(TAG, "popPriority.synchronized", "Removing $previous")
                    queue.remove(previous)
                }

                currentAnnouncement?.let { next ->
                    AppLog.debug(TAG, "show", "Showing $next")
                    uiHandler.post(ChatAction(0, next, this))
                }
            } else {
                currentAnnouncement = null
                uiHandler.post(TaskDispatcher(this, 0))
            }
        }
    }

    fun clearAll() {
        synchronized(lock) {
            AppLog.debug(TAG, "removeAll.synchronized", "Removing ${queue.size} announcements")
            queue.clear()

            currentAnnouncement = null
            showNext()
        }
    }

    /** Shows [announcement] (queued behind the announcements of higher priority); see [enqueue]. */
    fun show(announcement: AnnouncementEvent): Boolean = enqueue(announcement)

    /** Hides the announcements of the [categories] (flag bits); see [removeByFlags]. */
    fun hide(categories: Int) = removeByFlags(categories)

    /** Same as [hide]. */
    fun dismiss(categories: Int) = removeByFlags(categories)

    /** Same as [enqueue]; the name the one-to-one chat screen uses. */
    fun add(announcement: AnnouncementEvent): Boolean = enqueue(announcement)

    /** Same as [removeByFlags]; the name the one-to-one chat screen uses. */
    fun remove(categories: Int) = removeByFlags(categories)

    fun removeByFlags(categories: Int) {
        // This is read before taking lock, so a concurrent showNext can change the current
        // announcement between this read and the check below.
        val previous = currentAnnouncement
        synchronized(lock) {
            val previousSize = queue.size
            queue.removeAll { (it.flags and categories) != 0 }

            val newSize = queue.size
            AppLog.debug(TAG, "removeAll.synchronized", "Removed ${previousSize - newSize} announcements")

            // if there is no current announcement OR
            // the current announcement's categories are present in the given categories
            if (previous == null || (categories and previous.flags) != 0) {
                showNext()
            }
        }
    }

    fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            synchronized(lock) {
                it.getParcelableArray(KEY_BUNDLE_ANNOUNCEMENT_QUEUE)?.let {
                    // Entries are added to the existing queue rather than replacing it. The
                    // comparator drops any that equal queued items.
                    queue.addAll(it.map { it as AnnouncementEvent })
                }

                // Set without calling showNext, so nothing is displayed until the next enqueue or
                // showNext.
                currentAnnouncement = it.getParcelable(KEY_BUNDLE_CURRENT_ANNOUNCEMENT)
            }
        }
    }

    fun startProviders() {
        providers.forEach { it.start() }
    }

    override fun notifyConsumer() {
        consumer.rolloutHost()?.refresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        (ThemesManager.getInstance() as ThemesManagerImpl).unsubscribeThemeChanges(this)
        providers.forEach { it.stop() }
        providers.clear()

        queue.clear()

        uiHandler.removeMessages(MSG_TIMED_OUT)

        // Swaps in an empty consumer in place of the released one, so later calls never reach the
        // destroyed view.
        consumer = object : ViewCallbacks {}
        lifecycleOwner = null
        lifecycle = null
    }

    override fun onPause(owner: LifecycleOwner) {
        pauseProviders()
    }

    override fun onResume(owner: LifecycleOwner) {
        startProviders()
    }

    companion object {
        private const val TAG = "AnnouncementController"
        private const val KEY_BUNDLE_ANNOUNCEMENT_QUEUE = "AnnouncementController-pending"
        private const val KEY_BUNDLE_CURRENT_ANNOUNCEMENT = "AnnouncementController-current"
        private const val MSG_TIMED_OUT = 1
    }
}
