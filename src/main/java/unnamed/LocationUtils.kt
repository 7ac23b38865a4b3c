
/*
 * Converts location data between intent bundles, stored records, Location and Place objects, and
 * labels, formats and sends it. The bundle readers and toBundle share one set of extra keys.
 * sendLocation, sendLocationBroadcast and resendLocation choose between a Location and a Place and
 * pass it to the conversation or broadcast API. isCoordinateValid drives formatCoordinate, whose
 * output the naming rules in getDisplayName, placeFromBundle and resendLocation compare against.
 * Map screens open through the intent creator; map images come from static map URLs or avatar
 * marker bitmaps. The functions at the end forward to the ones above under other names.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.UiThread
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment

import com.ixvano.android.msg.R
import com.ixvano.android.msg.WmcApplication
import com.ixvano.android.msg.filetransfer.FileTransferManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.Location
import com.dortatra.wcl.Place
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ConversationAPI

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.HashSet

import kotlin.math.min

/*
 * Utility functions related to the location feature.
 */

object LocationUtils {

/**
 * Copies id, name, address and both coordinates into a new Place; precision is not copied, so it
 * keeps whatever a fresh Place starts with.
 */
fun PlaceRecord.toPlace() = Place().apply {
    id = this@toPlace.id
    name = this@toPlace.name
    address = this@toPlace.address
    latitude = this@toPlace.latitude
    longitude = this@toPlace.longitude
}

/**
 * Forcing SMS applies only when the SMS feature flag is on; with forceSms false or SMS
 * unsupported, the URI is only normalized, so callers cannot count on getting an SMS URI back.
 */
fun URI.finalScheme(forceSms: Boolean): URI = when {
    forceSms && FeatureFlags.isSmsSupported() -> ContactUtils.withSchema(this, URI.Schema.SCHEMA_SMS)
    else -> ContactUtils.normalizeUri(this)
}

/** Returns the coordinates formatted with '.' as decimal separator and at most six fraction digits. */
@NonNull
fun Double.formatCoordinate(longitude: Double): String {
    // An out-of-range pair, such as latitude 95.0, gives an empty string; because labels are
    // compared with this result elsewhere, an invalid pair can only match an empty label.
    if (!isCoordinateValid(longitude)) {
        return ""
    }
    // A new formatter is built on every call and only its decimal separator is fixed; for example
    // 38.7223 and -9.1393 give "38.7223, -9.1393", and 1.23456789 is rounded to 1.234568.
    val dfs = DecimalFormatSymbols().apply { setDecimalSeparator('.') }
    val df = DecimalFormat().apply {
        decimalFormatSymbols = dfs
        maximumFractionDigits = 6
    }
    return df.format(this) + ", " + df.format(longitude)
}

/** Generates Google Maps static image URL for a location given its latitude, longitude, width, and height in pixels. */
inline fun Double.getMapUrl(longitude: Double, width: Int, height: Int): String {
    // The density is truncated to an integer with a minimum of 1, so 2.75 becomes 2 and 0.75
    // becomes 1.
    val density = WmcApplication.instance.resources.displayMetrics.density.toInt().coerceAtLeast(1)
    // Pixel sizes are divided by the truncated density so the request is in density-independent
    // units: 600x400 at density 2.75 becomes size=300x200.
    val sizeArg = "size=${width / density}x${height / density}"
    val latLngArg = "${this},${longitude}"
    // Any density above 1 requests a double-scale image, so size=300x200 with scale=2 returns
    // about 600x400 pixels; density 1 requests scale 1.
    val scaleArg = "&scale=${if (density > 1) 2 else 1}"
    // Zoom is fixed at 14 and one marker is placed at the coordinates; the key comes from the
    // app's meta-data under the geo API key name.
    val url = java.lang.StringBuilder("https://maps.googleapis.com/maps/api/staticmap?zoom=14&" + sizeArg + scaleArg)
    url.append("&markers=")
        .append(latLngArg)
        .append("&color=0xF64A22")
        .append("&key=")
        .append(ActivityUtils.getMetaData("com.google.android.geo.API_KEY"))
    return url.toString()
}

/** Generates a URL to Google Maps for the location given its latitude and longitude. */
fun Double.toMapsUrl(longitude: Double): String {
    // Both values use Double.toString, so 38.5 and -9.0 put "38.5,-9.0" in the q parameter, and
    // very small values such as 0.0001 appear in exponent form as 1.0E-4.
    val groupChatSchema = "https://maps.google.com/?q=<lat>,<lng>"
    return groupChatSchema
        .replace("<lat>", toString())
        .replace("<lng>", longitude.toString())
}

/**
 * Gets the label of a given location. For a place this is its label, unless it is empty or the generic
 * location name. For a current user location it is a text naming the sender, or the text for the own location.
 */
inline fun Location.resolveLocationLabel(): String? {
    // label stays null for a place whose label is empty or equals the generic name. Callers
    // therefore get null in those cases but an empty string for an unexpected type.
    var label: String? = null
    when (this.locationType) {
        // A place label equal to the generic location name text counts as no label and returns
        // null at once.
        Location.LocationType.LOC_PLACE, Location.LocationType.LOC_UNKNOWN -> {
            if (!TextUtils.isEmpty(getLocationLabel())) {
                val locationLabel = getLocationLabel()
                if (TextUtils.equals(locationLabel, COMLibApp.getContext().getString(R.string.location_generic_name))) {
                    return label
                }
                label = getLocationLabel()
            }
        }
        // For the user's own location, an outgoing message gets the own-location text and an
        // incoming one gets the received-location text with the sender's name filled in.
        Location.LocationType.LOC_OWN_LOCATION -> {
            var sender: URI?
            var displayName: String? = ""
            if (isIncoming()) {
                sender = peer
                // A chatbot sender is named by the chatbot's name, then by the contact name, then
                // by the display id; each is used only when the one before is empty.
                if (ChatbotUtils.hasChatBotUri(sender)) {
                    var chatbot: Chatbot? = null
                    if (sender != null) {
                        chatbot = ChatbotUtils.getChatbotInfo(sender, false)
                    }
                    if (chatbot != null && !TextUtils.isEmpty(chatbot.getName())) {
                        displayName = chatbot.getName()
                    } else if (sender != null) {
                        displayName = ChatPeerUtils.getContactName(sender, 0)
                        if (displayName.isEmpty()) {
                            displayName = ContactUtils.getDisplayId(sender)
                        }
                    }
                } else {
                    // In a group chat the peer is the group itself, so the individual sender from
                    // getFrom is named instead.
                    if (GroupChatUtils.isGroupChatURI(sender)) {
                        sender = getFrom()
                    }
                    val param = PeerName.LocationParams()
                    param.uri = sender
                    displayName = ParamFormatter.format(param, "params", param)
                }

                // displayName is passed as the format argument of the received-location string, so
                // an empty name still produces a label.
                label = COMLibApp.getContext().getString(R.string.label_received_current_location, displayName)
            } else {
                label = COMLibApp.getContext().getString(R.string.location_me)
            }
        }
        else -> {
            // Any other type is logged as an error and returns an empty string rather than null.
            AppLog.error("LocationUtils", "getLocationLabel", "Unexpected location type: " + getLocationType())
            return ""
        }
    }
    return label
}

/**
 * Gets display name for a given address and set of coordinates. The returned string is the part of the address
 * before its first comma. If the address is empty or equals the formatted coordinates, the generic location
 * name is returned.
 */
@NonNull
fun getDisplayName(label: String?, latitude: Double, longitude: Double): String {
    var displayName: String
    // An empty label, or one that only repeats the formatted coordinates such as "38.7223,
    // -9.1393" for those same coordinates, gets the generic location name.
    if (TextUtils.isEmpty(label) || TextUtils.equals(label, latitude.formatCoordinate(longitude))) {
        return COMLibApp.getContext().getString(R.string.location_generic_name)
    } else {
        label!!
        // Only a comma after the first character splits the label: "Main St 5, Lisbon" gives "Main
        // St 5", while ", Lisbon" is returned whole.
        val commaIdx = label.indexOf(",")
        displayName = if (commaIdx > 0) {
            label.substring(0, commaIdx)
        } else {
            label
        }
    }
    return displayName
}

/** Gets the theme icon for the given location entry type. */
@JvmStatic
fun getLocationIcon(locationId: Int): Int {
    val iconResource: Int
    // 0 gives the current-location pin, 2 the favourite, 5 and 6 the dropped pin, and every other
    // value, such as 1, 3 or 4, the nearby-place icon.
    when (locationId) {
        0 -> iconResource = R.attr.iconLocationEntryPinCurrentLocation
        2 -> iconResource = R.attr.iconLocationEntryFavoriteLocation
        5, 6 -> iconResource = R.attr.iconLocationEntryDroppedPin
        else -> iconResource = R.attr.iconLocationEntryNearbyPlace
    }
    // The chosen attribute is resolved against the current theme, so the returned id depends on
    // the active theme.
    return ThemeResolver.resolveAttr(iconResource)
}

/** Creates a new Location object from the extras of an intent. */
@JvmStatic
fun Bundle.locationFromBundle(): Location {
    // Missing coordinates fall back to 2.147483647E9, which lies outside both valid ranges, so
    // isCoordinateValid rejects such a location and formatCoordinate gives "". Precision defaults
    // to 0 and address to empty.
    val latitude = getDouble("com.ixvano.android.msg.intent.extra.LOCATION_LATITUDE", 2.147483647E9)
    val longitude = getDouble("com.ixvano.android.msg.intent.extra.LOCATION_LONGITUDE", 2.147483647E9)
    val precision = getFloat("com.ixvano.android.msg.intent.extra.LOCATION_PRECISION", 0f)
    val address = getString("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_ADDRESS", "")

    val location = Location()
    location.latitude = latitude
    location.longitude = longitude
    location.precision = precision
    location.address = address
    // The type is always set to own location, whatever type the bundle carries.
    location.locationType = Location.LocationType.LOC_OWN_LOCATION

    return location
}

/** Creates a new Place object from an [AddressResult]. */
fun placeFromResult(result: AddressResult): Place {
    // Only the address and coordinates come from the result; precision is set to 0 and the name is
    // left unset.
    val place = Place()
    place.address = result.address
    place.latitude = result.coordinates.latitude
    place.longitude = result.coordinates.longitude
    place.precision = 0.0f

    return place
}

/** Create a new [Place] object from the extras of an intent. */
@JvmStatic
fun Bundle.placeFromBundle(): Place {
    val name = getString("com.ixvano.android.msg.intent.extra.LOCATION_NAME", "")
    val latitude = getDouble("com.ixvano.android.msg.intent.extra.LOCATION_LATITUDE", 2.147483647E9)
    val longitude = getDouble("com.ixvano.android.msg.intent.extra.LOCATION_LONGITUDE", 2.147483647E9)
    val precision = getFloat("com.ixvano.android.msg.intent.extra.LOCATION_PRECISION", 0f)
    val address = getString("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_ADDRESS", "")
    val place = Place()

    // A name equal to the share-location text leaves the place unnamed. An empty name falls back
    // to the address, or to the generic name when the address only repeats the formatted
    // coordinates. Any other name is kept.
    if (!TextUtils.equals(name, COMLibApp.getContext().getString(R.string.location_share))) {
        if (TextUtils.isEmpty(name) || name
                .equals(COMLibApp.getContext().getString(R.string.location_share))
        ) {
            // With an empty name and an empty address, valid coordinates make the name the empty
            // address. Invalid coordinates make formatCoordinate return "", which matches the
            // empty address and selects the generic name.
            if (TextUtils.equals(address, latitude.formatCoordinate(longitude))) {
                //Set default name for places without address
                place.name = COMLibApp.getContext().getString(R.string.location_generic_name)
            } else {
                place.name = address
            }
        } else {
            place.name = name
        }
    }

    // The address is left unset when it is empty or equals the moving-marker text, so that text is
    // never sent as an address.
    if (!TextUtils.isEmpty(address) && !address.equals(COMLibApp.getContext().getString(R.string.location_moving_marker))
    ) {
        place.address = address
    }

    place.latitude = latitude
    place.longitude = longitude
    place.precision = precision

    return place
}

/**
 * Creates Bitmap representing marker with avatar.
 */
@SuppressLint("InflateParams")
@Nullable
fun createMarkerBitmap(@Nullable context: Context?, @Nullable bitmap: Bitmap?): Bitmap? {
    // If either argument is null, the method returns null without inflating anything.
    if (context != null && bitmap != null) {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.show_us_on_map_marker, null)
        // The layout is inflated without a parent and the avatar view inside it is cast to
        // ImageView, so the layout must keep an ImageView under that id.
        val avatar = rootView.findViewById<View>(R.id.iv_participant_avatar)
        val roundedBitmap =
            RoundedBitmapDrawableFactory.create(Resources.getSystem(), bitmap)
        // The corner radius is the bitmap's smaller side, for example 100 for a 120x100 bitmap.
        roundedBitmap.cornerRadius =
            min(bitmap.width, bitmap.height).toFloat()
        (avatar as ImageView).setImageDrawable(roundedBitmap)
        val rootViewHeight =
            context.resources.getDimension(R.dimen.location_contact_profile_pin_height)
                .toInt()
        val rootViewWidth =
            context.resources.getDimension(R.dimen.location_contact_profile_pin_width)
                .toInt()
        // The detached view has no parent to size it, so it is measured exactly at the pin
        // dimensions and laid out first; otherwise it would have no size when drawn.
        val measuredWidth =
            View.MeasureSpec.makeMeasureSpec(rootViewWidth, View.MeasureSpec.EXACTLY)
        val measuredHeight =
            View.MeasureSpec.makeMeasureSpec(rootViewHeight, View.MeasureSpec.EXACTLY)
        rootView.measure(measuredWidth, measuredHeight)
        rootView.layout(0, 0, rootView.measuredWidth, rootView.measuredHeight)
        // The bitmap uses the pin dimensions truncated to whole pixels, the same values the view
        // was measured with, so the drawing fills it exactly.
        val result =
            Bitmap.createBitmap(rootViewWidth, rootViewHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        rootView.draw(canvas)
        return result
    }

    return null
}

/**
 * Creates a marker icon from the given avatar bitmap, falling back to the dropped pin icon when out of memory.
 */
@Nullable
fun createMarkerIcon(
    @Nullable context: Context?,
    @Nullable bitmap: Bitmap?
): ImageResult? {
    if (context != null && bitmap != null) {
        // The avatar is scaled to a square of the avatar dimension before it goes into the marker,
        // so a 300x200 bitmap is stretched to size x size.
        val size =
            context.resources.getDimension(R.dimen.location_contact_profile_avatar_size)
                .toInt()
        return try {
            ImageResultFactory.fromBitmap(
                createMarkerBitmap(
                    context,
                    Bitmap.createScaledBitmap(bitmap, size, size, true)
                )
            )
        } catch (outOfMemoryError: OutOfMemoryError) {
            // Only OutOfMemoryError is caught; the icon then falls back to the themed dropped-pin
            // resource instead of a bitmap.
            ImageResultFactory.fromResource(
                ThemeResolver.resolveAttr(R.attr.iconLocationEntryDroppedPin)
            )
        }
    }
    return null
}

/**
 * Gets whether the given coordinates are valid or not.
 */
fun Double.isCoordinateValid(longitude: Double): Boolean {
    // Bounds are inclusive, so 90 and -180 pass while 90.0001 fails; NaN fails every comparison
    // and counts as invalid.
    return this >= -90.0 && this <= 90.0 && longitude >= -180.0 && longitude <= 180.0
}

/**
 * Opens the location screen according to the given parameters.
 */
fun openLocationForResult(fragment: Fragment, location: Location) {
    // The conversation id is derived from the peer whatever the location type.
    val conversationId = ChatUriUtils.toConversationId(location.peer)
    // The own URI says whose location is shown. For an incoming share it is the sender: the from
    // URI in a group chat, otherwise the peer. For an outgoing share it is the user's own URI. For
    // every other type it is null.
    val ownUri = if (Location.LocationType.LOC_OWN_LOCATION == location.locationType) {
        if (location.isIncoming) {
            if (GroupChatUtils.isGroupChatURI(location.peer)) {
                location.from
            } else {
                location.peer
            }
        } else {
            ActivityUtils.getOwnUri()
        }
    } else {
        null
    }
    var localLabelDescription: String? = null
    val ctx = fragment.context
    // Without an own URI, or when the fragment has no context, the title is the location label if
    // it is non-blank after trimming, otherwise a name derived from the address by getDisplayName.
    if (ownUri == null || ctx == null) {
        localLabelDescription = if (location.locationLabel == null || TextUtils.isEmpty(
                DisplayUtils.trim(
                    location.locationLabel
                )
            )
        ) {
            getDisplayName(location.address, location.latitude, location.longitude)
        } else {
            location.locationLabel
        }
    } else {
        // With an own URI, outgoing shares are titled with the own-location text and incoming ones
        // with the formatted sender name.
        localLabelDescription = if (!location.isIncoming) {
            ctx.getString(R.string.location_me)
        } else {
            val param = PeerName.LocationParams()
            param.uri = ownUri
            ParamFormatter.format(param, "params", param)
        }
    }
    val intent =
        AppBackupProvider.intentCreator()
            .createLocationPlaceIntent(
                fragment.requireActivity(),
                localLabelDescription,
                location.address,
                location.latitude,
                location.longitude,
                ownUri,
                conversationId
            )

    // The result comes back to this fragment under request code 27, so the result handler has to
    // match that code.
    fragment.startActivityForResult(intent, 27)
}

@JvmStatic
inline fun openLocation(
    fragment: Fragment,
    address: String?,
    latitude: Double,
    longitude: Double,
    convId: ConversationId?,
    recipientAddress: URI?
) {
    // The title is always derived from the address. recipientAddress, when present, goes where
    // openLocationForResult passes the own URI, and the screen is started without expecting a
    // result.
    if (recipientAddress == null) {
        fragment.startActivity(
            AppBackupProvider.intentCreator()
                .createLocationPlaceIntent(
                    fragment.requireActivity(),
                    getDisplayName(address, latitude, longitude),
                    address,
                    latitude,
                    longitude,
                    null,
                    convId
                )
        )
    } else {
        fragment.startActivity(
            AppBackupProvider.intentCreator()
                .createLocationPlaceIntent(
                    fragment.requireActivity(),
                    getDisplayName(address, latitude, longitude),
                    address,
                    latitude,
                    longitude,
                    recipientAddress,
                    convId
                )
        )
    }
}

/** Resends a location to a given contact. */
fun resendLocation(contactUri: URI, location: Location) {
    // An own location is resent as a fresh Location with only coordinates, precision and address,
    // so the original's label, peer and direction are not sent.
    if (Location.LocationType.LOC_OWN_LOCATION === location.locationType) {
        val loc = Location()
        loc.latitude = location.latitude
        loc.longitude = location.longitude
        loc.precision = location.precision
        loc.address = location.address
        loc.locationType = Location.LocationType.LOC_OWN_LOCATION

        AppLog.info(
            "LocationUtils", "resendLocation",
            ("Resending location: contactUri=" + contactUri.toString() + " location=" + IntentDescriber.describe(location)
                    + " | precision=" + loc.precision
                    + " | location address=" + loc.address)
        )

        // Each resend creates its own handler instance; no callback from the caller is involved.
        COMLibApp.comLibInstance().apis().conversation().sendLocation(ChatbotEventHandler2(2), contactUri, loc)
    } else {
        // Any other type is resent as a Place built with the same naming and address rules as
        // placeFromBundle, using the location label as the name.
        val place = Place()
        val lat = location.latitude
        val lon = location.longitude
        val name = location.locationLabel
        val address = location.address
        if (!TextUtils.equals(name, COMLibApp.getContext().getString(R.string.location_share))) {
            if (TextUtils.isEmpty(name) || name.equals(
                    COMLibApp.getContext().getString(R.string.location_share)
                )
            ) {
                if (TextUtils.equals(address, lat.formatCoordinate(lon))) {
                    //Set default name for places without address
                    place.name = COMLibApp.getContext().getString(R.string.location_generic_name)
                } else {
                    place.name = address
                }
            } else {
                place.name = name
            }
        }
        if (!TextUtils.isEmpty(address) && !address.equals(
                COMLibApp.getContext().getString(R.string.location_moving_marker)
            )
        ) {
            place.address = address
        }
        // Coordinates and precision are copied unchecked, so invalid coordinates are still sent.
        place.latitude = lat
        place.longitude = lon
        place.precision = location.precision

        AppLog.info(
            "LocationUtils",
            "resendLocation", ("Resending place: contactUri=" + contactUri.toString() + "| name=" + place.name
                    + " | lat=" + place.latitude
                    + " | lon=" + place.longitude
                    + " | location address=" + place.address)
        )
        // The conversation API's sendPlace is used here, in contrast to sendLocation for own
        // locations above.
        COMLibApp.comLibInstance().apis().conversation().sendPlace(ChatbotEventHandler2(2), contactUri, place)
    }
}

/** Sends a location to a given contact. */
@JvmStatic
fun sendLocation(contactUri: URI, bundle: Bundle, callback: ConversationAPI.LocationCallback) {
    // A missing type key reads as -1, so only an explicit 0 sends a Location. Every other value
    // sends a Place, including bundles from toBundle, which carry no type.
    val locationType = if (bundle.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_TYPE"))
        bundle.getInt("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_TYPE") else -1
    if (locationType == 0) {
        val location = bundle.locationFromBundle()
        AppLog.info(
            "LocationUtils", "sendLocation",
            ("Sending location: contactUri=" + contactUri.toString() + " | lat=" + location.latitude
                    + " | lon=" + location.longitude
                    + " | precision=" + location.precision
                    + " | location address=" + location.address)
        )
        // The caller's callback goes to the conversation API unchanged, so its results report this
        // send.
        COMLibApp.comLibInstance().apis().conversation().sendLocation(callback, contactUri, location)
    } else {
        val place = bundle.placeFromBundle()

        AppLog.info(
            "LocationUtils",
            "sendLocation", ("Sending place: contactUri=" + contactUri.toString() + "| name=" + place.name
                    + " | lat=" + place.latitude
                    + " | lon=" + place.longitude
                    + " | location address=" + place.address)
        )
        COMLibApp.comLibInstance().apis().conversation().sendPlace(callback, contactUri, place)
    }
}

/** Sends a location to a broadcast list. */
@JvmStatic
fun sendLocationBroadcast(broadcastUri: URI, uris: HashSet<URI>, bundle: Bundle) {
    // Same type rule as sendLocation: only 0 sends a Location. The broadcast API sends to the
    // given URI set, with a new callback for each send.
    val locationType = if (bundle.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_TYPE"))
        bundle.getInt("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_TYPE") else -1
    if (locationType == 0) {
        val location = bundle.locationFromBundle()
        AppLog.info(
            "LocationUtils", "sendLocationBroadcast",
            ("Sending location: contactUri=" + broadcastUri.toString() + " | lat=" + location.latitude
                    + " | lon=" + location.longitude
                    + " | precision=" + location.precision
                    + " | location address=" + location.address)
        )

        COMLibApp.comLibInstance().apis().broadcast().sendLocation(BroadcastCallback(), broadcastUri, uris, location)
    } else {

        val place = bundle.placeFromBundle()

        AppLog.info(
            "LocationUtils",
            "sendLocationBroadcast", ("Sending place: contactUri=" + broadcastUri.toString() + "| name=" + place.name
                    + " | lat=" + place.latitude
                    + " | lon=" + place.longitude
                    + " | location address=" + place.address)
        )
        // Broadcast places are built by placeFromBundle, so they follow the same naming and
        // address rules as single-contact places.
        COMLibApp.comLibInstance().apis().broadcast().sendPlace(BroadcastCallback(), broadcastUri, uris, place)
    }
}

/** Sends the location as a message with a maps link and a static map image. */
@JvmStatic
fun sendLocationAsFile(bundle: Bundle, contactUri: URI?) {
    // Missing coordinates fall back to the same out-of-range default as the bundle readers and are
    // put into both URLs unchanged.
    val latitude = bundle.getDouble("com.ixvano.android.msg.intent.extra.LOCATION_LATITUDE", 2.147483647E9)
    val longitude = bundle.getDouble("com.ixvano.android.msg.intent.extra.LOCATION_LONGITUDE", 2.147483647E9)
    val mapsUrl = latitude.toMapsUrl(longitude)

    // The static map is sized by the chat file-transfer dimensions in pixels, which getMapUrl then
    // divides by the truncated density.
    val staticMapImageUrl = latitude.getMapUrl(longitude,
        COMLibApp.getContext().resources.getDimensionPixelSize(R.dimen.chat_ft_width),
        COMLibApp.getContext().resources.getDimensionPixelSize(R.dimen.chat_ft_height)
    )
    // The message carries the maps link and the static map URL and is dispatched before any
    // transfer starts.
    val msg = PendingChatMessage(
        4,
        mapsUrl,
        FileIdUtils.DEFAULT_FILE_ID,
        staticMapImageUrl,
        null
    )
    ChatPeerUtils.dispatchMessage(msg)

    // With the file transfer feature on, the send starts at once with -1 as the last argument.
    // Otherwise it waits for the filter's onComplete and passes on the value reported there.
    // contactUri may be null and is wrapped as it is.
    if (AppFeatures.fileTransferFeature.isEnabled()) {
        FileTransferManager.getInstance().send(
            FileTransferRequest(),
            6,
            CollectionUtils.singletonArrayList(contactUri),
            null,
            null,
            CollectionUtils.singletonArrayList(msg),
            -1
        )
    } else {
        ChatPeerUtils.dispatchWithFilter(object : JunkFilter {

            override fun onComplete(preferenceJunk: Int) {
                FileTransferManager.getInstance().send(
                    FileTransferRequest(),
                    6,
                    CollectionUtils.singletonArrayList(contactUri),
                    null,
                    null,
                    CollectionUtils.singletonArrayList(msg),
                    preferenceJunk
                )
            }
        })
    }
}

/** Whether a place in mode 3 has invalid coordinates but a known address. */
inline fun isInvalidLocation(meLocationMode: Int,placeRecord: PlaceRecord?): Boolean {
    // Returns true only when every check passes: mode 3, a record exists, its coordinates fail
    // isCoordinateValid, and its address is non-empty. For example, latitude 120 with address
    // "Main St" in mode 3 gives true.
    if (meLocationMode != 3) return false

    if (placeRecord == null) return false

    // The record is converted so its coordinates are checked through the same Place fields used
    // elsewhere.
    val currentPlace = placeRecord.toPlace()
    if (currentPlace.latitude.isCoordinateValid(currentPlace.longitude)) return false

    if (TextUtils.isEmpty(placeRecord.address)) return false

    return true
}

/** Shows a not enabled location dialog. */
@JvmStatic
@UiThread
fun WmcDialogHost.showLocationNotEnabledDialog() {
    // Positive (settings) and negative (cancel) buttons are added in that order, each with empty
    // extras, and no list items are supplied.
    val positiveExtras = DialogExtras(Bundle())
    val negativeExtras = DialogExtras(Bundle())
    val buttons = ArrayList<DialogButton>()
    val items = ArrayList<DialogItem>()
    val title = R.string.location_dialog_no_locations_found.toString()
    val content = R.string.location_dialog_no_locations_found_text.toString()
    val positive = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
    positive.text = R.string.dialog_settings.toString()
    buttons.add(positive.build())
    val negative = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
    negative.text = R.string.dialog_cancel.toString()
    buttons.add(negative.build())
    // The first config string tells this dialog apart from the other location dialogs.
    WmcDialogHelper.show(
        this,
        DialogConfig(
            "com.ixvano.android.msg.LOCATION_IS_NOT_ENABLE",
            true,
            true,
            false,
            title,
            content,
            false,
            buttons,
            items,
            positiveExtras,
            negativeExtras,
            null,
            null
        )
    )
}

/** Shows a dialog to improve the location provider. */
@JvmStatic
@UiThread
fun WmcDialogHost.showImproveProviderDialog() {
    // Built the same way as the not-enabled dialog, with settings and cancel buttons; only the
    // title, the content and the identifying string differ.
    val positiveExtras = DialogExtras(Bundle())
    val negativeExtras = DialogExtras(Bundle())
    val buttons = ArrayList<DialogButton>()
    val items = ArrayList<DialogItem>()
    val title = R.string.location_dialog_improve_locations_accuracy.toString()
    val content = R.string.location_dialog_improve_locations_accuracy_text.toString()
    val positive = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
    positive.text = R.string.dialog_settings.toString()
    buttons.add(positive.build())
    val negative = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
    negative.text = R.string.dialog_cancel.toString()
    buttons.add(negative.build())
    WmcDialogHelper.show(
        this,
        DialogConfig(
            "com.ixvano.android.msg.LOCATION_IMPROVE_PROVIDER",
            true,
            true,
            false,
            title,
            content,
            false,
            buttons,
            items,
            positiveExtras,
            negativeExtras,
            null,
            null
        )
    )
}

/** Shows a dialog informing the search is unavailable. */
@UiThread
fun WmcDialogHost.showSearchUnavailableDialog() {
    // Unlike the other two dialogs, only one dismiss button is added; negative extras are still
    // created even though no negative button exists.
    val positiveExtras = DialogExtras(Bundle())
    val negativeExtras = DialogExtras(Bundle())
    val buttons = ArrayList<DialogButton>()
    val items = ArrayList<DialogItem>()
    val title = R.string.location_search_error_title.toString()
    val content = R.string.location_search_error.toString()
    val positive = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
    positive.text = R.string.dialog_dismiss.toString()
    buttons.add(positive.build())
    WmcDialogHelper.show(
        this,
        DialogConfig(
            "com.ixvano.android.msg.LOCATION_SEARCH_UNAVAILABLE",
            true,
            true,
            false,
            title,
            content,
            false,
            buttons,
            items,
            positiveExtras,
            negativeExtras,
            null,
            null
        )
    )
}

/**
 * Writes five entries, four under the keys the bundle readers use plus a maps link. Precision and
 * type are not written, so reading the bundle back gives precision 0, and sendLocation treats it
 * as a place.
 */
fun Location.toBundle() = Bundle(5).apply {
    putDouble("com.ixvano.android.msg.intent.extra.LOCATION_LATITUDE", latitude)
    putDouble("com.ixvano.android.msg.intent.extra.LOCATION_LONGITUDE", longitude)
    putString("com.ixvano.android.msg.intent.extra.LOCATION_NAME", locationLabel)
    putString("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_ADDRESS", address)
    putString("com.ixvano.android.msg.intent.extra.LOCATION_URL", latitude.toMapsUrl(longitude))
}

// The functions under the names their callers use.

/** Same as [toBundle]. */
@JvmStatic
fun locationToBundle(location: Location): Bundle = location.toBundle()

/** Same as [sendLocation]; nothing is sent without a recipient. */
@JvmStatic
fun sendLocation2(contactUri: URI?, bundle: Bundle, callback: ConversationAPI.LocationCallback) {
    if (contactUri == null) {
        AppLog.warn("LocationUtils", "sendLocation", "No recipient, location not sent")
        return
    }
    // Past the null check, sending behaves exactly as sendLocation, including its type rule.
    sendLocation(contactUri, bundle, callback)
}

/** Same as [finalScheme]. */
@JvmStatic
fun convertUri(uri: URI, forceSms: Boolean): URI = uri.finalScheme(forceSms)

/** Same as [finalScheme]; null stays null. */
@JvmStatic
fun resolveRecipientUri(uri: URI?, forceSms: Boolean): URI? = uri?.finalScheme(forceSms)

/** Same as [toMapsUrl]. */
@JvmStatic
fun buildMapsUrl(latitude: Double, longitude: Double): String = latitude.toMapsUrl(longitude)

/** Same as [toMapsUrl]. */
@JvmStatic
fun getLocationUrl(latitude: Double, longitude: Double): String = latitude.toMapsUrl(longitude)

/** Same as [getMapUrl]. */
@JvmStatic
fun buildStaticMapUrl(latitude: Double, longitude: Double, width: Int, height: Int): String =
    latitude.getMapUrl(longitude, width, height)

/** Same as [getMapUrl]. */
@JvmStatic
fun buildMapUrl(latitude: Double, longitude: Double, width: Int, height: Int): String =
    latitude.getMapUrl(longitude, width, height)

/** Same as [getMapUrl]. */
@JvmStatic
fun getPreviewUrl(latitude: Double, longitude: Double, width: Int, height: Int): String =
    latitude.getMapUrl(longitude, width, height)

/** Same as [formatCoordinate]. */
@JvmStatic
fun formatCoordinates(latitude: Double, longitude: Double): String = latitude.formatCoordinate(longitude)

/** Same as [getDisplayName]. */
@JvmStatic
fun getLocationSimplifiedNameOrCoordinates(name: String?, latitude: Double, longitude: Double): String =
    getDisplayName(name, latitude, longitude)

/** Same as the [WmcDialogHost] extension, for callers that pass the host. */
@JvmName("showLocationNotEnabledDialogOn")
fun showLocationNotEnabledDialog(host: WmcDialogHost) = host.showLocationNotEnabledDialog()

/** Same as the [WmcDialogHost] extension, for callers that pass the host. */
@JvmName("showImproveProviderDialogOn")
fun showImproveProviderDialog(host: WmcDialogHost) = host.showImproveProviderDialog()
}
