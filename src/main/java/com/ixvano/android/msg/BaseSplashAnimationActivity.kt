package com.ixvano.android.msg

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import unnamed.PreferenceStore
import unnamed.AppLog
import unnamed.ThemeResolver
import unnamed.IntentCreator
import unnamed.ProvisioningManagerImpl
import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSActivity
import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSTabletActivity
import com.ixvano.android.msg.provisioning.ui.terms.TermsAndConditionsActivity
import com.ixvano.android.msg.provisioning.ui.terms.TermsAndConditionsTabletActivity
import com.ixvano.android.msg.utils.ConfigUtils

/**
 * Base of the screens that show the app logo as a splash: the splash screen and the reconfigure
 * (logout / delete account) screen.
 *
 * It applies the splash theme, lays the logo over the screen's content ([setUpViews]) and plays
 * the splash transition ([initSplashAnimation]): the logo fades into the transition picture, then
 * [onSplashTransition] is called. Subclasses choose the pictures and the theme, under either of the
 * two names each hook has.
 */
open class BaseSplashAnimationActivity : BaseActivity() {

    /** The logo shown over the content; null until [setUpViews]. */
    private var logoView: ImageView? = null

    /** The transition picture the logo fades into; null until [setUpViews]. */
    private var transitionView: ImageView? = null

    /** True until the first run of the app has been seen (stored as "first_run" != 0). */
    val isFirstRun: Boolean
        get() = PreferenceStore.getDefault().getInt("first_run", 1) != 0

    /** The logo drawable; by default the theme's splash logo. */
    open fun logoResId(): Int = ThemeResolver.resolve(R.attr.splashscreenLogoResource)

    /** The transition drawable; by default the theme's splash transition. */
    open fun transitionResId(): Int = ThemeResolver.resolve(R.attr.splashscreenTransitionResource)

    /** The theme of the screen; by default the theme's splash theme. */
    open fun themeResId(): Int = ThemeResolver.resolve(R.attr.applicationSplashTheme)

    /** Same as [logoResId]. */
    open fun getSplashLogoResource(): Int = logoResId()

    /** Same as [transitionResId]. */
    open fun getSplashTransitionResource(): Int = transitionResId()

    /** Same as [themeResId]. */
    open fun getThemeResource(): Int = themeResId()

    override fun getCustomTheme(): Int = getThemeResource()

    /**
     * Lays the splash logo, centred, over the content set with setContentView, with the
     * transition picture hidden behind it. Does nothing the second time.
     */
    open fun setUpViews() {
        if (logoView != null) {
            return
        }
        val content = findViewById<ViewGroup>(android.R.id.content) ?: return
        val transition = ImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.INVISIBLE
            val res = getSplashTransitionResource()
            if (res > 0) {
                setImageResource(res)
            }
        }
        content.addView(transition, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val logo = ImageView(this).apply {
            val res = getSplashLogoResource()
            if (res > 0) {
                setImageResource(res)
            }
        }
        content.addView(logo, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        transitionView = transition
        logoView = logo
    }

    /**
     * Sets up the splash views if needed and plays the transition: the logo fades out while the
     * transition picture fades in; [onSplashTransition] follows.
     */
    open fun initSplashAnimation() {
        setUpViews()
        val logo = logoView ?: return
        val transition = transitionView ?: return
        AppLog.debug(logTag, "initSplashAnimation", "")
        transition.alpha = 0f
        transition.visibility = View.VISIBLE
        transition.animate().alpha(1f).setDuration(TRANSITION_DURATION_MS).start()
        logo.animate().alpha(0f).setDuration(TRANSITION_DURATION_MS)
            .withEndAction { if (!isDestroyed) onSplashTransition() }
            .start()
    }

    /**
     * The splash transition has ended: the logo is removed and the transition picture stays.
     */
    open fun onSplashTransition() {
        logoView?.visibility = View.GONE
        transitionView?.alpha = 1f
    }

    /** Called when the provisioning state changes; the base does nothing. */
    open fun onProvisioningStateChanged(state: Int) {}

    /** The state that the splash last led on from since it came to the front; 0 when none. */
    private var ledOnFrom = 0

    /**
     * Leads on from the splash as the provisioning state says: to the phone number screen while
     * the engine asks for the number, to the login screen while it asks for the primary identity
     * (number and service provider), to the terms screen while terms wait for the user (the
     * splash stays beneath these and takes the state up again when they close), to the main
     * screen once the account is registered (to the welcome wizard first for a new account; the
     * splash finishes). Other states keep the splash, which shows them.
     */
    fun followProvisioningState(state: Int) {
        runOnUiThread {
            val next = when (state) {
                ProvisioningManagerImpl.STATE_MSISDN_REQUESTED -> IntentCreator.createPhoneNumberIntent(this)
                ProvisioningManagerImpl.STATE_PRIMARY_ID_REQUESTED -> Intent(this,
                    if (ConfigUtils.isTablet()) ProvisioningLoginACSTabletActivity::class.java else ProvisioningLoginACSActivity::class.java)
                ProvisioningManagerImpl.STATE_TERMS_REQUESTED -> Intent(this,
                    if (ConfigUtils.isTablet()) TermsAndConditionsTabletActivity::class.java else TermsAndConditionsActivity::class.java)
                // A newly registered account goes through the welcome wizard first; the wizard
                // clears the flag when it ends.
                ProvisioningManagerImpl.STATE_REGISTERED ->
                    if (PreferenceStore.getStore(true).getBoolean("new_account_registered", false)) {
                        IntentCreator.createWelcomeWizardIntent(this, 0, false)
                    } else {
                        IntentCreator.createHomeIntent(this)
                    }
                else -> null
            }
            if (next != null && state != ledOnFrom && !isFinishing && !isDestroyed) {
                ledOnFrom = state
                startActivity(next)
                if (state == ProvisioningManagerImpl.STATE_REGISTERED) {
                    finish()
                }
            }
        }
    }

    override fun onPause() {
        ledOnFrom = 0
        super.onPause()
    }

    private companion object {
        const val TRANSITION_DURATION_MS = 300L
    }
}
