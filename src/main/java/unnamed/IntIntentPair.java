/*
 * Parcelable of two ints and an Intent, written as one object header holding tagged fields: 1
 * first, 2 second, 3 intent. IntIntentParcelCreator reads these tags back.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Two ints and an optional Intent, parcelled as tagged fields (1 first, 2 second, 3 intent) that
 * {@link IntIntentParcelCreator} reads back.
 */
public final class IntIntentPair implements Parcelable {

    public static final Parcelable.Creator<IntIntentPair> CREATOR = new IntIntentParcelCreator();

    public final int first;
    public final int second;
    public final Intent intent;

    public IntIntentPair(int first, int second, Intent intent) {
        this.first = first;
        this.second = second;
        this.intent = intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // beginHeader returns a position that finishHeader takes to close the object once all
        // fields are written.
        int start = ParcelWriter.beginHeader(dest, ParcelUtils.OBJECT_HEADER);
        // Tag 1 with size 4: one int follows.
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(first);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(second);
        // The intent goes through writeParcelable under tag 3 with the caller's flags.
        ParcelWriter.writeParcelable(dest, 3, intent, flags);
        ParcelWriter.finishHeader(dest, start);
    }
}
