/*
 * Runs the participant-picking screen for a new group conversation. Chips added in the chip input
 * are checked against the size limit, validity and own-number rules. updateGroupType then chooses
 * group chat (mode 0) or group MMS (mode 5) from configuration, registration and each peer's
 * group-chat capability, and updateToolbar refreshes the title, the n-of-m subtitle and the done
 * button. chatMode is read from the fragment arguments in onActivityCreated and decides what done
 * does: open group setup for a result, create an MMS group, return the picked peers, or extend the
 * current conversation with lastUri. Registration and capability subscriptions are taken in
 * onResume and dropped in onPause.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.components.composer.ComposerRecipientChip
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Session
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.api.SessionAPI
import com.dortatra.wcl.api.report.ReportGenericData

class GroupChatComposerFragment : ChatComposerFragment(), Toolbar.OnMenuItemClickListener, SessionAPI.EventRegistrationCallback, ParticipantsListener {
	/**
	 * Peer now named in the invalid-participant dialog. It is saved and restored across
	 * recreation, and cleared when that dialog is dismissed or the peer becomes acceptable.
	 */
	var invalidPeer: URI? = null

	// 0/1: group chat, 2: extend an existing conversation, 3: return the selection as result, 5: group MMS
	var chatMode: Int = 0
	/**
	 * Set when the arguments hold the shortcut key, whatever its value; it makes the redirect
	 * after group setup replace the whole task.
	 */
	var fromShortcut: Boolean = false

	init {
		logTag = "GroupChatComposerFragment"
	}

	override fun findViewForItem(item: ComposerItem): View? {
		return null
	}

	/**
	 * Does not keep the listener; it is called back once at once with a null change.
	 */
	override fun setRecipientListener(listener: RecipientListener) {
		listener.onRecipientsChanged(null, true)
	}

	/**
	 * A peer is allowed when there is no selection or it is not already in it.
	 */
	override fun isPeerAllowed(uri: URI?): Boolean {

		return selectedUris == null || !selectedUris!!.contains(uri)
	}

	/**
	 * Capable only when the chat-capable filter keeps the single peer; a null or empty result
	 * counts as not capable.
	 */
	override fun isRcsCapable(uri: URI?): Boolean {
		val capabilitiesList = CapabilityUtils.filterChatCapable(ListUtils.singletonArrayList(uri))
		return capabilitiesList != null && !capabilitiesList.isEmpty()
	}

	/**
	 * Only when preselected URIs exist are they and the current group participants put into the
	 * chip input; with none, both are skipped.
	 */
	override fun initBackgroundImage() {
		if (this.selectedUris.isNotEmpty()) {

			chipInput.addRecipients(selectedUris)
			chipInput.addRecipients(groupParticipants)
		}
	}

	/**
	 * Needs an attached activity. It adds the contact list and then, only if a toolbar is found,
	 * wires the menu and navigation and calls updateToolbar for the first title.
	 */
	override fun initContactsFragment() {
		if (activity == null) {
			return
		}
		addContactsList()

		val customToolbar: CustomToolbar? = findToolbar()
		toolbar = customToolbar
		if (customToolbar == null) {
			return
		}

		customToolbar.inflateMenu(R.menu.new_group_chat_menu)
		customToolbar.setOnMenuItemClickListener(this)
		customToolbar.setNavigationListener(0, ToolbarClickListener(this, 1))
		updateToolbar()
	}

	override fun shouldShowResults(query: String?): Boolean {
		return false
	}

	/**
	 * updateGroupType runs first, so maxParticipants and the mode-5 check use the new mode. Chips
	 * are checked in order and the loop stops at the first failure, showing a warning and skipping
	 * updateToolbar.
	 */
	override fun onChipsAdded(chips: ArrayList<ComposerRecipientChip>) {
		super.onChipsAdded(chips)

		if (!ActivityStateChecker.isViewAvailable(this)) {
			return
		}

		updateGroupType()

		for (chip in chips) {

			// The +1 counts the own user. With maxParticipants 20, the warning appears once 20
			// valid chips exist, because 20 + 1 > 20.
			if (chipInput.countValidChips() + 1 > maxParticipants) {
				showMaxParticipantsWarning(chip.getInternationalNumber())
				return
			}

			if (!chip.valid) {
				showInvalidRecipientDialog(chip.getInternationalNumber())
				return
			}

			// The own number is rejected; in group MMS mode, a peer from GroupMemberSource gets
			// the same warning.
			if (URIUtils.compare(chip.peer, ActivityUtils.getOwnUri())) {
				showOwnNumberWarning(chip.peer)
				return
			}

			if (chatMode == 5) {
				for (uri in GroupMemberSource.getPeers()) {
					if (URIUtils.compare(chip.peer, uri)) {
						showOwnNumberWarning(chip.peer)
						return
					}
				}
			}
		}

		updateToolbar()
	}

	override fun onChipsRemoved(chips: ArrayList<ComposerRecipientChip>) {
		super.onChipsRemoved(chips)
		updateGroupType()
		updateToolbar()
	}

	/**
	 * True only for modes 0, 1 and 5 with group chat enabled; otherwise updateToolbar always shows
	 * the subtitle.
	 */
	val isGroupChatAvailable: Boolean
		get() = (chatMode == 0 || chatMode == 1 || chatMode == 5) && ConfigManager.instance.isGroupChatEnabled()

	/**
	 * Leaves modes other than 0, 1 and 5 unchanged. Otherwise the mode becomes 0 only when group
	 * chat is enabled, the client is registered and every valid peer supports group chat; one
	 * unsupported peer, disabled config or no registration gives 5. Mode 1 is never kept once this
	 * runs, and no valid peers with group chat available gives 0.
	 */
	fun updateGroupType() {
		if (chatMode != 0 && chatMode != 1 && chatMode != 5) {
			AppLog.info(this.logTag, "updateGroupType", "not available! Keeping mode=$chatMode")
			return
		}


		if (ConfigManager.instance.isGroupChatEnabled() && (ControlManager.getInstance() as ControlStatus).isRegistered()) {

			for (uri in chipInput.getValidPeers()) {

				if (!CapabilityUtils.supportsGroupChat(uri)) {
					chatMode = 5
					return
				}
			}

			chatMode = 0
		} else {
			chatMode = 5
		}
	}

	/**
	 * Neutral or cancel on the invalid-participant dialog removes the chip for the URI stored in
	 * the dialog data and clears invalidPeer. Every other result goes to the superclass.
	 */
	override fun processOnDialogResult(dialogId: String, action: String, bundle: DialogBundle): Boolean {
		when (dialogId) {
			"com.ixvano.android.msg.CHAT_GROUP_COMPOSER_INVALID_PARTICIPANT" -> if ("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL" == action || "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" == action) {
				val uri = bundle.get("com.ixvano.android.msg.URI") as URI
				chipInput.removeChipForPeer(uri)
				invalidPeer = null
				return true
			}
		}

		return super.processOnDialogResult(dialogId, action, bundle)
	}

	/**
	 * peers is the valid chips plus the own user. Example: mode 0, group size limit 20, three
	 * valid chips gives peers 4, the new-group-chat title, and a subtitle built from 4 and 20.
	 */
	fun updateToolbar() {
		val s = toolbar

		if (!ActivityStateChecker.isViewAvailable(this)) {
			return
		}

		if (null != this.chipInput && null != s) {
			val count = this.chipInput.countValidChips()
			val peers = count + 1
			var maxSize: Int
			var title: Int
			val showSubtitle: Boolean
			when (chatMode) {
				0, 1 -> {
					// The subtitle is hidden only when there is just the own user and group chat
					// is available.
					showSubtitle = peers > 1 || !this.isGroupChatAvailable
					maxSize = ConfigManager.instance.getMaxGroupChatSize()
					title = if (peers == 1) R.string.group_chat_contacts_picker_title else R.string.chat_start_new_group_chat
				}
				5 -> {
					showSubtitle = peers > 1 || !this.isGroupChatAvailable
					// Group MMS uses its own configured size limit, falling back to 20.
					maxSize = ConfigManager.instance.getInt("/application/serviceproviderext/messaging/groupmms/max_adhoc_group_size", 20)
					title = if (peers == 1) R.string.group_chat_contacts_picker_title else R.string.chat_start_new_group_mms
				}
				else -> {
					title = R.string.group_chat_contacts_picker_title
					maxSize = ConfigManager.instance.getMaxGroupChatSize()
					showSubtitle = true

				}
			}

			s.setTitle(title)
			if (showSubtitle) {
				val subtitle = getString(R.string.contacts_participants_n_of_m, peers, maxSize)
				s.setSubtitle(subtitle)
			} else s.setSubtitle(null as CharSequence?)


			// Done is enabled only when the composer state is not empty, there are at least two
			// valid chips, and the mode is group MMS or the client is registered.
			val enable = if (this.composerController!!.state.count != 0) count >= 2 && (chatMode == 5 || (ControlManager.getInstance() as ControlStatus).isRegistered()) else false
			s.setMenuItemEnabled(R.id.action_done, enable)
		}
	}


	/**
	 * Type 3 gives the group chat text and type 6 the group MMS text, matching indexOfChip; other
	 * types log an error and return an empty string.
	 */
	override fun getChipText(chatType: Int): String {
		return when (chatType) {
			3 -> getString(R.string.share_group_chat)
			6 -> getString(R.string.share_group_mms)
			else -> {
				AppLog.error(IllegalStateException("ChatType not supported. chatType=[$chatType]"))
				""
			}
		}
	}

	/**
	 * Without an own number the default builder is returned unchanged; otherwise the own number is
	 * set as the builder's first group.
	 */
	override fun buildContactPickerConfig(): ContactOptions.Builder {
		val phoneNumber = ActivityUtils.getOwnUri()
		if (phoneNumber == null) {
			AppLog.warn(logTag, "getContactListDataBuilder", "Invalid own phone number!")
			return super.buildContactPickerConfig()
		}
		val ownNumber = ContactUtils.toContactPoint(phoneNumber)
		val ownNumbers = ArrayList<ContactPoint>()
		ownNumbers.add(ownNumber)

		val optionsBuilder = super.buildContactPickerConfig()
		optionsBuilder.firstGroup = ownNumbers
		return optionsBuilder
	}

	override fun canAddGroupMembers(): Boolean {

		return false
	}

	override fun canUseMms(): Boolean {

		return true
	}

	override fun canUseRcs(): Boolean {

		return false
	}

	override val selectedItems: List<ServiceType> get() {
		return ListUtils.singletonArrayList(ServiceType.RCS)
	}

	/**
	 * The limit includes the own user; maxChips is one less, matching the +1 added in onChipsAdded
	 * and updateToolbar.
	 */
	override val maxParticipants: Int get() {
		return if (chatMode == 5) ConfigManager.instance.getInt("/application/serviceproviderext/messaging/groupmms/max_adhoc_group_size", 20)
		else ConfigManager.instance.getMaxGroupChatSize()
	}

	override val maxChips: Int get() {
		return maxParticipants - 1
	}

	override val avatarLoader: ComposerType? get() {
		return ComposerType.GROUP_CHAT
	}

	override fun supportsAttachments(): Boolean {
		return false
	}

	override val composerMode: Int get() {
		return 2
	}

	override val inputText: String get() {
		return getString(R.string.group_participants)
	}

	override fun getItems(): List<ComposerItem> {
		return emptyList()
	}

	override val filterMode: Int get() {
		return 2
	}

	/**
	 * Ignores peers and returns the chat type that getChipText handles: 6 in group MMS mode, 3
	 * otherwise.
	 */
	override fun indexOfChip(peers: ArrayList<URI>): Int {
			return if (chatMode == 5) {
			6
		} else 3

	}

	/**
	 * Re-derives the mode and toolbar only while the activity is alive, the fragment is added and
	 * its view exists.
	 */
	@UiThread
	override fun onTechChanged(protocol: BubbleSize, b: BubbleLayout) {
		super.onTechChanged(protocol, b)
		AppLog.debug(logTag, "onTechChanged", "on tech changed, tech: $protocol")
		if (ActivityStateChecker.isActivityAlive(activity) && isAdded && view != null) {
			updateGroupType()
			updateToolbar()
		}
	}

	/**
	 * The change is posted through runOnUi rather than handled on the calling thread.
	 */
	override fun onRecipientChanged(uri: URI) {
		runOnUi(DispatchRunnable12(1, this, uri))
	}

	/** A peer's capabilities arrived (subscribed in [onResume]): the participants may have changed. */
	override fun onCapabilitiesUpdated(uri: URI, isNetworkFetch: Boolean) {
		onRecipientChanged(uri)
	}

	/**
	 * Contact points that resolve to no URI are dropped. Phone numbers are shown formatted and
	 * other points by their raw value. The entry field is cleared only when the new chip is
	 * visible, and the hint is then updated for that chip.
	 */
	override fun addContactPoint(gw: ContactPoint) {
		val contactAddressResolver = ContactAddressResolver.instance
		val uri = ContactAddressResolver.resolveUri(gw) ?: return
		var displayValue: String? = null
		displayValue = if (gw is PhoneNumber) {
			contactAddressResolver.formatNumber(gw.number)
		} else {
			gw.value
		}

		val chip = chipInput.addValidRecipientView(gw.value, displayValue, uri)
		if (chip != null) {
			if (chip.visibility == View.VISIBLE) {
				chipInput.resetEntryField()
			}
			chipInput.updateHint(ListUtils.singletonArrayList(chip))
		}
	}

	/**
	 * An unconfigured app shows the setup screen, but initialisation goes on. The mode stays 0
	 * when its argument key is missing. invalidPeer is restored before the chip input is set up
	 * and its state restored.
	 */
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		if (!ConfigUtils.isConfigured()) {
			ActivityUtils.showSetupScreen(activity)
		}

		val arguments = arguments
		if (arguments != null && !arguments.isEmpty) {
			if (arguments.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE")) {
				chatMode = arguments.getInt("com.ixvano.android.msg.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE")
			}

			if (arguments.containsKey("com.ixvano.android.msgintent.action.EXTRA_FROM_SHORTCUT")) {
				fromShortcut = true
			}
		}

		if (savedInstanceState != null) {
			invalidPeer = savedInstanceState.getSerializable("SAVED_STATE_INVALID_PEER") as URI?
		}

		initChipInput(savedInstanceState)
		initBackground(savedInstanceState)
		chipInput.restoreState(savedInstanceState)
	}

	/**
	 * Codes 94 and 95 are the group-setup requests sent by done in modes 0 and 2. On RESULT_OK
	 * with a group URI and known group info, the chat opens on the message tab and this screen
	 * finishes; when opened from a shortcut, the new chat clears the task. A non-OK result or a
	 * detached activity stops here.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		AppLog.debug(logTag, "onActivityResult", "requestCode=" + requestCode + " resultCode=" + resultCode

				+ " fromShortcut=" + fromShortcut)


		val activity = activity
		if (resultCode != Activity.RESULT_OK || activity == null) {
			AppLog.warn(logTag, "onActivityResult", "Result or activity not ok")
			return
		}

		when (requestCode) {
			94, 95 -> {
				if (!data!!.hasExtra("com.ixvano.android.msg.intent.extra.GROUP_CHAT_INFO_URI")) {
					AppLogger.warn("No group chat uri returned")
					return
				}

				val groupChatUri = data.getSerializableExtra("com.ixvano.android.msg.intent.extra.GROUP_CHAT_INFO_URI") as URI?

				AppLog.debug(logTag, "onActivityResult", "will be redirect ot group chat=$groupChatUri")

				val callGroupManager = CallGroupManager.getInstance()
				val groupChatInfo = callGroupManager.getGroupChatInfo(groupChatUri)
				if (groupChatInfo == null) {
					AppLog.error(RuntimeException("No group chat info available for uri=$groupChatUri"))
					return
				}

				val redirectTo = IntentFactoryProvider.getIntentFactory().createGroupChatIntent(activity, groupChatInfo)
				if (fromShortcut) {
					redirectTo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
				}

				redirectTo.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true)
				startActivity(redirectTo)
				activity.finish()
			}
			else -> AppLog.warn(logTag, "onActivityResult", "requestCode not handled here")
		}
	}

	/**
	 * The registration state is only logged; the follow-up is posted to the UI thread as
	 * DataChangeRunnable with code 4.
	 */
	override fun onEventRegistration(registrationState: Session.SessionState, error: Session.SessionRegistrationError, reasonCause: Int, sipStatusCode: Int) {
		AppLog.debug(logTag, "onEventRegistration", "state=$registrationState;error=$error;reason_cause=$reasonCause;sip_status_code=$sipStatusCode")

		runOnUi(DataChangeRunnable(this, 4))
	}

	/**
	 * Only the done item is handled and returns true; every other item returns false.
	 */
	override fun onMenuItemClick(item: MenuItem): Boolean {
		val activity = activity

		if (!ActivityStateChecker.isViewAvailable(this)) {
			AppLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
			return false
		}

		if (item.itemId == R.id.action_done) {
			KeyboardUtils.hideKeyboard(activity)

			when (chatMode) {
				0 -> {
					val data: ReportGenericData = ReportBuilder.build(3, "new-message")
					AnalyticsManager.getInstance().report(data)

					startActivityForResult(
							IntentFactoryProvider.getIntentFactory()
									.createGroupChatSetupIntent(getActivity(), lastUri, HashSet(chipInput.getValidPeers()),
									0), 94)
				}
				5 -> {
					// Disables done, then starts MMS group creation with the valid peers and a
					// callback that holds this fragment.
					toolbar!!.setMenuItemEnabled(R.id.action_done, false)
					val peerList = HashSet(chipInput.getValidPeers())
					MmsGroupCreator.create(peerList, MmsGroupCreationCallback(this))
				}

				3 -> {
					// Mode 3 creates nothing; it returns the picked peers to the caller as contact
					// points with RESULT_OK.
					val groupChatMmsIntent = IntentFactoryProvider.getIntentFactory().createContactPickerResultIntent(null, ChatPeerUtils.toContactPoints(chipInput.getValidPeers()))

					activity!!.setResult(Activity.RESULT_OK, groupChatMmsIntent)
					activity.finish()
				}

				2 -> {
					// the current conversation peer joins the new group as well
					val peers = HashSet(chipInput.getValidPeers())
					peers.add(lastUri)
					startActivityForResult(
							IntentFactoryProvider.getIntentFactory()
									.createGroupChatSetupIntent(getActivity(), lastUri, peers,
									2), 95)
				}



				else -> activity!!.finish()
			}

			return true
		}
		return false
	}

	/**
	 * Drops both subscriptions taken in onResume before the superclass pauses.
	 */
	override fun onPause() {
		COMLibApp.comLibInstance().apis().session()
				.unsubscribeRegistrationEvent(this)

		CapabilitiesManager.getInstance().unsubscribe(this)

		super.onPause()
	}

	override fun onResume() {
		super.onResume()
		COMLibApp.comLibInstance().apis().session()
				.subscribeRegistrationEvent(this)

		CapabilitiesManager.getInstance().subscribe(this)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putSerializable("SAVED_STATE_INVALID_PEER", invalidPeer)
		super.onSaveInstanceState(outState)
	}

	/**
	 * Ignores peers without a chip. A peer that is RCS capable, or already selected, is
	 * acceptable: if it was the flagged invalid peer, the flag is cleared and its dialog
	 * dismissed. Otherwise the peer is flagged and a dialog with one OK button is shown; the
	 * button data holds the URI so processOnDialogResult can remove the chip.
	 */
	override fun removeUri(uri: URI) {
		if (!chipInput.containsPeer(uri)) {
			return
		}

		if (isRcsCapable(uri) || !isPeerAllowed(uri)) {

			if (URIUtils.compare(invalidPeer, uri)) {
				invalidPeer = null

				if (WmcDialogHelper.isShowing(this, "com.ixvano.android.msg.CHAT_GROUP_COMPOSER_INVALID_PARTICIPANT")) {
					WmcDialogHelper.dismiss(this, "com.ixvano.android.msg.CHAT_GROUP_COMPOSER_INVALID_PARTICIPANT")
				}
			}

			return
		}

		invalidPeer = uri

		val locationParams = ContactNameResolver.Params()
		locationParams.uri = uri
		val formattedName = ParamFormatter.format(locationParams, "params", locationParams)
		val params = DialogBundle(Bundle())
		params.put("com.ixvano.android.msg.URI", uri)
		val extras = DialogBundle(Bundle())
		val buttons = ArrayList<DialogButton>()
		val options = ArrayList<DialogOption>()
		val title = R.string.no_capabilities.toString()
		val message: Spanned = Html.fromHtml(getString(R.string.composer_group_chat_only_rcs_contacts, formattedName), Html.FROM_HTML_MODE_LEGACY)
		val okButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
		okButton.label = R.string.dialog_ok.toString()
		okButton.data = params
		buttons.add(okButton.build())

		WmcDialogHelper.show(this, DialogConfig(
				"com.ixvano.android.msg.CHAT_GROUP_COMPOSER_INVALID_PARTICIPANT", true, true, false, title,
				message.toString(), false, buttons, options, params, extras, null, null
		))
	}
}
