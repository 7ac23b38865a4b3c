package unnamed

import android.content.Intent
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.provisioning.rcspromotion.RcsPromotionActivity
import com.ixvano.android.msg.provisioning.rcspromotion.RcsPromotionTabletActivity
import com.ixvano.android.msg.utils.ConfigUtils

/**
 * The RCS promotion: the screen inviting the user to turn the messaging service on. Its state
 * ([getPromotionState]: 0 not answered, 1 shown, 2 waiting for the engine) is kept in the
 * preferences; [startPromotion] shows the screen, [setChecked] records the user's "don't ask
 * again" answer and [stop] ends the promotion (for instance on logout). The companion listens to
 * the engine's state to show a promotion that was waiting for it.
 */
class DialogActionNone private constructor() {

    /** Ends the promotion: nothing more is shown until it is started again. */
    fun stop() {
        (ControlManager.getInstance() as ControlManagerImpl).removeStateListener(Companion)
        setPromotionState(0)
    }

    /**
     * The user turned the promotion down, with the "don't ask again" answer [checked]: unless so
     * asked, it is shown again a retry interval after now.
     */
    fun setChecked(checked: Boolean) {
        PreferenceStore.getDefault().putBoolean(KEY_DONT_ASK_AGAIN, checked)
        RcsPromotionPreferences.updateRejectedTimestamp()
        setPromotionState(0)
    }

    companion object : ControlStateListener {
        private const val KEY_STATE = "promotion_state"
        private const val KEY_DONT_ASK_AGAIN = "promotion_dont_ask_again"

        @JvmField
        val INSTANCE = DialogActionNone()

        @JvmStatic
        val instance: DialogActionNone
            get() = INSTANCE

        /** The promotion's state: 0 not answered, 1 shown, 2 waiting for the engine. */
        @JvmStatic
        fun getPromotionState(): Int = PreferenceStore.getDefault().getInt(KEY_STATE, 0)

        /** Shows the promotion screen, unless the user asked not to be asked again. */
        @JvmStatic
        fun startPromotion() {
            if (PreferenceStore.getDefault().getBoolean(KEY_DONT_ASK_AGAIN, false)) {
                return
            }
            val context = COMLibApp.getContext() ?: return
            RcsPromotionPreferences.incrementTriggerCount()
            setPromotionState(1)
            val intent = Intent(
                context,
                if (ConfigUtils.isTablet()) RcsPromotionTabletActivity::class.java else RcsPromotionActivity::class.java
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** A promotion waiting for the engine is shown once the engine is initialised. */
        override fun onStateChanged(state: ControlManagerImpl.State) {
            if (state == ControlManagerImpl.State.COMLIB_INITIALIZED && getPromotionState() == 2) {
                (ControlManager.getInstance() as ControlManagerImpl).removeStateListener(this)
                startPromotion()
            }
        }

        private fun setPromotionState(state: Int) {
            PreferenceStore.getDefault().putInt(KEY_STATE, state)
        }
    }
}
