/*
 * Gson calls serialize when it writes a Date and deserialize when it reads one. Both share one
 * SimpleDateFormat, whose internal state changes while it formats or parses, so every use takes
 * that object's lock.
 */
package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * JSON adapter of dates in the backup server's format, "yyyy-MM-dd'T'HH:mmZZZZZ" (for example
 * "2020-05-01T13:45+01:00"). A number is read as milliseconds since the epoch.
 */
class DateTypeAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * Locale.US keeps the digits and separators the same whatever the device locale is.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mmZZZZZ", Locale.US)

    override fun serialize(src: Date?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null date is written as JSON null rather than as a string.
        src ?: return JsonNull.INSTANCE
        return synchronized(format) { JsonPrimitive(format.format(src)) }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Date? {
        if (json == null || json.isJsonNull) return null
        val primitive = json.asJsonPrimitive
        // A JSON number is taken as an instant, so 0 gives the epoch; any other primitive is
        // parsed as text.
        if (primitive.isNumber) return Date(primitive.asLong)
        val text = primitive.asString
        return try {
            synchronized(format) { format.parse(text) }
        } catch (e: ParseException) {
            // Text that does not match the pattern reaches Gson as a JsonParseException carrying
            // the parser's cause.
            throw JsonParseException("Invalid date: $text", e)
        }
    }
}
