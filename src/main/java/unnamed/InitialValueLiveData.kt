/*
 * Makes setValue and postValue public on a OneShotLiveData that starts with a non-null value.
 */
package unnamed

import androidx.annotation.UiThread

class InitialValueLiveData<T: Any>(initValue: T): OneShotLiveData<T>(initValue) {
    @UiThread
    public override fun setValue(value: T) {
        super.setValue(value)
    }

    public override fun postValue(value: T) {
        super.postValue(value)
    }
}
