package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * A selfie sticker: a sticker composed with the user's photo, kept in the selfie stickers folder;
 * {@link #path} is the composed file when it exists.
 */
public class SelfieSticker extends Sticker {

    @Nullable
    public final String path;

    public SelfieSticker(Sticker sticker) {
        super(sticker);
        File composed = new File(StickerUtils.getSelfieStickersPath(), sticker.packageId + "_" + sticker.stickerId);
        this.path = composed.exists() ? composed.getAbsolutePath() : null;
    }
}
