package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's description of a sticker package together with its stickers, by kind: the ids of
 * the normal, selfie, fullscreen and sound stickers within the package.
 */
public class StoreItemDetails extends StoreItemInfo {

    public List<String> normalStickers = new ArrayList<>();
    public List<String> selfieStickers = new ArrayList<>();
    public List<String> fullScreenStickers = new ArrayList<>();
    public List<String> soundStickers = new ArrayList<>();

    /** The details of the item {@code info} describes (its description is copied). */
    public StoreItemDetails(StoreItemInfo info) {
        super(info.status);
        type = info.type;
        title = info.title;
        icon = info.icon;
        id = info.id;
        url = info.url;
        provider = info.provider;
        price = info.price;
        thumbnail = info.thumbnail;
        version = info.version;
        expirationDate = info.expirationDate;
        shareUntilDate = info.shareUntilDate;
        mandatoryUpdate = info.mandatoryUpdate;
        description = info.description;
        isNew = info.isNew;
        isFullPackage = info.isFullPackage;
        isComplete = info.isComplete;
        labels = info.labels;
    }

    /** Every sticker of the package, by kind (normal, selfie, fullscreen, sound), with its file. */
    public ArrayList<Sticker> getStickers() {
        ArrayList<Sticker> stickers = new ArrayList<>();
        addStickers(stickers, Sticker.TYPE_NORMAL, normalStickers);
        addStickers(stickers, Sticker.TYPE_SELFIE, selfieStickers);
        addStickers(stickers, Sticker.TYPE_FULLSCREEN, fullScreenStickers);
        addStickers(stickers, Sticker.TYPE_SOUND, soundStickers);
        return stickers;
    }

    private void addStickers(List<Sticker> stickers, int type, List<String> stickerIds) {
        if (stickerIds == null) {
            return;
        }
        for (String stickerId : stickerIds) {
            java.io.File file = new java.io.File(StickerUtils.buildStickerPath(id, stickerId));
            Sticker sticker = new Sticker(id + "/" + stickerId, type, id, stickerId, id, file);
            sticker.storePath = file.getPath();
            stickers.add(sticker);
        }
    }
}
