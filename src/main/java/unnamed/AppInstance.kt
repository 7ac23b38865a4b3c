package unnamed

import android.util.Base64
import com.google.firebase.inject.Provider
import java.util.concurrent.atomic.AtomicBoolean

/**
 * An instance of the app's backend client, named [name], for the backend application
 * [applicationId]. Its [identifier] keys what it stores on the device.
 */
class AppInstance(@JvmField val name: String, @JvmField val applicationId: String) {

    private val deleted = AtomicBoolean(false)

    /** The components of this instance; the instance itself is one of them. */
    @JvmField
    val components: ComponentRegistry = ComponentRegistry().also { it.register(AppInstance::class.java, this) }

    /** The use state of this instance, updated each time the instance is looked up by name. */
    @JvmField
    val stateProvider: Provider<HeartBeatState> = HeartBeatState().let { state -> Provider { state } }

    /** Throws once the instance has been deleted. */
    fun checkAlive() {
        check(!deleted.get()) { "FirebaseApp was deleted" }
    }

    /** Deletes this instance: it leaves [INSTANCES] and may no longer be used. */
    fun delete() {
        if (deleted.compareAndSet(false, true)) {
            synchronized(LOCK) { INSTANCES.remove(name) }
        }
    }

    /** The name and application id, each URL-safe Base64 without padding, joined by "+". */
    val identifier: String
        get() = encode(name) + "+" + encode(applicationId)

    private fun encode(value: String): String =
        Base64.encodeToString(value.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    companion object {
        /** Guards [INSTANCES]. */
        @JvmField
        val LOCK = Any()

        /** The instances by name. */
        @JvmField
        val INSTANCES = HashMap<String, AppInstance>()

        /** The names of the instances kept, sorted. */
        @JvmStatic
        fun getAllAppNames(): List<String> = synchronized(LOCK) { INSTANCES.keys.sorted() }
    }
}
