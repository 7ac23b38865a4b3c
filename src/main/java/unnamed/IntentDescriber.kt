package unnamed

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import java.lang.reflect.Modifier

/**
 * Builds readable one-line descriptions of objects for log messages. An intent shows its action,
 * data, type, component, flags, categories and extras; a bundle its keys and values; a throwable
 * its class, message and causes; an array its elements. Other objects give their own toString()
 * when their class has one, else their class name and field values, e.g. "Account{tag=a, id=3}".
 */
object IntentDescriber {
    @JvmStatic
    fun describe(value: Any?): String = when {
        value == null -> "null"
        value is Intent -> describeIntent(value)
        value is Bundle -> describeBundle(value)
        value is PendingIntent -> "PendingIntent{creatorPackage=${value.creatorPackage}}"
        value is Throwable -> describeError(value)
        value.javaClass.isArray -> (0 until java.lang.reflect.Array.getLength(value))
            .joinToString(", ", "[", "]") { describe(java.lang.reflect.Array.get(value, it)) }
        else -> describeObject(value)
    }

    @JvmStatic
    fun describeBundle(bundle: Bundle?): String {
        if (bundle == null) return "null"
        @Suppress("DEPRECATION")
        return bundle.keySet().sorted().joinToString(", ", "{", "}") { "$it=${describe(bundle.get(it))}" }
    }

    @JvmStatic
    fun describeError(error: Throwable?): String {
        if (error == null) return "null"
        val text = "${error.javaClass.simpleName}: ${error.message}"
        val cause = error.cause
        return if (cause == null || cause === error) text else "$text, cause=${describeError(cause)}"
    }

    @JvmStatic
    fun describeMessage(message: Any?): String = describe(message)

    @JvmStatic
    fun describeChatbotMessage(message: Any?): String = describe(message)

    @JvmStatic
    fun describeGroupChat(groupChat: Any?): String = describe(groupChat)

    @JvmStatic
    fun describeFileTransfer(fileTransfer: Any?): String = describe(fileTransfer)

    @JvmStatic
    fun describeTransfer(transfer: Any?): String = describe(transfer)

    @JvmStatic
    fun describeHistoryId(historyId: Any?): String = describe(historyId)

    @JvmStatic
    fun describeId(id: Any?): String = describe(id)

    @JvmStatic
    fun describeLocation(location: Any?): String = describe(location)

    private fun describeIntent(intent: Intent): String {
        val parts = mutableListOf("action=${intent.action}")
        intent.data?.let { parts += "data=$it" }
        intent.type?.let { parts += "type=$it" }
        intent.component?.let { parts += "component=${it.flattenToShortString()}" }
        if (intent.flags != 0) parts += "flags=0x${Integer.toHexString(intent.flags)}"
        intent.categories?.let { parts += "categories=$it" }
        intent.extras?.let { parts += "extras=${describeBundle(it)}" }
        return parts.joinToString(", ", "Intent{", "}")
    }

    /**
     * Field values are written with their own toString(), not described further, so objects
     * that refer to each other cannot loop. Fields of java, android and kotlin classes are left
     * out.
     */
    private fun describeObject(value: Any): String {
        val type = value.javaClass
        if (type.getMethod("toString").declaringClass != Any::class.java) return value.toString()
        val fields = generateSequence(type) { it.superclass }
            .takeWhile { !isPlatformClass(it) }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
        val name = type.simpleName.ifEmpty { type.name }
        return fields.joinToString(", ", "$name{", "}") { field ->
            val fieldValue = try {
                field.isAccessible = true
                field.get(value)
            } catch (e: RuntimeException) {
                "?"
            } catch (e: IllegalAccessException) {
                "?"
            }
            "${field.name}=$fieldValue"
        }
    }

    private fun isPlatformClass(type: Class<*>): Boolean =
        listOf("java.", "javax.", "android.", "androidx.", "kotlin.").any { type.name.startsWith(it) }
}
