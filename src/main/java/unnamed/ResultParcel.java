/*
 * Parcelable result holding a code, an optional error, an extras Bundle and an array of entries.
 * writeToParcel writes them inside a header-framed block with numeric field ids; reading goes
 * through CREATOR.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

@ParcelableClass
public final class ResultParcel extends ParcelBase {

    @ParcelableField
    public int code;
    @Nullable
    @ParcelableField
    public ErrorPayload error;
    @ParcelableField
    public Bundle extras;
    @ParcelableField
    public TimedEntry[] entries;

    public ResultParcel() {
    }

    /**
     * Leaves every field at its default, like the no-argument constructor.
     */
    public ResultParcel(final int unused) {
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // The start position returned here is needed by finishHeader to close the block.
        final int start = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeBundle(dest, 1, extras);
        ParcelWriter.writeTypedArray(dest, 2, entries, flags);
        // Field 3 has an explicit 4-byte header followed by the raw int, rather than a helper
        // call.
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(code);
        ParcelWriter.writeParcelable(dest, 4, error, flags);
        ParcelWriter.finishHeader(dest, start);
    }

    /**
     * Parcelable Creator instance
     */
    public static final Parcelable.Creator<ResultParcel> CREATOR = new ResultParcelCreator();

}
