/*
 * Map marker for either the user's own location or a contact's location. The own-location marker
 * gets a localized title and a fixed location icon when drawn; a contact marker takes its title
 * from the contact name set through setContactUri and loads the contact avatar through ImageQueue.
 * isMe and contactUri are written after the base fields and read back by CREATOR in the same
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WmcApplication;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

public final class MyLocationMarker extends MapMarkerBase {
    public static final Parcelable.Creator<MapMarkerBase> CREATOR = new Parcelable.Creator<MapMarkerBase>() {
        @Override
        public MyLocationMarker createFromParcel(Parcel source) {
            // The Parcel constructor reads the base fields first, so the two reads below must stay
            // in the order that writeToParcel writes them.
            MyLocationMarker marker = new MyLocationMarker(source);
            marker.isMe = ActivityStateChecker.readBoolean(source);
            marker.contactUri = (URI) source.readSerializable();
            return marker;
        }

        @Override
        public MyLocationMarker[] newArray(int size) {
            return new MyLocationMarker[size];
        }
    };

    public boolean isMe;
    public URI contactUri;

    public MyLocationMarker(LatLng position, boolean isMe) {
        super(position, isMe);

        this.isMe = isMe;
        if (isMe) {
            // Only the own-location marker gets its title here; contact markers get theirs from
            // setContactUri.
            title = COMLibApp.getContext().getString(R.string.location_me);
            options.title = title;
        }
    }

    @Override
    public void onPrepare(MapCanvas map) {

    }

    @Override
    public void draw(MapCanvas map) {
        if (map == null) {
            return;
        }
        BuilderLogHelper.debug(new StringBuilder("Drawing "), ownLocation ? "my" : "other", " me", "SharedMapActionMe", "draw");

        // With isMe false and no contact URI, draw adds no marker.
        if (isMe) {
            options.icon = BitmapDescriptorHelper.fromResource(LocationUtils.getLocationIcon(0));
            marker = map.addMarker(options);
        } else if (contactUri != null) {

            boolean isDebuggable = WmcApplication.debugEnabled;
            // The avatar dimension is truncated to whole pixels and used for both the width and
            // the height of the requested image.
            int defaultAvatarSize = (int) COMLibApp.getContext().getResources()
                    .getDimension(R.dimen.location_contact_profile_avatar_size);
            final ColorResolver selectedColorResolver = new ColorResolver(defaultAvatarSize, defaultAvatarSize);
            // The marker is added before the image request is queued; the callback holds this
            // marker, the size and the map.
            marker = map.addMarker(options);
            ImageCallback contactLocationCallback = new ImageCallback(this, selectedColorResolver, map);

            ImageRequest.Builder requestBuilder = new ImageRequest.Builder();
            requestBuilder.callback = contactLocationCallback;
            requestBuilder.size = selectedColorResolver;
            AvatarStyles.apply(R.attr.chat_avatar_style);
            requestBuilder.uris.add(contactUri);
            ImageRequest imageRequest = new ImageRequest(requestBuilder);
            ImageQueue.enqueue(imageRequest);
        }
    }

    @Override
    public LatLng getPosition() {
        return options.position;
    }

    @Override
    public void release() {

    }

    public void setContactUri(URI contactUri) {
        this.contactUri = contactUri;
        // The title is replaced only for contact markers, so the own-location title set in the
        // constructor stays.
        if (!isMe) {
            PeerName.LocationParams locationParams = new PeerName.LocationParams();
            locationParams.uri = contactUri;
            locationParams.displayName = ContactUtils.getContactName(contactUri);
            title = ParamFormatter.format(locationParams, "params", locationParams);
            options.title = title;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ActivityStateChecker.writeBoolean(dest, isMe);
        dest.writeSerializable(contactUri);
    }

    public MyLocationMarker(Parcel in) {
        super(in);
    }
}
