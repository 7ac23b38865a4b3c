/*
 * Small Kotlin helpers for chat UI code: text resolution from resource ids, map inversion, view
 * and data-binding inflation, and null-tolerant emptiness and visibility checks.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import java.util.Collections
import java.util.LinkedHashMap

// A string holding a number is treated as a string resource id; otherwise the text is returned as is.
fun CharSequence.resolveText(context: Context): CharSequence {
    if (isEmpty()) {
        return this
    } else if (this !is String) {
        return this
    }
    // For example, "123" calls getString(123), and if no such resource exists the original "123"
    // is returned. "12a" and any non-String CharSequence, such as a span, are returned unchanged.
    return if (toIntOrNull() != null) {
        try {
            context.getString(toInt())
        } catch (e: Resources.NotFoundException) {
            this
        }
    } else {
        this
    }
}

/**
 * Builds a value-to-key map from the keys that pass predicate; when a value sits under several
 * passing keys, the last one visited wins. The result is synchronized and keeps insertion order.
 */
fun <K, V> MultiValueMap<K, V>.invertFiltered(
    predicate: (key: K) -> Boolean
): Map<V, K> {
    val newMap = Collections.synchronizedMap(LinkedHashMap<V, K>())
    for (key in map.keys) {
        if (predicate(key)) {
            for (value in getValues(key)) {
                newMap[value] = key
            }
        }
    }
    return newMap
}

/**
 * The parent supplies layout params but the view is not attached, so the caller must add it.
 */
fun ViewGroup.inflateView(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, false)

fun <T : ViewDataBinding> ViewGroup.inflateBinding(
    @LayoutRes layoutId: Int,
    inflater: LayoutInflater
): T = DataBindingUtil.inflate(inflater, layoutId, this, false)

fun ViewGroup.inflateBindingFromGroup(layoutId: Int): ViewDataBinding {
    val inflater = LayoutInflater.from(context)
    return inflateBinding(layoutId, inflater)
}

/** Same as [ViewGroup.inflateBindingFromGroup] on [parent]. */
fun inflateBindingFromGroup(layoutId: Int, parent: ViewGroup): ViewDataBinding =
    parent.inflateBindingFromGroup(layoutId)

fun CharSequence?.isNotNullOrEmpty(): Boolean = this != null && this.isNotEmpty()

/** Whether [text] has at least one character (same as the extension form). */
@JvmName("isTextNotNullOrEmpty")
fun isNotNullOrEmpty(text: CharSequence?): Boolean = text.isNotNullOrEmpty()

fun Collection<*>?.isNotEmpty(): Boolean = this != null && !this.isEmpty()

fun Collection<*>?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun CharSequence.trimmed(): String = StringUtils.trimString(this)
