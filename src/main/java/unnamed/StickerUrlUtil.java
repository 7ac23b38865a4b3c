package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the sticker lists of a stored sticker package: each kind of sticker (1 normal, 2 selfie,
 * 3 fullscreen, 4 sound) is stored as the ids of its stickers joined by "_INTDIV_".
 */
public final class StickerUrlUtil {

    /** What the ids of a stored sticker list are joined with. */
    public static final String SEPARATOR = "_INTDIV_";

    private StickerUrlUtil() {
    }

    /** The ids of the stickers of kind {@code type} stored as {@code stored}; empty for none. */
    public static ArrayList<String> createUrl(int type, String stored) {
        ArrayList<String> ids = new ArrayList<>();
        if (type < Sticker.TYPE_NORMAL || type > Sticker.TYPE_SOUND) {
            AppLog.warn("StickerUrlUtil", "createUrl", "Unknown sticker type=" + type);
            return ids;
        }
        if (TextUtils.isEmpty(stored)) {
            return ids;
        }
        for (String id : Arrays.asList(stored.split(SEPARATOR))) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }
}
