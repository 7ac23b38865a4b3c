/*
 * Acts as a restore-finished callback and a preview event listener: a finished restore is passed
 * on to every listener registered in BackupManager, and whether it is enabled depends on the mode
 * given at construction. The companion holds small static helpers for joining two strings,
 * iterating a sequence after null checks, and reading a boolean metadata flag with a null check on
 * the result.
 */
package unnamed

import com.ixvano.android.msg.backup.BackupManager
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.api.backup.RestoreProcessData
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.sequences.Sequence

class BackupCallback(val mode: Int) : RestoreProcessData.FinishedChatCallback, PreviewEventListener {

    override fun onFinished(message: ChatMessage?, success: Boolean) {
        // A null message throws NullPointerException here, before any listener is notified.
        message!!
        for (listener in BackupManager.listeners) {
            listener.notifyFinished()
        }
    }

    override fun isEnabled(): Boolean {
        return when (mode) {
            // Only mode 4 asks FeatureFlags; every other mode is always enabled.
            4 -> FeatureFlags.isEnabledFlag()
            else -> true
        }
    }

    companion object {
        @JvmStatic
        fun concat(str: String, str2: String): String {
            return str + str2
        }

        @JvmStatic
        fun iterateSequence(
            sequence1: Sequence<*>?,
            string1: String,
            function1: Function1<*, *>?,
            string2: String
        ): Iterator<*> {
            // Throws when sequence1 is null, with string1 as the parameter name in the error.
            Intrinsics.checkNotNullParameter(sequence1, string1)
            Intrinsics.checkNotNullParameter(function1, string2)
            return sequence1!!.iterator()
        }

        @JvmStatic
        fun getBooleanFlag(flag: Flags.BooleanFlagField, flags: Int, str: String): Boolean {
            val flagValue = flag.get(flags)
            // Throws when the flag value is null, with str as the expression text in the error.
            Intrinsics.checkNotNullExpressionValue(flagValue, str)
            return flagValue
        }
    }
}
