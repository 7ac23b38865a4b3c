package unnamed

import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * This is a special implementation of the [LiveData] class to be used when the value updates are *one-shot events*.
 *
 * The [observeWith] and [observeWithTyped] methods should be used to observe the values of this live data.
 *
 * The [OneShotLiveData.observe] method is still available, but a [RuntimeException] is thrown if it is used.
 */
abstract class OneShotLiveData<T : Any>(initValue: T) : LiveData<T>() {

    /**
     * Value returned by [getValue] until the first change has been delivered.
     */
    @JvmField
    var initialValue: T? = initValue

    /**
     * The internal observer is registered before the initial value is posted, so it sees the first
     * delivered change and clears initialValue. Until that post runs on the main thread, getValue
     * falls back to initialValue.
     */
    init {
        super.observeForever(OneShotObserver(this))
        super.postValue(initValue)
    }

    /**
     * Adds the given typed observer to the observers list within the lifespan of the given owner.
     */
    @UiThread
    fun observeWithTyped(owner: LifecycleOwner, observer: TypedObserver<T>) {
        // Goes through super.observe because the override of observe below always throws.
        super.observe(owner, observer)
    }

    /**
     * Adds the given observer to the observers list within the lifespan of the given owner.
     *
     * @param owner     the [LifecycleOwner], which controls the observer
     * @param observer  the [ObserverTypes.ValueObserver] that will receive values when available
     */
    @UiThread
    fun observeWith(owner: LifecycleOwner, observer: ObserverTypes.ValueObserver) {
        // The cast is unchecked, so a ValueObserver whose onChanged does not accept T fails only
        // when a value is delivered.
        @Suppress("UNCHECKED_CAST")
        super.observe(owner, observer as Observer<in T>)
    }

    /**
     * Returns the current value of this live data, or the initial value if no value has been post.
     */
    override fun getValue(): T {
        // After the first delivery clears initialValue, a null value in the base class would make
        // this throw.
        return super.getValue() ?: initialValue!!
    }

    /**
     * This should not be used on [OneShotLiveData].
     * Use one of [observeWith] and [observeWithTyped] methods instead.
     *
     * @throws RuntimeException always.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Blocks plain observers so callers must use observeWith or observeWithTyped.
        throw RuntimeException("Should not use regular Observer on ${this::class}")
    }

    /**
     * Observer registered on creation of the [OneShotLiveData].
     * On the first change it clears [OneShotLiveData.initialValue] and removes itself from the observers list.
     */
    class OneShotObserver(private val owner: OneShotLiveData<*>) : Observer<Any> {

        /**
         * Runs once: it clears the fallback and unregisters itself, so later changes never reach
         * it.
         */
        override fun onChanged(value: Any) {
            owner.initialValue = null
            owner.removeObserver(this)
        }

    }

}
