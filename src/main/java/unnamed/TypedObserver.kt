package unnamed

import androidx.lifecycle.Observer

/**
 * A LiveData [Observer] of values of type [T].
 */
fun interface TypedObserver<T> : Observer<T>
