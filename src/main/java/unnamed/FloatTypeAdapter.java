/*
 * Reads and writes Float values as JSON, with JSON null standing for a null value in both
 * directions.
 */
package unnamed;

import java.io.IOException;

/**
 * Type adapter to serialize and deserialize {@link Float} objects to JSON.
 */
public final class FloatTypeAdapter extends JsonTypeAdapter {

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object read(JsonInputReader reader)
            throws IOException {
        if (reader.peek() == JsonTokenType.NULL) {
            reader.nextNull();
            return null;
        } else {
            // The number is read as a double and narrowed to float, so extra precision is lost.
            return (float) reader
                    .nextDouble();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void write(JsonOutputWriter writer, Object o)
            throws IOException {
        Number value = (Number) o;
        if (value == null) {
            writer.nullValue();
        } else {
            // Checked as a float first, so a value the check rejects is never written.
            JsonConverter
                    .checkValidFloat(value.floatValue());
            writer.value(value);
        }
    }
}
