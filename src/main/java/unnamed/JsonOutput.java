package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes a JSON stream value by value (on top of gson's streaming writer).
 */
public class JsonOutput implements Closeable, Flushable {

    protected final JsonWriter writer;

    public JsonOutput(Writer out) {
        this(new JsonWriter(out));
    }

    public JsonOutput(JsonWriter writer) {
        this.writer = writer;
    }

    /** Writes a JSON null. */
    public JsonOutput nullValue() throws IOException {
        writer.nullValue();
        return this;
    }

    /** Writes a number, or a JSON null for a null value. */
    public JsonOutput value(Number value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
