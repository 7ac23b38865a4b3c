/*
 * Serializes a value with the given type adapter into an in-memory buffer as UTF-8 JSON and wraps
 * those bytes as a JSON request body.
 */
package unnamed

import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer

class JsonRequestBodyConverter<T>(
  val gson: HistoryIdMapper,
  val typeAdapter: JsonTypeAdapter<T>
) : Converter<T, RequestBody> {
  companion object {
    val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
    val UTF8: Charset = Charset.forName("UTF-8")
  }

  @Throws(IOException::class)
  override fun convert(value: T): RequestBody {
    val buffer = Buffer()
    val writer = OutputStreamWriter(BufferOutputStream(buffer), UTF8)
    val jsonWriter = gson.newJsonWriter(writer)
    typeAdapter.write(jsonWriter, value)
    // The JSON writer is closed before the buffer is read so that characters still held by the
    // OutputStreamWriter reach it.
    jsonWriter.close()
    return ByteStringRequestBody(buffer.readByteString(buffer.size), MEDIA_TYPE)
  }
}
