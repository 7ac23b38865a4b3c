package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes values of type {@code T} as JSON.
 */
public abstract class JsonAdapter<T> {

    /** Writes {@code value}, which may be null, to {@code writer}. */
    public abstract void toJson(JsonWriter writer, @NullableValue T value) throws IOException;
}
