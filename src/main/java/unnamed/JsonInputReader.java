package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

/**
 * The same reader as {@link JsonInput}, under the name some type adapters read from.
 */
public class JsonInputReader extends JsonInput {

    public JsonInputReader(Reader in) {
        super(in);
    }

    public JsonInputReader(JsonReader reader) {
        super(reader);
    }

    /** A reader on the same stream as {@code input}. */
    public JsonInputReader(JsonInput input) {
        super(input.reader);
    }
}
