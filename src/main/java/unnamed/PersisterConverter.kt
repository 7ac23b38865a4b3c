package unnamed

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.simpleframework.xml.core.Persister
import java.io.StringWriter

/** Reads and writes XML bodies with Simple XML's [persister]. */
class PersisterConverter(@JvmField val persister: Persister) {

    /**
     * The [type] object in the XML of [body] (elements it does not know are skipped), read by an
     * [XmlBodyConverter].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> read(type: Class<T>, body: ResponseBody): T =
        XmlBodyConverter(type, persister, false).convert(HttpBody(body)) as T

    /** [value] as an XML request body. */
    fun write(value: Any): RequestBody {
        val writer = StringWriter()
        persister.write(value, writer)
        return RequestBody.create(XML, writer.toString())
    }

    private companion object {
        val XML: MediaType? = MediaType.parse("application/xml; charset=UTF-8")
    }
}
