package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

/**
 * A requested image size in pixels (avatars, covers, contact photos), and the widths that the
 * chatbot card grid lays out in.
 */
public class ColorResolver extends ImageSize implements Parcelable {
    /** On tablets the card grid keeps to this width, in dp, centred in the screen. */
    private static final int TABLET_GRID_WIDTH_DP = 600;

    public ColorResolver(int width, int height) {
        super(width, height);
    }

    /** The width that the screen leaves for content. */
    public static int getAvailableWidth(Context context, boolean isTablet) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The width of the card grid: the whole width on phones, at most 600dp on tablets. */
    public static int getGridWidth(Context context, boolean isTablet) {
        int available = getAvailableWidth(context, isTablet);
        if (!isTablet) {
            return available;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(available, Math.round(TABLET_GRID_WIDTH_DP * metrics.density));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ColorResolver)) {
            return false;
        }
        ColorResolver size = (ColorResolver) other;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<ColorResolver> CREATOR = new Creator<ColorResolver>() {
        @Override
        public ColorResolver createFromParcel(Parcel source) {
            return new ColorResolver(source.readInt(), source.readInt());
        }

        @Override
        public ColorResolver[] newArray(int size) {
            return new ColorResolver[size];
        }
    };
}
