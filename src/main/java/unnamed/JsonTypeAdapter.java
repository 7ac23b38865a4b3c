package unnamed;

import java.io.IOException;

/**
 * Converts values of type {@code T} to and from JSON streams. A subclass overrides one of the two
 * read methods and one of the two write methods; the other form passes on to it.
 */
public abstract class JsonTypeAdapter<T> {

    /** Reads one value; by default passes on to {@link #read(JsonInputReader)}. */
    public T read(JsonInput in) throws IOException {
        return read(in instanceof JsonInputReader ? (JsonInputReader) in : new JsonInputReader(in));
    }

    /** Reads one value; by default passes on to {@link #read(JsonInput)}. */
    public T read(JsonInputReader in) throws IOException {
        return read((JsonInput) in);
    }

    /** Writes one value; by default passes on to {@link #write(JsonOutputWriter, Object)}. */
    public void write(JsonOutput out, T value) throws IOException {
        write(out instanceof JsonOutputWriter ? (JsonOutputWriter) out : new JsonOutputWriter(out), value);
    }

    /** Writes one value; by default passes on to {@link #write(JsonOutput, Object)}. */
    public void write(JsonOutputWriter out, T value) throws IOException {
        write((JsonOutput) out, value);
    }
}
