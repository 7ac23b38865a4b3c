package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

/** A sticker played as a fullscreen animation; {@link #previewPath} is its still preview. */
public class FullscreenSticker extends LocalSticker {

    @Nullable
    public String previewPath;

    public FullscreenSticker(String id, String packageId, String stickerId, @Nullable String storeItemId, File file,
            @Nullable String path, @Nullable String previewPath) {
        super(id, TYPE_FULLSCREEN, packageId, stickerId, storeItemId, file, path);
        this.previewPath = previewPath;
    }
}
