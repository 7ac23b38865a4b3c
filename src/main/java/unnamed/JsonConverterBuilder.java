package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Builds a {@link JsonConverter}, optionally with type adapters of its own. Every converter writes
 * and reads a field under the key of its JSON key annotation ({@link JsonFieldName}, {@link JsonName},
 * {@link JsonKey}, {@link JsonField}, {@link SerializedField}: one thing under several names), or under the field's name
 * when it has none.
 */
public class JsonConverterBuilder {

    private final GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(JsonConverterBuilder::keyOf);

    /**
     * Uses {@code adapter} for values of {@code type}. The adapter is a Gson type adapter,
     * serializer, deserializer or instance creator; anything else is refused with an
     * IllegalArgumentException.
     */
    @NonNull
    public JsonConverterBuilder registerAdapter(@NonNull Object adapter, @NonNull Type type) {
        builder.registerTypeAdapter(type, adapter);
        return this;
    }

    @NonNull
    public JsonConverter build() {
        return new JsonConverter(createGson());
    }

    /** Same as {@link #build()}. */
    @NonNull
    public JsonConverter create() {
        return build();
    }

    @NonNull
    Gson createGson() {
        return builder.create();
    }

    /** The JSON key of a field: its {@link JsonFieldName}, {@link JsonName}, {@link JsonKey}, {@link SerializedField} or {@link JsonField} value, or its name. */
    static String keyOf(Field field) {
        JsonFieldName key = field.getAnnotation(JsonFieldName.class);
        if (key != null) {
            return key.value();
        }
        JsonName name = field.getAnnotation(JsonName.class);
        if (name != null) {
            return name.value();
        }
        JsonKey jsonKey = field.getAnnotation(JsonKey.class);
        if (jsonKey != null) {
            return jsonKey.value();
        }
        SerializedField serializedField = field.getAnnotation(SerializedField.class);
        if (serializedField != null) {
            return serializedField.value();
        }
        JsonField jsonField = field.getAnnotation(JsonField.class);
        return jsonField != null ? jsonField.value() : field.getName();
    }
}
