package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

/** A sticker whose data is downloaded from {@link #url}; {@link #localPath} once it is. */
public class RemoteSticker extends Sticker {

    @Nullable
    public String url;
    @Nullable
    public String localPath;

    public RemoteSticker(String id, int type, String packageId, String stickerId, @Nullable String storeItemId,
            File file, @Nullable String url) {
        super(id, type, packageId, stickerId, storeItemId, file);
        this.url = url;
    }

    /** The image of the sticker: the downloaded file, or null until it is downloaded. */
    @Nullable
    public String getImagePath() {
        return localPath;
    }
}
