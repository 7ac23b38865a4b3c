package unnamed;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.Serializable;

/**
 * A sticker of a sticker package: its type (1 normal, 2 selfie, 3 fullscreen, 4 sound), the
 * package and store item it belongs to, and where its files are.
 */
public class Sticker implements Serializable {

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
}
