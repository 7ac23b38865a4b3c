/*
 * A Gson adapter that turns a Giphy GIF object into a GiphyItem and back. read takes members in
 * any order and skips unknown members and values of an unexpected JSON type. readImages takes the
 * url of the "original" rendition and of the preview rendition chosen by kind, plus the original's
 * width and height. write emits the same nesting, with the preview under the rendition that
 * previewRendition gives for this kind.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a {@link GiphyItem} from a GIF object of Giphy's replies ({@code id}, {@code title} and
 * the {@code images} renditions) and writes it back in the same form. {@code kind} 0 takes the
 * preview from the "fixed_height_small" rendition, any other kind from "fixed_height".
 */
public final class GiphyTypeAdapter extends TypeAdapter<GiphyItem> {

    /**
     * Chooses the preview rendition for both read and write, so an item is read back under the
     * same rendition name only by an adapter of the same kind.
     */
    private final int kind;

    public GiphyTypeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public void write(JsonWriter out, GiphyItem item) throws IOException {
        // A null item is written as JSON null, which read turns back into null.
        if (item == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("id").value(item.id);
        out.name("title").value(item.title);
        out.name("images").beginObject();
        out.name(previewRendition()).beginObject().name("url").value(item.previewUrl).endObject();
        // Width and height are written as strings because readImages takes only string values and
        // parses them.
        out.name("original").beginObject()
                .name("url").value(item.url)
                .name("width").value(String.valueOf(item.width))
                .name("height").value(String.valueOf(item.height))
                .endObject();
        out.endObject();
        out.endObject();
    }

    @Override
    public GiphyItem read(JsonReader in) throws IOException {
        // A JSON null gives a null item rather than an empty one.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        GiphyItem item = new GiphyItem();
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // A member is taken only when its value has the expected type; for example "id": 123,
            // a number, falls through to skipValue and id stays null.
            if ("id".equals(name) && in.peek() == JsonToken.STRING) {
                item.id = in.nextString();
            } else if ("title".equals(name) && in.peek() == JsonToken.STRING) {
                item.title = in.nextString();
            } else if ("images".equals(name) && in.peek() == JsonToken.BEGIN_OBJECT) {
                readImages(in, item);
            } else {
                // skipValue consumes the whole value, nested objects included, so the next
                // nextName reads the following member.
                in.skipValue();
            }
        }
        in.endObject();
        return item;
    }

    private String previewRendition() {
        return kind == 0 ? "fixed_height_small" : "fixed_height";
    }

    private void readImages(JsonReader in, GiphyItem item) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            String rendition = in.nextName();
            // A rendition whose value is not an object, such as null, is skipped whole.
            if (in.peek() != JsonToken.BEGIN_OBJECT) {
                in.skipValue();
                continue;
            }
            boolean original = "original".equals(rendition);
            // Set for each rendition; with kind 0, "fixed_height" is neither original nor preview,
            // so its url is dropped.
            boolean preview = previewRendition().equals(rendition);
            in.beginObject();
            while (in.hasNext()) {
                String field = in.nextName();
                // Non-string values, numbers for width or height included, are skipped and leave
                // the field as it was (0 on a new item).
                if (in.peek() != JsonToken.STRING) {
                    in.skipValue();
                } else if ("url".equals(field)) {
                    String url = in.nextString();
                    if (original) {
                        item.url = url;
                    } else if (preview) {
                        item.previewUrl = url;
                    }
                } else if (original && "width".equals(field)) {
                    item.width = parseInt(in.nextString());
                } else if (original && "height".equals(field)) {
                    item.height = parseInt(in.nextString());
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
        }
        in.endObject();
        // With no preview rendition the preview falls back to the original: images
        // {"original":{"url":"a"}} gives previewUrl "a". Both stay null when neither rendition is
        // present.
        if (item.previewUrl == null) {
            item.previewUrl = item.url;
        }
    }

    /**
     * Text that is not a number, such as "12px", becomes 0 instead of failing the whole read.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
