/*
 * One object serves as four unrelated callbacks, and each one reads target and argument as
 * different types. They are a map fragment and bounds, an image view and location, a capability
 * cache and optional listener, or a latch and result holder. The caller must supply the pair that
 * matches the callback it registers for, or the casts throw ClassCastException.
 */
package unnamed

import android.widget.ImageView
import com.google.android.gms.maps.model.LatLngBounds
import com.ixvano.android.msg.R
import com.dortatra.wcl.Capabilities
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.Location
import com.dortatra.wcl.api.CapabilityAPI
import com.dortatra.wcl.api.HistoryAPI
import java.util.concurrent.CountDownLatch

class CapabilityCallbackHolder(
    val target: Any,
    val argument: Any?,
) : CapabilityAPI.FetchCapabilitiesCallback,
    SizeListener,
    HistoryAPI.ChatLoadedCallback,
    com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback {

    override fun onMapLoaded() {
        val fragment = target as LocationMapFragment
        val bounds = argument as LatLngBounds
        fragment.onMapLoaded()
        fragment.moveCameraToBounds(bounds)
    }

    /**
     * The static map URL is built for the view's reported width and height, so the image matches
     * the size passed in; a themed placeholder shows until it loads.
     */
    override fun onSizeReady(width: Int, height: Int) {
        val view = target as ImageView
        val loader = ImageLoader.from(view.context) as ImageRequestManager
        val location = argument as Location
        val url = LocationUtils.buildStaticMapUrl(
            location.latitude, location.longitude, width, height
        )
        val dsl = loader.load(url)
        val holder = ThemeResolver.resolveAttribute(R.attr.imageLocationSample)
        dsl.withOptions(ImageOptions.create().placeholder(holder))
        dsl.into(view)
    }

    override fun onCapabilities(
        caps: Capabilities,
        isNetworkFetch: Boolean?,
    ) {
        val cache = target as FcdCacheHolder
        val capabilityLogDescription =
            CapabilitiesUtils.toLogString(caps) + " isNetworkFetch=" + isNetworkFetch
        AppLog.info(cache.logTag, "getCapabilitiesCallback", capabilityLogDescription)
        val capabilityInfo = CapabilityInfo(caps)
        val capabilitiesHashMap = cache.capabilitiesCache
        val oldCapabilities = capabilitiesHashMap[caps.uri] as CapabilityInfo?

        if (oldCapabilities == null || oldCapabilities != capabilityInfo) {
            cache.onCapabilitiesChanged()
        }

        val remoteUri = caps.uri
        // remove returns true only if the URI was pending, so the pending hook fires once per
        // pending URI.
        if (cache.pendingUris.remove(remoteUri)) {
            cache.onPendingCapabilitiesReceived(remoteUri)
        }

        capabilitiesHashMap.put(caps.uri, capabilityInfo)

        val capabilities = argument as CapabilityCallback?
        if (capabilities != null) {
            capabilities.onCapabilitiesFetched(caps.uri, isNetworkFetch)
        }
    }

    override fun onChatLoaded(msgList: List<HistoryEntry>?) {
        val isEmpty = ListUtils.isNullOrEmpty(msgList)
        val latch = target as CountDownLatch
        if (isEmpty) {
            AppLog.debug(
                "HistoryEntryUtils",
                "loadChatbotEntryFromContentId.loadEntries",
                "Invalid retrieved history entry"
            )
            // The latch is released on empty input too, leaving the holder's result untouched, so
            // a waiting thread is released either way.
            latch.countDown()
        } else {
            // Only the first entry is kept, and it is stored before countDown, so a thread
            // returning from await sees it.
            val historyEntry = msgList!![0] as HistoryEntry
            val outputHolder = argument as ResultProvider
            outputHolder.result = historyEntry

            AppLog.debug(
                "HistoryEntryUtils",
                "loadChatbotEntryFromContentId.loadEntries",
                "Unlocking the execution"
            )
            latch.countDown()
        }
    }
}
