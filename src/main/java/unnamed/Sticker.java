package unnamed;

import androidx.annotation.Nullable;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;

/**
 * A sticker of a sticker package: its type (1 normal, 2 selfie, 3 fullscreen, 4 sound), the
 * package and store item it belongs to, and where its files are.
 */
public class Sticker implements Parcelable {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SELFIE = 2;
    public static final int TYPE_FULLSCREEN = 3;
    public static final int TYPE_SOUND = 4;

    /** The sticker's unique id. */
    public String id;
    public int type;
    /** The package (folder) the sticker's files are in. */
    public String packageId;
    /** The sticker's id within its package. */
    public String stickerId;
    /** The store item (package) the sticker comes from; null for a bundled sticker. */
    @Nullable
    public String storeItemId;
    /** The path of the sticker relative to the file store, or null. */
    @Nullable
    public String storePath;
    /** The path of the placeholder shown while the sticker loads, or null. */
    @Nullable
    public String placeholderPath;
    /** The variant (size) of the sticker's thumbnail. */
    public int variant;
    /** The sticker's file. */
    public File file;

    public Sticker(String id, int type, String packageId, String stickerId, @Nullable String storeItemId, File file) {
        this.id = id;
        this.type = type;
        this.packageId = packageId;
        this.stickerId = stickerId;
        this.storeItemId = storeItemId;
        this.file = file;
    }

    /** A copy of {@code other}. */
    public Sticker(Sticker other) {
        this(other.id, other.type, other.packageId, other.stickerId, other.storeItemId, other.file);
        this.storePath = other.storePath;
        this.placeholderPath = other.placeholderPath;
        this.variant = other.variant;
    }

    @Override
    public String toString() {
        return "Sticker{id=" + id + ", type=" + type + ", package=" + packageId + "}";
    }

    /** The sticker's type ({@link #type}): 2 is a selfie sticker. */
    /** The sticker's file as a file store path (empty when it has none). */
    public FileStorePath getFilePath() {
        return new FileStorePath(file == null ? "" : file.getPath());
    }

    /** The folder that holds the sticker's file, or null. */
    @Nullable
    public String getDirectory() {
        return file == null ? null : file.getParent();
    }

    public int getKind() {
        return type;
    }

    protected Sticker(Parcel in) {
        this(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(), fileOf(in.readString()));
        this.storePath = in.readString();
        this.placeholderPath = in.readString();
        this.variant = in.readInt();
    }

    @Nullable
    private static File fileOf(@Nullable String path) {
        return path == null ? null : new File(path);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(packageId);
        dest.writeString(stickerId);
        dest.writeString(storeItemId);
        dest.writeString(file == null ? null : file.getPath());
        dest.writeString(storePath);
        dest.writeString(placeholderPath);
        dest.writeInt(variant);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Rebuilds a parcelled sticker as a plain {@link Sticker} (its subclass is not kept). */
    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
