package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads a JSON stream token by token (on top of gson's streaming reader).
 */
public class JsonInput implements Closeable {

    protected final JsonReader reader;

    public JsonInput(Reader in) {
        this(new JsonReader(in));
    }

    public JsonInput(JsonReader reader) {
        this.reader = reader;
    }

    /** The kind of the next token, without consuming it. */
    public JsonTokenType peek() throws IOException {
        return JsonTokenType.of(reader.peek());
    }

    /** Consumes the next token, which must be a JSON null. */
    public void nextNull() throws IOException {
        reader.nextNull();
    }

    /** Consumes the next token as a double; a number given as a string is parsed. */
    public double nextDouble() throws IOException {
        return reader.nextDouble();
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
