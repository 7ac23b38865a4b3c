package unnamed

import com.dortatra.wcl.URI

/**
 * Works out the share actions a chat's input form offers for the technology [tech]: files (photo,
 * video, file), location and, when [isQuickshareEnabled], quick share; the [shareFilter] of the
 * chat removes what it does not allow. A chat without technology or peers offers none.
 */
class ShareActionsBuilder(
    private val tech: BubbleSize,
    private val techPriority: Int,
    private val isQuickshareEnabled: Boolean,
    private val peers: List<URI>,
    private val shareFilter: ShareFilter,
    private val serviceCenter: CallGroup?,
) {

    /** The share actions ([items], see the ACTION constants) and whether any is [available]. */
    class ShareActions(@JvmField val available: Boolean, @JvmField val items: List<Int>)

    fun build(): ShareActions {
        if (tech.type == 0 || peers.isEmpty() || shareFilter == ShareFilter.NOTHING) {
            return ShareActions(false, emptyList())
        }
        val items = ArrayList<Int>()
        if (shareFilter != ShareFilter.NO_FILES && FeatureFlags.isFileTransferEnabled()) {
            items.add(ACTION_PHOTO)
            items.add(ACTION_VIDEO)
            items.add(ACTION_FILE)
        }
        if (FeatureFlags.isLocationShareEnabled()) {
            items.add(ACTION_LOCATION)
        }
        if (isQuickshareEnabled && ConfigManager.isQuickShareEnabled()) {
            items.add(ACTION_QUICK_SHARE)
        }
        AppLog.debug("ShareActionsBuilder", "build", "techPriority=$techPriority serviceCenter=${serviceCenter != null} items=$items")
        return ShareActions(items.isNotEmpty(), items)
    }

    companion object {
        const val ACTION_PHOTO = 1
        const val ACTION_VIDEO = 2
        const val ACTION_FILE = 3
        const val ACTION_LOCATION = 4
        const val ACTION_QUICK_SHARE = 5
    }
}
