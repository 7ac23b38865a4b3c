/*
 * Serves three unrelated callbacks from one object, casting target and extra differently for each.
 * A loaded broadcast entry list schedules a revoke task for a BroadcastChatRevokeHandler and URI.
 * Stored shared-module data is saved on a SharedSketchAndMapManager and an optional ready callback
 * is fired. A known view size loads a static map image of that size into an ImageView. A router
 * built for one callback throws ClassCastException if another of its callbacks is invoked.
 */
package unnamed

import android.widget.ImageView
import com.ixvano.android.msg.R
import com.dortatra.wcl.GeoURI
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BroadcastAPI
import com.dortatra.wcl.api.EnrichedCallingAPI
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData

// EnrichedCallingAPI, BroadcastAPI, and SizeListener callback router
class CallbackRouter(val target: Any, val extra: Any?) : BroadcastAPI.LoadEntriesListCallback, SizeListener,
        EnrichedCallingAPI.SharedModuleDataStoredCallback {

    override fun onEntriesList(entriesList: BroadcastAPI.EntriesList) {
        target as BroadcastChatRevokeHandler
        val builder = Task.TaskBuilder("BroadcastChatRevokeHandler.loadRevokedMessagesForUri.1")
        builder.priority = 6
        builder.strand = StrandFactory.get("BroadcastChatRevokeHandler")
        builder.constraints = ChatConstraints(target)
        // The entries list and the URI held in extra are passed to the runnable, so extra must be
        // a URI for this callback.
        builder.runnable = RevokeRunnable(target, entriesList, 1, extra as URI)
        TaskScheduler.schedule(builder)
    }

    override fun onSharedModuleDataStored(sharedModuleData: EnrichedCallingSharedModuleData) {
        target as SharedSketchAndMapManager
        AppLog.debug("SharedSketchAndMapManager", "startSharedSketchSession.startSharedSketch", IntentDescriber.describe(sharedModuleData))
        target.sharedModuleData = sharedModuleData
        // Unlike the other callbacks, extra may be null here, and then no ready notice is sent.
        val callback = extra as ModuleReadyCallback?
        if (callback != null) {
            callback.onReady()
        }
    }

    override fun onSizeReady(width: Int, height: Int) {
        target as ImageView
        val imageLoaderComponent = ImageLoader.with(target.getContext())
        val geoUri = extra as GeoURI
        // The map is requested at the view's measured size, so a 320 by 200 view asks for a 320 by
        // 200 image centred on the geo URI.
        val request = imageLoaderComponent.load(LocationUtils.buildStaticMapUrl(geoUri.latitude, geoUri.longitude, width, height))
        request.setRequestOptions(RequestOptionsFactory.getDefault().placeholder(ThemeResolver.resolveAttr(R.attr.imageLocationSample)))
        request.into(target)
    }
}
