package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

/** A sticker that plays a sound; {@link #previewPath} is its still preview. */
public class SoundSticker extends RemoteSticker {

    @Nullable
    public String previewPath;

    public SoundSticker(String id, String packageId, String stickerId, @Nullable String storeItemId, File file,
            @Nullable String url, @Nullable String previewPath) {
        super(id, TYPE_SOUND, packageId, stickerId, storeItemId, file, url);
        this.previewPath = previewPath;
    }
}
