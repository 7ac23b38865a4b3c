/*
 * Static helpers built around a globally assigned bitmap descriptor factory. fromBitmap and
 * fromResource ask that factory for a remote image, wrap it in ImageResult, and rethrow any
 * RemoteException as RemoteCallException. bitmapDescriptorFactory must be assigned before either
 * method is called. The other helpers do null checks, grow a holder that is a single element or a
 * list, and pass contact-to-URI resolution to ContactAddressResolver.
 */
package unnamed

import android.graphics.Bitmap
import android.os.RemoteException
import androidx.annotation.NonNull
import com.dortatra.wcl.URI

class BitmapDescriptorHelper : UtilityComponent {

    companion object {
        @JvmField
        var bitmapDescriptorFactory: BitmapDescriptorFactoryDelegate? = null

        @JvmField
        val instance = BitmapDescriptorHelper()

        @JvmStatic
        fun ensureArgumentNotNull(value: Any?) {
            ensureNotNull(value, "Argument must not be null")
        }

        @JvmStatic
        fun ensureNotNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @NonNull
        @JvmStatic
        fun fromBitmap(image: Bitmap): ImageResult {
            ArgumentChecks.checkNotNull(image, "image must not be null")
            return try {
                val factory = bitmapDescriptorFactory
                ArgumentChecks.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized")
                val remoteImage: RemoteObjectWrapper = factory!!.fromBitmap(image)
                ImageResult(remoteImage)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }

        @NonNull
        @JvmStatic
        fun fromResource(resourceId: Int): ImageResult {
            return try {
                val factory = bitmapDescriptorFactory
                ArgumentChecks.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized")
                val remoteImage: RemoteObjectWrapper = factory!!.fromResource(resourceId)
                ImageResult(remoteImage)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }

        @JvmStatic
        fun addInlineElement(
            inlineElements: Any?,
            element: Any?
        ): Any? {
            // One element stays bare and becomes a list at the second: (null, a) gives a, (a, b)
            // gives a new [a, b], and ([a, b], c) appends in place and returns that same list.
            return when (inlineElements) {
                null -> element
                is ArrayList<*> -> {
                    (inlineElements as? ArrayList<Any?>)?.add(element)
                    inlineElements
                }

                else ->
                    arrayListOf(inlineElements, element)
            }
        }

        @JvmStatic
        fun contactPointToUri(contact: ContactPoint): URI? =
            ContactAddressResolver.resolveContactPoint(contact)

        @JvmStatic
        fun contactNumberToUri(contact: ContactNumber): URI? =
            ContactAddressResolver.resolveContactNumber(contact)
    }
}
