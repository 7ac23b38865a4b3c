@file:JvmName("RecyclerViewLabels")

package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * The label a [RecyclerView] puts in the messages of the exceptions it throws: the view, its
 * adapter, its layout manager and its context (the library keeps its own version package-private).
 */
fun RecyclerView.exceptionLabel(): String =
    " ${toString()}, adapter:$adapter, layout:$layoutManager, context:$context"
