/*
 * Collects unrelated static helpers. They read and write chatbot flags and timestamps in the
 * shared preference store, and test queue values against the CLOSED marker. They also scan an XML
 * preference map for one boolean entry, and turn a decoded animated image back into its raw bytes
 * as a Glide BytesResource. The members share no state beyond the preference key constants.
 */
package unnamed

import android.util.Xml
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.resource.bytes.BytesResource
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import java.io.BufferedInputStream
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object ChatbotsPreferences : PreferenceAccessor, ResourceConverter {
    const val PREF_HAS_NEW_CONTENT = "chatbot_has_new_content"
    const val PREF_LAST_BASE_CATALOG_REQUEST = "chatbot_last_base_catalog_request"
    private const val PREF_LAST_KNOWN_NEW_SERVICE_ID = "chatbot_last_known_new_service_id"

    @JvmStatic
    val lastBaseCatalogRequest: Long
        get() = PreferenceStore.getInstance(true).getLong(PREF_LAST_BASE_CATALOG_REQUEST, 0L).also {
            ValueLogger.logLong(it, "timestamp=", "ChatbotsPreferences", "getLastBaseCatalogRequest")
        }

    @JvmStatic
    fun setHasNewContent(hasNewContent: Boolean) {
        AppLog.debug("ChatbotsPreferences", "setHasNewContent", "hasNewContent=$hasNewContent")
        PreferenceStore.getInstance(true).putBoolean(PREF_HAS_NEW_CONTENT, hasNewContent)
    }

    @JvmStatic
    val lastKnownNewServiceId: String
        get() = PreferenceStore.getInstance(true).getString(PREF_LAST_KNOWN_NEW_SERVICE_ID, "").also {
            LogHelper.logValue("serviceId=", it, "ChatbotsPreferences", "getLastKnownNewServiceId")
        }

    @JvmStatic
    fun getSegment(value: Any?): QueueSegment {
        // The CLOSED marker is matched by identity. Any other value is cast, so a non-QueueSegment
        // throws ClassCastException.
        if (value === ListMarkers.CLOSED) {
            throw IllegalStateException("Does not contain segment")
        }
        return value as QueueSegment
    }

    @JvmStatic
    fun isClosed(value: Any?): Boolean = value === ListMarkers.CLOSED

    // Returns the value of the "gsma.joyn.enabled" boolean entry, "" for another boolean entry, or null
    @JvmStatic
    @Throws(XmlPullParserException::class, IOException::class)
    fun readJoynEnabledValue(stream: BufferedInputStream): String? {
        val parser = Xml.newPullParser()
        // With namespace processing off, tags match by their plain names.
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false)
        parser.setInput(stream, null)
        parser.nextTag()
        // The root element must be map, or require throws XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, null, "map")
        // The loop runs until the end tag of map at depth 1. Only boolean start tags at depth 2,
        // the direct children of map, are examined.
        while (parser.next() != XmlPullParser.END_TAG || parser.depth > 1) {
            if (parser.eventType != XmlPullParser.START_TAG || parser.depth != 2 || !parser.name.equals("boolean")) {
                continue
            }
            parser.require(XmlPullParser.START_TAG, null, "boolean")
            val name = parser.name
            val attributeValue = parser.getAttributeValue(null, "name")
            val value: String?
            if (name.equals("boolean") && attributeValue.equals("gsma.joyn.enabled")) {
                value = parser.getAttributeValue(null, "value")
                // nextTag steps to the closing boolean tag. The require below throws if the
                // element has child content.
                parser.nextTag()
            } else {
                value = ""
                parser.nextTag()
            }
            parser.require(XmlPullParser.END_TAG, null, "boolean")
            return value
        }
        return null
    }

    override fun transcode(resource: LoadedResource, options: Options): LoadedResource? {
        // Reads the raw data held by the animation's decoder, through a read-only view.
        val buffer: ByteBuffer = (resource.get() as Animatable2Compat).state.frameLoader.decoder.getData().asReadOnlyBuffer()
        val bufferSize = ByteBufferUtils.BUFFER_SIZE
        val range: ByteBufferUtils.ArrayRange? = if (!buffer.isReadOnly && buffer.hasArray()) {
            ByteBufferUtils.ArrayRange(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else {
            null
        }
        val bytes: ByteArray
        if (range != null && range.offset == 0 && range.limit == range.data.size) {
            bytes = buffer.array()
        } else {
            // The bytes from position 0 up to the limit are copied into a new array, and the
            // shared buffer's own position is left untouched.
            val readOnlyBuffer = buffer.asReadOnlyBuffer()
            bytes = ByteArray(readOnlyBuffer.limit())
            (readOnlyBuffer as Buffer).position(0)
            readOnlyBuffer.get(bytes)
        }
        return BytesResource(bytes)
    }


}
