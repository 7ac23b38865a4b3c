package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A premium service the user can subscribe to, as its terms screen gets it. */
public final class PremiumService implements Parcelable {
    /** The terms and conditions of the service. */
    public String terms;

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
