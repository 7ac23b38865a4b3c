/*
 * JSON adapter for iterables that hands each element, in iteration order, to the element adapter,
 * which writes into the same writer.
 */
package unnamed;

import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class IterableJsonAdapter<E> extends JsonAdapter<Iterable<E>>
{
    public final JsonAdapter<E> elementAdapter;

    public IterableJsonAdapter(JsonAdapter<E> elementAdapter)
    {
        this.elementAdapter = elementAdapter;
    }

    @Override
    public final void toJson(JsonWriter writer, @NullableValue Iterable<E> values) throws IOException
    {
        // A null iterable writes nothing.
        if (values != null)
        {
            for (E e : values)
            {
                this.elementAdapter.toJson(writer, e);
            }
        }

    }
}
