package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * The app's JSON converter, built on Gson: writes objects as JSON and reads them back. A field is
 * written and read under the key of its {@link JsonFieldName} annotation (or its name when it has none);
 * fields marked transient are left out. Text that cannot be read gives null rather than an error.
 * A converter made with {@code new JsonConverter()} has no adapters of its own;
 * {@link JsonConverterBuilder} makes one with adapters.
 */
public class JsonConverter {

    private static final String TAG = "JsonConverter";

    private final Gson gson;

    public JsonConverter() {
        this(new JsonConverterBuilder().createGson());
    }

    JsonConverter(@NonNull Gson gson) {
        this.gson = gson;
    }

    /** The value as JSON; "null" for null. */
    @NonNull
    public String toJson(@Nullable Object value) {
        return gson.toJson(value);
    }

    /** The value as JSON, or null for null (for storing a nullable column). */
    @Nullable
    public String convert(@Nullable Object value) {
        return value == null ? null : gson.toJson(value);
    }

    /**
     * The object of {@code type} that {@code json} holds; null for null or empty text and for text
     * that is not JSON of that type (the error is logged).
     */
    public <T> T fromJson(@NonNull Class<T> type, @Nullable String json) {
        return fromJson(json, (Type) type);
    }

    /**
     * The object of {@code type} (a generic type, as a Gson TypeToken gives it) that {@code json}
     * holds; null as for {@link #fromJson(Class, String)}.
     */
    public <T> T fromJson(@Nullable String json, @NonNull Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            AppLog.warn(TAG, "fromJson", "Not JSON of " + type + ": " + e);
            return null;
        }
    }

    /** Refuses NaN and the infinities, which JSON cannot hold. */
    public static void checkValidFloat(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(value + " is not a valid number in JSON");
        }
    }
}
