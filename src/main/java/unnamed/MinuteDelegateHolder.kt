/*
 * Holds one OkHttpInstrumentation built from the default duration in minutes.
 */
package unnamed

import java.util.concurrent.TimeUnit

class MinuteDelegateHolder {
    val delegate = OkHttpInstrumentation(AppConstants.defaultDuration, TimeUnit.MINUTES)
}
