/*
 * Builds Handlers whose messages are delivered asynchronously, and at class load tries once to
 * wrap one for the main looper in an AsyncHandlerContext, swallowing any failure.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor

object MainHandlerFactory {

    @Volatile private var choreographer: Choreographer? = null

    init {
        // Creation failures on the main looper are swallowed.
        runCatching {
            val mainHandler = createMainHandler(Looper.getMainLooper())
            AsyncHandlerContext(mainHandler)
        }.getOrNull()
    }

    @JvmStatic
    @VisibleForTesting
    fun createMainHandler(looper: Looper): Handler {
        // From API 28 the public static Handler.createAsync is called by reflection; earlier
        // releases use the hidden (Looper, Callback, boolean) constructor with async set to true,
        // and fall back to a plain synchronous Handler when that constructor does not exist.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        } else {
            val constructor: Constructor<Handler>
            try {
                constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }

            constructor.newInstance(looper, null, true)
        }
    }
}
