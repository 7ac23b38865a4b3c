/*
 * Serves both as a feature condition whose check depends on type and as the callback that queues
 * handling of loaded shared module actions. The companion holds small stand-alone helpers.
 */
package unnamed

import com.dortatra.wcl.api.EnrichedCallingAPI
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import kotlin.jvm.internal.Intrinsics

class SharedModuleDataListener(val type: Int) : FeatureCondition, EnrichedCallingAPI.LoadSharedModuleDataCallback {

    override fun isEnabled(): Boolean {
        when (type) {
            // Type 1 checks the configuration's service flag, and every other value checks the
            // feature flag.
            1 -> return ConfigManager.instance.isServiceEnabled()
            else -> return FeatureFlags.isFeatureAvailable()
        }
    }

    override fun onSharedModuleDataLoaded(enrichedCallingSharedModuleData: EnrichedCallingSharedModuleData) {
        val list = enrichedCallingSharedModuleData.actions
        // Data with no actions schedules nothing; otherwise one task carries the module id and the
        // action list.
        if (!ListUtils.isEmpty(list)) {
            val taskBuilder = TaskQueue.TaskBuilder("SharedSketchAndMapManager" + ".onSharedMapStateChanged")
            taskBuilder.runnable = SharedModuleActionsTask(enrichedCallingSharedModuleData.id, list)
            TaskScheduler.schedule(taskBuilder)
        }
    }

    companion object {
        @JvmStatic
        fun addToComputedSize(value: Int, first: Int, second: Int, third: Int): Int {
            // Sums the three ints with the result of g on value.
            return com.google.android.libraries.places.internal.hy.g(value) + first + second + third
        }

        @JvmStatic
        fun requireLength(sequence: CharSequence?, sequenceName: String, function: Function1<*, *>?, functionName: String): Int {
            // Both checks throw with the given name when the argument is null, so the !! below
            // cannot fail.
            Intrinsics.checkNotNullParameter(sequence, sequenceName)
            Intrinsics.checkNotNullParameter(function, functionName)
            return sequence!!.length
        }

        @JvmStatic
        fun appendAndLog(builder: StringBuilder, text: String, tag: String, method: String) {
            builder.append(text)
            Logger.log(tag, method, builder.toString())
        }
    }
}
