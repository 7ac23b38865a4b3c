/*
 * Adapts a Capabilities object to the ContactCapabilities queries, answering most of them by
 * looking up feature tags in its feature map. hasCapability is the shared lookup behind the
 * boolean accessors, and SHARE is derived from two other types. equals and hashCode use the same
 * five fields: features, last-updated date, last-active date, status and URI. A parcel holds only
 * the Capabilities object as a Serializable, and CREATOR rebuilds the instance through the int
 * constructor before assigning the field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.Feature;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.UserAgentDefines;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public final class CapabilityInfo implements Parcelable, ContactCapabilities {
    /**
     * Reads back exactly the single serializable value that writeToParcel writes.
     */
    public static final Parcelable.Creator<CapabilityInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            CapabilityInfo capabilityInfo = new CapabilityInfo(0);
            capabilityInfo.capabilities = (Capabilities) parcel.readSerializable();
            return capabilityInfo;
        }

        @Override
        public final Object[] newArray(int size) {
            return new CapabilityInfo[size];
        }
    };
    /**
     * Most members below dereference this without a null check, so instances made with the
     * no-argument or int constructor need it assigned before use.
     */
    public Capabilities capabilities;

    @Override
    public final int describeContents() {
        // No special content, such as file descriptors, is parcelled.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CapabilityInfo.class != obj.getClass()) {
            return false;
        }
        CapabilityInfo capabilityInfo = (CapabilityInfo) obj;
        // The dates, features and URI are compared null-aware, while status is compared by
        // identity.
        Capabilities capabilities = this.capabilities;
        if (capabilities.getFeatures() == null) {
            if (capabilityInfo.capabilities.getFeatures() != null) {
                return false;
            }
        } else if (!capabilities.getFeatures().equals(capabilityInfo.capabilities.getFeatures())) {
            return false;
        }
        if (capabilities.getLastupdated() == null) {
            if (capabilityInfo.capabilities.getLastupdated() != null) {
                return false;
            }
        } else if (!capabilities.getLastupdated().equals(capabilityInfo.capabilities.getLastupdated())) {
            return false;
        }
        if (capabilities.getLastActiveDate() == null) {
            if (capabilityInfo.capabilities.getLastActiveDate() != null) {
                return false;
            }
        } else if (!capabilities.getLastActiveDate().equals(capabilityInfo.capabilities.getLastActiveDate())) {
            return false;
        }
        if (capabilities.getStatus() != capabilityInfo.capabilities.getStatus()) {
            return false;
        }
        if (capabilities.getUri() == null) {
            if (capabilityInfo.capabilities.getUri() != null) {
                return false;
            }
        } else if (!capabilities.getUri().equals(capabilityInfo.capabilities.getUri())) {
            return false;
        }
        return true;
    }

    // Number after the last '.' of the LASTACTIVE feature tag value, or -1
    @Override
    public final int getLastActiveIndex() {
        Feature feature = this.capabilities.getFeature("LASTACTIVE");
        int index = -1;
        if (feature != null && feature.getFeatureTag() != null && !TextUtils.isEmpty((CharSequence) feature.getFeatureTag().second)) {
            int lastIndexOf = feature.getFeatureTag().second.lastIndexOf(46);
            if (lastIndexOf != -1) {
                String second = feature.getFeatureTag().second;
                // Example: a tag value ending in ".3" gives 3. A value with no '.' keeps -1, and a
                // non-numeric suffix makes parseInt throw NumberFormatException.
                index = Integer.parseInt(second.substring(lastIndexOf + 1));
            }
        }
        return index;
    }

    @Override
    public final Date getLastActiveDate() {
        return this.capabilities.getLastActiveDate();
    }

    @Override
    @NonNull
    public final Date getLastUpdated() {
        return this.capabilities.getLastupdated();
    }

    /**
     * SHARE is derived: it is true when file transfer or geolocation push is. Any other type is
     * true as soon as one of its tags maps to Boolean.TRUE, so absent tags and tags mapped to
     * false count as unsupported.
     */
    public final boolean hasCapability(@NonNull CapabilityType type) {
        CapabilityType share = CapabilityType.SHARE;
        boolean result = false;
        if (type == share) {
            if (hasCapability(CapabilityType.FILE_TRANSFER) || hasCapability(CapabilityType.GEOLOCATION_PUSH)) {
                result = true;
            }
            return result;
        }
        Map<Feature, Boolean> features = this.capabilities.getFeatures();
        for (String featureTag : type.tags) {
            // A fresh Feature is built from the tag, so an entry is found only if it equals the
            // stored key; a null value fails the TRUE check.
            Boolean enabled = features.get(new Feature(featureTag));
            if (Boolean.TRUE.equals(enabled)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Capabilities capabilities = this.capabilities;
        Map<Feature, Boolean> features = capabilities.getFeatures();
        int uriHash = 0;
        // Each field's hash is folded in with a multiplier of 31, starting from 1, and null fields
        // count as 0. Because equals compares the same five fields, equal objects get equal
        // hashes.
        int hashCode = ((features == null ? 0 : capabilities.getFeatures().hashCode()) + 31) * 31;
        int lastUpdatedHash = capabilities.getLastupdated() == null ? 0 : capabilities.getLastupdated().hashCode();
        int result = (hashCode + lastUpdatedHash) * 31;
        int lastActiveHash = capabilities.getLastActiveDate() == null ? 0 : capabilities.getLastActiveDate().hashCode();
        result = (result + lastActiveHash) * 31;
        int statusHash = capabilities.getStatus() == null ? 0 : capabilities.getStatus().hashCode();
        result = (result + statusHash) * 31;
        if (capabilities.getUri() != null) {
            uriHash = capabilities.getUri().hashCode();
        }
        return result + uriHash;
    }

    @Override
    public final boolean isBot() {
        return hasCapability(CapabilityType.IS_BOT);
    }

    @Override
    public final boolean isBotNotAllowFreeText() {
        return hasCapability(CapabilityType.BOT_NOTALLOWFREETEXT);
    }

    @Override
    public final boolean isBotSubscribed() {
        return hasCapability(CapabilityType.IS_BOT_SUBSCRIBED);
    }

    @Override
    public final boolean isEnrichedCall() {
        return hasCapability(CapabilityType.ENRICHED_CALL);
    }

    @Override
    public final boolean isFileTransfer() {
        return hasCapability(CapabilityType.FILE_TRANSFER);
    }

    @Override
    public final boolean isGeolocationPush() {
        return hasCapability(CapabilityType.GEOLOCATION_PUSH);
    }

    @Override
    public final boolean isIm() {
        return hasCapability(CapabilityType.IM);
    }

    @Override
    public final boolean isIpVideoCall() {
        return hasCapability(CapabilityType.IP_VIDEO_CALL);
    }

    @Override
    public final boolean isIpVoiceCall() {
        return hasCapability(CapabilityType.IP_VOICE_CALL);
    }

    @Override
    public final boolean isNotAutomata() {
        boolean unreachable;
        Capabilities capabilities = this.capabilities;
        // A request-timeout or temporarily-unavailable status marks the peer unreachable, which
        // makes the result false whatever its tags are.
        if (capabilities.getStatus() != UserAgentDefines.UAStatusCode.UA_SC_REQUEST_TIMEOUT && capabilities.getStatus() != UserAgentDefines.UAStatusCode.UA_SC_TEMPORARILY_UNAVAILABLE) {
            unreachable = false;
        } else {
            unreachable = true;
        }
        return !unreachable && !hasCapability(CapabilityType.AUTOMATA);
    }

    @Override
    public final boolean isPostCall() {
        return hasCapability(CapabilityType.POST_CALL);
    }

    @Override
    public final boolean isRcseAvailable() {
        // All three must hold: an OK status, the RCSE-enabled tag, and no JOYN_OFFLINE tag.
        if (this.capabilities.getStatus() == UserAgentDefines.UAStatusCode.UA_SC_OK && hasCapability(CapabilityType.RCSE_ENABLED) && !hasCapability(CapabilityType.JOYN_OFFLINE)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isRcseEnabled() {
        return hasCapability(CapabilityType.RCSE_ENABLED);
    }

    @Override
    @Deprecated
    public final boolean supportsMimeType(String mimeType) {
        // Each positive mime type maps to hasCapability for its type, and each "no" variant maps
        // to the negation. The novcard type follows the negated file-transfer check, the call type
        // is always true, and unknown or null types give false, since the literal's equals handles
        // null.
        if ("vnd.android.cursor.item/vnd.com.ixvano.android.msg.ipvoicecall".equals(mimeType)) {
            return hasCapability(CapabilityType.IP_VOICE_CALL);
        }
        if ("vnd.android.cursor.item/vnd.com.ixvano.android.msg.noipvoicecall".equals(mimeType)) {
            return !hasCapability(CapabilityType.IP_VOICE_CALL);
        }
        if ("vnd.android.cursor.item/vnd.com.ixvano.android.msg.ipvideocall".equals(mimeType)) {
            return hasCapability(CapabilityType.IP_VIDEO_CALL);
        }
        if ("vnd.android.cursor.item/vnd.com.ixvano.android.msg.noipvideocall".equals(mimeType)) {
            return !hasCapability(CapabilityType.IP_VIDEO_CALL);
        }
        if ("vnd.android.cursor.item/vnd.com.ixvano.android.msg.chat".equals(mimeType)) {
            return hasCapability(CapabilityType.IM);
        }
        if ("vnd.android.cursor.item/vnd.com.ixvano.android.msg.nochat".equals(mimeType)) {
            return !hasCapability(CapabilityType.IM);
        }
        if ("vnd.android.cursor.item/vnd.com.ixvano.android.msg.filetransfer".equals(mimeType)) {
            return hasCapability(CapabilityType.FILE_TRANSFER);
        }
        if ("vnd.android.cursor.item/vnd.com.ixvano.android.msg.nofiletransfer".equals(mimeType)) {
            return !hasCapability(CapabilityType.FILE_TRANSFER);
        }
        if ("vnd.android.cursor.item/vnd.com.ixvano.android.msg.geopush".equals(mimeType)) {
            return hasCapability(CapabilityType.GEOLOCATION_PUSH);
        }
        if ("vnd.android.cursor.item/vnd.com.ixvano.android.msg.nogeopush".equals(mimeType)) {
            return !hasCapability(CapabilityType.GEOLOCATION_PUSH);
        }
        if ("vnd.android.cursor.item/vnd.com.ixvano.android.msg.novcard".equals(mimeType)) {
            return !hasCapability(CapabilityType.FILE_TRANSFER);
        }
        if ("vnd.android.cursor.item/vnd.com.ixvano.android.msg.call".equals(mimeType)) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Capabilities [peer=");
        Capabilities capabilities = this.capabilities;
        builder.append(capabilities.getUri());
        builder.append(", lastUpdate=");
        builder.append(capabilities.getLastupdated());
        builder.append(", lastActive=");
        builder.append(capabilities.getLastActiveDate());
        // Only features mapped to true are listed, using their descriptors, so disabled features
        // do not appear.
        ArrayList descriptors = new ArrayList();
        for (Map.Entry<Feature, Boolean> entry : capabilities.getFeatures().entrySet()) {
            if (entry.getValue().booleanValue()) {
                descriptors.add(entry.getKey().getDescriptor());
            }
        }
        builder.append(", features=");
        builder.append(descriptors);
        return builder.toString();
    }

    @Override
    public final URI getUri() {
        return this.capabilities.getUri();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Only the Capabilities object is written; CREATOR reads it back with readSerializable.
        parcel.writeSerializable(this.capabilities);
    }

    public CapabilityInfo(Capabilities capabilities) {
        this.capabilities = capabilities;
    }

    public CapabilityInfo() {
    }

    /**
     * The int argument is ignored and capabilities stays null. CREATOR uses this constructor and
     * assigns the field right after.
     */
    public CapabilityInfo(int marker) {
    }
}
