package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A premium service the user can subscribe to, as its terms screen gets it. */
public final class PremiumService implements Parcelable {
    /** The terms and conditions of the service. */
    public String terms;
    public String code;
    public String name;
    public String title;
    public String description;
    public String shortDescription;
    public String devices;
    public String price;
    public String iconUrl;
    public String termsUrl;
    /** The user's subscription to the service; null until the server told it. */
    public SubscriptionState state;

    /** A subscription's state; the server sends it as its ordinal. */
    public enum SubscriptionState {
        NOT_SUBSCRIBED, SUBSCRIBED, PENDING_SUBSCRIPTION
    }

    public PremiumService() {
    }

    private PremiumService(Parcel in) {
        terms = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(terms);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PremiumService> CREATOR = new Creator<PremiumService>() {
        @Override
        public PremiumService createFromParcel(Parcel in) {
            return new PremiumService(in);
        }

        @Override
        public PremiumService[] newArray(int size) {
            return new PremiumService[size];
        }
    };
}
