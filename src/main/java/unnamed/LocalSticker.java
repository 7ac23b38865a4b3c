package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

/** A sticker whose file is on the device, at {@link #path}. */
public class LocalSticker extends Sticker {

    @Nullable
    public String path;

    public LocalSticker(String id, int type, String packageId, String stickerId, @Nullable String storeItemId, File file,
            @Nullable String path) {
        super(id, type, packageId, stickerId, storeItemId, file);
        this.path = path;
    }

    /** The image of the sticker: its file on the device. */
    @Nullable
    public String getImagePath() {
        return path;
    }
}
