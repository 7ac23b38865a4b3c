package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.Writer;

/**
 * The same writer as {@link JsonOutput}, under the name some type adapters write to.
 */
public class JsonOutputWriter extends JsonOutput {

    public JsonOutputWriter(Writer out) {
        super(out);
    }

    public JsonOutputWriter(JsonWriter writer) {
        super(writer);
    }

    /** A writer on the same stream as {@code output}. */
    public JsonOutputWriter(JsonOutput output) {
        super(output.writer);
    }
}
