/*
 * A page of the onboarding wizard where the user fills in their own profile: name, photo, status,
 * mood and location. It builds on the profile-edit base fragment. While listening, it subscribes
 * to presence-data updates for the current user's URI and posts each update to the main thread as
 * a PresenceUpdateTask. In refreshPresenceData, incoming data fills an empty form directly; when
 * the form already holds data, the user is asked through a dialog, and the answer comes back in
 * processOnDialogResult. The version and ignorePresence fields carry state between these steps and
 * are kept across recreation through the saved-instance bundle. The wizard's execute step saves
 * any unsaved changes and deletes the old photo file.
 */
package com.ixvano.android.msg.wizards.welcomewizard.pages

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space

import androidx.annotation.UiThread

import com.ixvano.android.msg.R
import com.ixvano.android.msg.presence.PresenceManager
import com.ixvano.android.msg.wizards.onboarding.cb.IOnboardingPage
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.api.PresenceAPI

import unnamed.AccountUtils
import unnamed.ActivityStateChecker
import unnamed.BitmapHelper
import unnamed.DialogBundle
import unnamed.DialogButton
import unnamed.DialogButtonBuilder
import unnamed.DialogButtons
import unnamed.DialogConfig
import unnamed.WmcDialogHelper
import unnamed.LogFormatter
import unnamed.LogHelper
import unnamed.AppLog
import unnamed.OnboardingTiles
import unnamed.PresenceDataSource
import unnamed.PresenceUpdateTask
import unnamed.ProfileEditFragment
import unnamed.RuntimeAnnotation
import unnamed.StatusClickListener
import unnamed.ThemeResolver
import unnamed.WelcomeWizardPresenceFragment
import unnamed.WizardPage
import unnamed.WmcDialogOption
import unnamed.OnboardingHost

/**
 * A fragment to set my profile info. This fragment is inherited from the ProfileEditFragment
 */
@RuntimeAnnotation
class WelcomeWizardMyProfilePageFragment : ProfileEditFragment(), IOnboardingPage,
        PresenceAPI.EventPresenceDataUpdatedCallback {

    /**
     * Version of the presence data last applied. refreshPresenceData offers new data only when the
     * incoming version differs from this value, and resetProfileState clears it to null.
     */
    var version: String? = null

    /**
     * Handle returned by subscribeFilteredPresenceDataUpdatedEvent in onStartListening and passed
     * to unsubscribe in onPause.
     */
    var eventSubscription: EventSubscription? = null

    /**
     * Set to true when the user declines the data-available dialog, and false when they apply it
     * or the state is reset. execute passes it to saveProfileData.
     */
    var discardChanges = false

    /**
     * A flag to know if the presence updates should be ignored
     */
    var ignorePresence = false

    init {
        // Tag used by every AppLog and LogHelper call in this class.
        logTag = "WelcomeWizardMyProfilePageFragment"
    }

    override fun isOptional() = true

    @UiThread
    override fun updateActionsHeight(fragmentPagerArrows: Int) {
        // The method can run before the view exists. requireView would throw in that case, so it
        // returns early.
        view?:return

        val actionsLayout = requireView().findViewById<Space>(R.id.space_actions_container)
        val actionsLayoutParams = actionsLayout.layoutParams

        // Visible pager arrows get the regular actions height. Any other visibility value, such as
        // GONE or INVISIBLE, gets the shorter height meant for no indicators.
        when(fragmentPagerArrows) {
            View.VISIBLE -> {

                val actionsHeight = resources.getDimensionPixelSize(R.dimen.onboarding_actions_container_height)
                actionsLayoutParams.height = actionsHeight
            }
            else -> {

                val actionsHeight = resources.getDimensionPixelSize(R.dimen.onboarding_actions_with_no_indicators_height)
                actionsLayoutParams.height = actionsHeight
            }
        }

        // The params are set back on the view so the new height takes effect.
        actionsLayout.layoutParams = actionsLayoutParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.welcome_wizard_my_profile_page_fragment, container, false)
    }

    override fun setupViews() {

        // Needs the layout inflated in onCreateView, because requireView throws if there is no
        // view.
        nameEditText = requireView().findViewById(R.id.et_display_name)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Restores both flags after recreation, so an earlier apply or cancel choice still
        // suppresses presence prompts and the same version is not offered again.
        savedInstanceState?.let {

            ignorePresence = it.getBoolean(KEY_PRESENCE_IGNORE, false)
            version = it.getString(KEY_CURRENT_VERSION)
        }

        view?.let {

            // limit name characters
            nameEditText!!.filters = arrayOf(InputFilter.LengthFilter(32))

            // Only a non-empty name already held by the base class is written into the field. A
            // null or empty name leaves the field as inflated.
            displayName?.let {
                if (it.isNotEmpty()) {
                    setDisplayName(it)
                }
            }

            // photo
            bindPhotoSection(it, null)

            // status
            hideStatusViews()

            // The same status reset and click listener are set again in applyPresenceData, so the
            // row behaves the same before and after presence data arrives.
            requireView().findViewById<View>(R.id.rl_status_container).setOnClickListener(StatusClickListener(this, 0))

            // mood
            bindMood(null)

            // location
            bindLocationRow(it, null)
        }
    }

    override fun onPause() {

        // manage subscription
        val subscription = eventSubscription
        // The property is copied into a local value first so that the null check holds when it is
        // passed to unsubscribe.
        if (subscription != null) {
            val presenceAPI = (COMLibApp.comLibInstance()).apis().presence()
            presenceAPI.unsubscribe(subscription)
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Pager controls depend on whether a presence update is scheduled, and that may have
        // changed while the page was paused.
        updateViewState()
    }

    override fun onStartListening() {

        super.onStartListening()

        // Subscribe for presence data changes
        val uri = AccountUtils.currentUserUri()
        // With no current user URI, no subscription is made and no presence updates reach this
        // page.
        uri?.let {

            // subscription
            AppLog.log(logTag, "subscribeEvents", "subscribeFilteredPresenceDataUpdatedEvent. myUri= $uri")
            val api = COMLibApp.comLibInstance().apis().presence()
            // The subscription is filtered to the user's own URI, and this fragment receives the
            // onEventPresenceDataUpdated callbacks.
            eventSubscription = api.subscribeFilteredPresenceDataUpdatedEvent(this, uri)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {

        // Both keys are read back in onActivityCreated.
        outState.putBoolean(KEY_PRESENCE_IGNORE, ignorePresence)
        outState.putString(KEY_CURRENT_VERSION, version)

        super.onSaveInstanceState(outState)
    }

    override fun onPageSelected(page: WizardPage, selected: Boolean, direction: Int) {
        // no-op
    }

    override fun onPageHidden() {
        // no-op
    }

    override fun onPageResized(fragmentPagerArrows: Int, fragmentPagerIndicator: Int) {
        // no-op
    }

    override fun addCameraCropExtras(intent: Intent) {

        intent.putExtra(EXTRA_IS_ACTIVITY_WHITE_LISTED_ON_PROVISIONING, true)

        super.addCameraCropExtras(intent)
    }

    override fun addToolbarIconExtra(intent: Intent) {

        intent.putExtra(EXTRA_IS_ACTIVITY_WHITE_LISTED_ON_PROVISIONING, true)

        super.addToolbarIconExtra(intent)
    }

    override fun addExtras(intent: Intent) {

        intent.putExtra(EXTRA_IS_ACTIVITY_WHITE_LISTED_ON_PROVISIONING, true)
    }

    override fun prepareIntent(intent: Intent) {

        intent.putExtra(EXTRA_IS_ACTIVITY_WHITE_LISTED_ON_PROVISIONING, true)
    }

    override fun isTerminal(): Boolean {
        return false
    }

    override fun isPersistentAction(action: String): Boolean {

        // dialog ids accepted by this page
        when (action) {
            // Returns true for the eight dialog ids listed here and false for any other action.
            MY_PROFILE_INVALID_DATA,
            MY_PROFILE_SELECT_LOCATION,
            MY_PROFILE_SELECT_STATUS,
            CHAT_FILE_DOWNLOADING_IN_PROGRESS,
            LOCATION_IMPROVE_PROVIDER,
            WELCOME_WIZARD_MY_PROFILE_DATA_AVAILABLE,
            LOCATION_IS_NOT_ENABLE,
            CHAT_DOWNLOAD_FILE_CONFIRMATION -> {

                return true
            }
        }

        return false
    }

    override fun processOnDialogResult(action: String, result: String, dialogBundle: DialogBundle): Boolean {

        when (action) {

            WELCOME_WIZARD_MY_PROFILE_DATA_AVAILABLE -> {

                when (result) {

                    // update the view with the presence data
                    WMC_DIALOG_POSITIVE -> {

                        // An id of -1 is treated as no data. In that case the form is left
                        // unchanged and ignorePresence stays as it was; only discardChanges is
                        // cleared.
                        val presenceData = (PresenceManager.getInstance() as PresenceDataSource).currentData()

                        if (presenceData.id != -1) {

                            // The applied presence picture replaces any locally picked photo,
                            // which is not saved as the avatar. ignorePresence stops further
                            // data-available prompts.
                            shouldSaveAvatar = false
                            ignorePresence = true
                            photoPath = null

                            applyPresenceData(presenceData)
                        }

                        discardChanges = false

                        return true
                    }

                    WMC_DIALOG_NEGATIVE -> {

                        // Declining keeps the user's own edits, stops later prompts, and makes
                        // execute pass true to saveProfileData.
                        ignorePresence = true
                        discardChanges = true

                        return true
                    }
                }
            }
        }

        // Other dialog ids, and any other result for this dialog, are handled by the base class.
        return super.processOnDialogResult(action, result, dialogBundle)
    }

    /**
     * Requires the parent fragment to be a WelcomeWizardPresenceFragment; the cast throws for any
     * other parent.
     */
    override fun disableNavigation() {

        (parentFragment as WelcomeWizardPresenceFragment).wizardState.nextEnabled = false
    }

    override fun getEditableFields(): ArrayList<*> {
        // The tile list depends on whether a photo bitmap is currently set.
        return OnboardingTiles.buildMyProfileTiles(context, photoBitmap != null)
    }

    override fun onPresenceChanged() {

        // update page dots and arrows based on the presence data state
        checkPresenceData()
    }

    override fun onCleared() {

        // update page dots and arrows based on the presence data state
        checkPresenceData()
    }

    /**
     * Updates the parent's pager controls while the fragment is active
     */
    fun checkPresenceData() {

        // Does nothing while the fragment is not active, so the parent pager is only updated from
        // an active page.
        if (!ActivityStateChecker.isActive(this)) {
            return
        }

        updateParentPagerState()
    }

    /**
     * All three controls follow presenceListener.isPresenceScheduled. When it is true, the next
     * button, back button and actions space are GONE; otherwise all three are VISIBLE. Nothing
     * changes unless the parent is an OnboardingHost.
     */
    private fun updateViewState() {

        // update page controls based on the presence data state
        if (parentFragment is OnboardingHost) {

            // show next when there is no presence update scheduled
            (parentFragment as OnboardingHost).setNextButtonVisibility(
                    when (presenceListener.isPresenceScheduled) {
                        true -> View.GONE
                        else -> View.VISIBLE
                    })

            // show back when there is no presence update scheduled
            val fragmentPagerArrows = when (presenceListener.isPresenceScheduled) {
                true -> View.GONE
                else -> View.VISIBLE
            }

            (parentFragment as OnboardingHost).setBackButtonVisibility(fragmentPagerArrows)

            // show the actions space when there is no presence update scheduled
            val fragmentPagerIndicator = when (presenceListener.isPresenceScheduled) {
                true -> View.GONE
                else -> View.VISIBLE
            }

            requireView().findViewById<View>(R.id.space_actions_container).visibility = fragmentPagerIndicator
        }
    }

    override fun hasStatusRow() = true

    @UiThread
    override fun canAdvance(): Boolean {
        // Matches updateViewState: the wizard cannot advance while a presence update is scheduled.
        return !presenceListener.isPresenceScheduled
    }

    @UiThread
    override fun onStatusChanged(text: String) {
        // nothing to do
    }

    override fun onEventPresenceDataUpdated(presenceData: PresenceData, reason: Int) {
        AppLog.log(logTag, "onEventPresenceDataUpdated", "Received presence data. ${LogFormatter.describe(presenceData)} | reason=$reason")
        // The event is handed to the main thread as a PresenceUpdateTask instead of touching views
        // from the callback.
        postToMain(PresenceUpdateTask(5, this, presenceData))
    }

    override fun updatePhotoView() {
        // Returns when no view exists, since the image view is looked up in the layout.
        view ?: return

        //only update the photo if the view exists
        val iv: ImageView = requireView().findViewById(R.id.iv_my_profile_picture)
        val bitmap = photoBitmap
        if(bitmap != null) {
            // The bitmap is scaled to 240 by 240 before display. Without a bitmap, the themed
            // default placeholder is shown.
            iv.setImageBitmap(BitmapHelper.scaleBitmap(bitmap, 240, 240))
        } else {
            iv.setImageResource(ThemeResolver.attribute(R.attr.avatarDefaultPlaceholderContactProfile))
        }

        // A photo change may come with a new scheduling state, so pager controls are refreshed
        // afterwards.
        updateViewState()
    }

    override fun updateViews() {
        // nothing to update
    }

    /**
     * Method to apply presence data
     */
    fun applyPresenceData(presenceData: PresenceData) {

        // reference
        version = presenceData.version

        // peer
        peerUri = presenceData.peer

        // photo
        bindPhotoSection(requireView(), presenceData)

        // name
        setDisplayName(presenceData.name)

        // status
        availability = presenceData.availability

        // Needs the view to exist, because every binding here calls requireView. The version
        // recorded above stops refreshPresenceData from offering this same data again.
        hideStatusViews()

        requireView().findViewById<View>(R.id.rl_status_container).setOnClickListener(StatusClickListener(this, 0))

        // location
        bindLocationRow(requireView(), presenceData)

        // mood
        bindMood(presenceData)
    }

    override fun refreshPresenceData(presenceData: PresenceData?) {

        // The checks run in order: the ignore flag, then an empty form, then new data, and
        // otherwise the data is dropped.
        AppLog.log(logTag, "refreshPresenceData", LogFormatter.describe(presenceData))

        // stop processing the presence updates
        if (ignorePresence) {

            AppLog.log(logTag, "refreshPresenceData", "Ignoring presence updates!")

        } else if (photoBitmap == null && TextUtils.isEmpty(displayName)) { // no data

            // Reached when the form has no photo bitmap and an empty name. The data is applied
            // without asking, because there are no user edits to lose.
            AppLog.log(logTag, "refreshPresenceData", "New valid presence data!")

            // update the layout with the valid presence info
            applyPresenceData(presenceData!!)

        } else if ((presenceData != null && (!TextUtils.isEmpty(presenceData.name) || (presenceData.picture != null && !TextUtils.isEmpty(presenceData.picture.path))) && presenceData.version != version)) { // new data

            // Reached when the form already holds data and the incoming data has a name or a
            // picture path with a version different from the stored one. For example, stored
            // version "2" and incoming version "3" with name "Bob" lead to the dialog, while
            // incoming version "2" is ignored.
            AppLog.log(logTag, "refreshPresenceData", "Update valid presence data!")

            // show dialog asking for data update
            val extras = DialogBundle(Bundle())
            val resultExtras = DialogBundle(Bundle())

            val buttons = ArrayList<DialogButton>()
            val options = ArrayList<WmcDialogOption>()

            val title = R.string.user_profile_warning_title.toString()
            val message = R.string.user_profile_warning_information_available.toString()

            val positiveButton = DialogButtonBuilder(WMC_DIALOG_POSITIVE)
            positiveButton.label = R.string.dialog_apply.toString()

            // adds the positive button and starts the negative one
            val negativeButton = DialogButtons.addAndCreate(positiveButton, "value", buttons, WMC_DIALOG_NEGATIVE)
            negativeButton.label = R.string.dialog_cancel.toString()
            // The negative button is built and added after the positive button that addAndCreate
            // put in the list.
            buttons.add(negativeButton.buildButton())

            // The dialog id is the one processOnDialogResult handles and isPersistentAction
            // accepts, so the user's answer comes back to this page.
            WmcDialogHelper.showDialog(this,
                    DialogConfig(WELCOME_WIZARD_MY_PROFILE_DATA_AVAILABLE, true, false, false, title,
                            message, false, buttons, options, extras, resultExtras, null, null))

        } else {
            // Covers null data, data with neither a name nor a picture path, and data whose
            // version matches the one already applied.
            AppLog.log(logTag, "refreshPresenceData", "Ignoring invalid presence data!")
        }
    }

    override fun resetProfileState(presenceData: PresenceData) {
        super.resetProfileState(presenceData)

        // variables
        photoBitmap = null
        // With every field cleared, the next refreshPresenceData sees an empty form and applies
        // the data directly.
        version = null
        displayName = null
        ignorePresence = false
        discardChanges = false
    }

    override fun execute() {

        // Whether to save is decided before the dialog is dismissed.
        val shouldSavePresenceData = hasUnsavedChanges()

        LogHelper.logBoolean("shouldSavePresenceData=", logTag, "execute", shouldSavePresenceData)

        // dismiss dialog
        WmcDialogHelper.dismissDialog(this, WELCOME_WIZARD_MY_PROFILE_DATA_AVAILABLE)

        if (shouldSavePresenceData) {
            // Saving happens only when there are unsaved changes, and discardChanges tells the
            // save whether the user declined the presence data.
            saveProfileData(null, discardChanges)
        }

        // Runs whether or not a save took place.
        deleteOldPhotoFile()
    }

    companion object {

        /**
         * Bundle keys for the version and ignore flag saved in onSaveInstanceState.
         */
        private const val KEY_CURRENT_VERSION = "current_version"
        private const val KEY_PRESENCE_IGNORE = "presence_ignore"

        /**
         * Extra put on each outgoing intent by the four intent hooks above.
         */
        private const val EXTRA_IS_ACTIVITY_WHITE_LISTED_ON_PROVISIONING =
                "com.ixvano.android.msg.intent.extra.EXTRA_IS_ACTIVITY_WHITE_LISTED_ON_PROVISIONING"

        /**
         * Result values compared in processOnDialogResult and used as the dialog's button ids.
         */
        private const val WMC_DIALOG_POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
        private const val WMC_DIALOG_NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"

        /**
         * Id of the dialog shown by refreshPresenceData and dismissed in execute.
         */
        private const val WELCOME_WIZARD_MY_PROFILE_DATA_AVAILABLE =
                "com.ixvano.android.msg.WELCOME_WIZARD_MY_PROFILE_DATA_AVAILABLE"
        private const val MY_PROFILE_INVALID_DATA = "com.ixvano.android.msg.MY_PROFILE_INVALID_DATA"
        private const val MY_PROFILE_SELECT_LOCATION = "com.ixvano.android.msg.MY_PROFILE_SELECT_LOCATION"
        private const val MY_PROFILE_SELECT_STATUS = "com.ixvano.android.msg.MY_PROFILE_SELECT_STATUS"
        private const val CHAT_FILE_DOWNLOADING_IN_PROGRESS =
                "com.ixvano.android.msg.CHAT_FILE_DOWNLOADING_IN_PROGRESS"
        private const val LOCATION_IMPROVE_PROVIDER = "com.ixvano.android.msg.LOCATION_IMPROVE_PROVIDER"
        private const val LOCATION_IS_NOT_ENABLE = "com.ixvano.android.msg.LOCATION_IS_NOT_ENABLE"
        private const val CHAT_DOWNLOAD_FILE_CONFIRMATION =
                "com.ixvano.android.msg.CHAT_DOWNLOAD_FILE_CONFIRMATION"
    }
}
