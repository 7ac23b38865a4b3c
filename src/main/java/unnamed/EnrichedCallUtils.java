/*
 * Static helpers for enriched calls and the call composer. They track peers a call was just
 * started to, pick an enriched call mode from service, device and configuration state, size
 * images, load composer photos and map images into views, and handle MMI-related URIs. The pending
 * map is shared process-wide in a ConcurrentHashMap keyed by the peer URI's string form; entries
 * expire after one minute, checked only when read. Image loads go through ImageLoader requests
 * whose listeners wrap the callbacks passed in. loadEnrichedCallPhotoOrLocation picks a photo or a
 * location, and otherwise clears the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.WmcApplication;
import com.ixvano.android.msg.components.OverlayImageView;
import com.ixvano.android.msg.control.ControlManager;
import com.ixvano.android.msg.settings.SettingsManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.sdk.filestore.FileStore;

public final class EnrichedCallUtils {

    public interface LocationLoadListener {
    }

    /** How long a peer stays marked as having an enriched call about to start. */
    private static final long PENDING_TIMEOUT_MS = 60_000L;

    /** Peers an enriched call was just started to, with the time it was started. */
    private static final java.util.Map<String, Long> pendingCalls = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Notes that an enriched call to {@code peer} is about to start (the user picked the number
     * without a line identity); see {@link #isPending(URI)}.
     */
    public static void markPending(@Nullable Context context, @Nullable URI peer) {
        if (peer == null) {
            return;
        }
        // Keyed by toString, so two URI objects with the same text share one entry. Marking the
        // same peer again overwrites the time and restarts the window.
        pendingCalls.put(peer.toString(), System.currentTimeMillis());
    }

    /** Whether an enriched call to {@code peer} was marked pending in the last minute. */
    public static boolean isPending(@Nullable URI peer) {
        if (peer == null) {
            return false;
        }
        Long since = pendingCalls.get(peer.toString());
        if (since == null) {
            return false;
        }
        // Stale entries are removed only when looked up. For example, with a mark at t=0, a check
        // at 60001 ms removes the entry and returns false, while a check at exactly 60000 ms still
        // returns true.
        if (System.currentTimeMillis() - since > PENDING_TIMEOUT_MS) {
            pendingCalls.remove(peer.toString());
            return false;
        }
        return true;
    }

    public interface PhotoLoadListener {
    }

    @NonNull
    public static TileSize calculateImageSize(int width, int height) {
        // The density is truncated to int, so a density of 1.5 gives 1 and the 640 limit, while
        // 2.0 or more gives 1280.
        int i11 = ((int) WmcApplication.c.getResources().getDisplayMetrics().density) > 1 ? 1280 : 640;
        // The longer side is scaled down to the limit and the other side is scaled in proportion
        // with integer division. For example, 2000x1000 with limit 1280 becomes 1280x640, and
        // 1000x3000 with limit 640 becomes 213x640. Images already within the limit come back
        // unchanged.
        if (height > i11 || width > i11) {
            if (height > width) {
                return new TileSize((width * i11) / height, i11);
            }
            if (width > height) {
                return new TileSize(i11, (height * i11) / width);
            }
            // Reached only for oversized images with equal sides.
            return new TileSize(i11, i11);
        }
        return new TileSize(width, height);
    }

    /** The mode of {@link #getEnrichedCallMode(CallSession)} for the peer's running call, if any. */
    public static int getEnrichedCallMode(@Nullable PeerCapabilities capabilities) {
        // Null capabilities are treated the same as having no session.
        return getEnrichedCallMode(capabilities == null ? null : capabilities.getSession());
    }

    public static int getEnrichedCallMode(@Nullable CallSession session) {
        // Returns 0 whenever the control service is not ready, before any session is examined.
        if (!((ControlStatus) ControlManager.getInstance()).isServiceReady()) {
            return 0;
        }
        if (session == null) {
            // With no session, 3 requires both device call composer support and the chat handler
            // configuration flag.
            if (DeviceCapabilities.supportsCallComposer() && ConfigManager.INSTANCE.getBoolean("/wcl/enrichedcalling/callcomposercontroller/chathandler/enabled", false)) {
                return 3;
            }
        } else if (session.isActive()) {
            // An active session yields 1 regardless of configuration.
            return 1;
        } else {
            if (ConfigManager.INSTANCE.getBoolean("/wcl/enrichedcalling/callcomposercontroller/chathandler/enabled", false) && ConfigManager.INSTANCE.isEnrichedCallingEnabled()) {
                // For an inactive session, both the handler flag and enriched calling must be
                // enabled. A capable and established session then gives 2; otherwise 3 is returned
                // only if the device supports the composer.
                if (!session.isCapable() || !session.isEstablished()) {
                    if (DeviceCapabilities.supportsCallComposer()) {
                        return 3;
                    }
                } else {
                    return 2;
                }
            }
        }
        return 0;
    }

    public static boolean hasPreCallFile(EnrichedCallingCallComposerFT enrichedCallingCallComposerFT) {
        // A zero pre-call file id means there is no pre-call file. Even with one, a missing
        // transfer or a transfer id of 0 gives false.
        if (enrichedCallingCallComposerFT != null && enrichedCallingCallComposerFT.getPreCallFileId() != 0) {
            FileTransferInfo fileTransfer = enrichedCallingCallComposerFT.getFileTransfer();
            return (fileTransfer == null || fileTransfer.getId() == 0) ? false : true;
        }
        return false;
    }

    public static void handleUriIfEnabled(@NonNull Context context, @NonNull URI uri) {
        // MMI handling runs only when the MMI_HANDLING setting is on.
        if (((AppSettings) SettingsManager.getInstance()).getValue(SettingKey.MMI_HANDLING).booleanValue()) {
            handleMmiUri(context, uri);
        }
    }

    public static void loadEnrichedCallLocation(ImageView imageView, double latitude, double longitude, int width, int height, NabContactsTask nabContactsTask) {
        if (imageView == null) {
            Logger2.error("EnrichedCallUtils", "loadEnrichedCallLocation", "null view, impossible to set call composer location");
            return;
        }
        // The map URL is built from the coordinates and the requested size; load outcomes go to a
        // MapRequestListener wrapping nabContactsTask.
        ImageLoadRequest<Drawable> request = ImageLoader.with(imageView.getContext()).load(LocationUtils.buildMapUrl(latitude, longitude, width, height));
        request.apply(ImageOptions.defaults().build());
        request.listener(new MapRequestListener(nabContactsTask)).into(imageView);
    }

    public static void loadEnrichedCallPhoto(ImageView imageView, String str, CompositeCallbacks compositeCallbacks) {
        if (imageView == null) {
            Logger2.error("EnrichedCallUtils", "loadEnrichedCallPhoto", "Null view, impossible to set call composer photo");
            return;
        }
        // The string goes straight to the loader as the image source; PhotoRequestListener wraps
        // compositeCallbacks, which loadEnrichedCallPhotoOrLocation passes as null.
        ImageLoadRequest<Drawable> request = ImageLoader.with(imageView.getContext()).load(str).listener(new PhotoRequestListener(compositeCallbacks));
        request.apply(ImageOptions.defaults().build());
        request.into(imageView);
    }

    public static void loadEnrichedCallPhotoOrLocation(OverlayImageView overlayImageView, CallPeerState callPeerState) {
        if (overlayImageView == null) {
            Logger2.warn("EnrichedCallUtils", "loadEnrichedCallPhotoOrLocation", "OverlayImageView is not valid");
            return;
        }
        if (callPeerState != null) {
            EnrichedCallingCallComposer composer = callPeerState.composer;
            if (composer != null) {
                // Continues only when the composer has a pre-call file or a valid location;
                // otherwise it falls through to clearing the view.
                if (composer.getPreCallFileId() != 0 || (callPeerState.composer.getLocation() != null && callPeerState.composer.getLocation().isValid())) {
                    overlayImageView.setDimVisibility(true);
                    // The tag holds the id of the composer already shown in this view.
                    if (!(overlayImageView.getTag() instanceof Integer) || ((Integer) overlayImageView.getTag()).intValue() != callPeerState.composer.getId()) {
                        // A pre-call file takes priority over a location when both are present.
                        if (callPeerState.composer.getPreCallFileId() != 0) {
                            Logger2.debug("EnrichedCallUtils", "loadEnrichedCallPhoto", IntentDescriber.describeFileTransfer(callPeerState.fileTransfer));
                            FileTransferInfo fileTransferInfo = callPeerState.fileTransfer;
                            // With no transfer or a zero transfer id, nothing is loaded and the
                            // view keeps its current image.
                            if (fileTransferInfo != null && fileTransferInfo.getId() != 0) {
                                // A file that is neither transferred nor sending is not loaded
                                // yet; instead a TransferStateCallback subscribes to its state
                                // changes by transfer id. Other files load from their FileStore
                                // full path.
                                if (fileTransferInfo.getState() != FileTransferInfo.State.FT_STATE_TRANSFERRED && fileTransferInfo.getState() != FileTransferInfo.State.FT_STATE_SENDING) {
                                    COMLibApp.comLibInstance().apis().genericFileTransfer().subscribeStateChangedEventById(new TransferStateCallback(callPeerState, overlayImageView), fileTransferInfo.getId());
                                } else {
                                    loadEnrichedCallPhoto(overlayImageView, FileStore.fullpath(fileTransferInfo.getFilePath()), null);
                                }
                            }
                        } else if (callPeerState.composer.getLocation() != null && callPeerState.composer.getLocation().isValid()) {
                            GeoURI location = callPeerState.composer.getLocation();
                            Logger2.debug("EnrichedCallUtils", "loadEnrichedCallLocation", "Load enriched call location. Latitude: " + location.getLatitude() + " | Longitude: " + location.getLongitude());
                            // MapImageCallback receives the view and the location once
                            // SheetAnimator reports the view ready.
                            new SheetAnimator().whenReady(overlayImageView, false, new MapImageCallback(overlayImageView, location));
                        }
                    }
                    return;
                }
            } else {
                Logger2.warn("EnrichedCallUtils", "hasPhotoOrLocation", "loadEnrichedCallPhotoOrLocation. WmcEnrichedCallData is not valid");
            }
        } else {
            Logger2.warn("EnrichedCallUtils", "hasPhotoOrLocation", "loadEnrichedCallPhotoOrLocation. WmcEnrichedCallData is not valid");
        }
        // Reached when there is no state, no composer, or neither photo nor location; the view's
        // image requests are cleared and its drawable removed.
        Logger2.warn("EnrichedCallUtils", "loadEnrichedCallPhotoOrLocation", "WmcEnrichedCallData is not valid");
        ImageRequestManager requests = ImageLoaderFactory.requestsFor(overlayImageView);
        requests.clear(new ImageRequestManager.ClearTarget(overlayImageView));
        overlayImageView.setImageDrawable(null);
    }

    public static void handleMmiUri(@NonNull Context context, @Nullable URI uri) {
        // Returns early for a null URI, and also when the URI already carries a non-empty mmi
        // extra parameter.
        if (uri == null || !TextUtils.isEmpty(uri.getExtraParameter("mmi"))) {
            return;
        }
        String username = uri.getUsername(false);
        // Empty usernames and numbers that CallHelper reports as special are skipped.
        if (!TextUtils.isEmpty(username) && !CallHelper.isSpecialNumber(context, username)) {
            DeviceCapabilities.handleMmi();
        }
    }
}
