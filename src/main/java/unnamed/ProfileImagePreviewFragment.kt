/*
 * Shows a full-screen profile picture for a contact or group chat and keeps it current.
 * onActivityCreated works out the target from arguments or saved state (contact id, URI, file id,
 * image size). onResume subscribes to group chat or presence updates, builds the toolbar and loads
 * the image, and onPause undoes those subscriptions. Listener callbacks either post runnables to
 * the UI or reload the title and image directly. Save and share menu actions run as scheduled
 * tasks, and waitImageSaveIfNecessary lets such work block on imageSaveLatch.
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.presence.PresenceManager
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI

import java.util.concurrent.CountDownLatch

class ProfileImagePreviewFragment : WmcBaseFragment(), TabLifecycleListener, GroupChatChangeListener, Toolbar.OnMenuItemClickListener, ChatEventListener {
    lateinit var profileImage: ImageView
    lateinit var toolbar: CustomToolbar

    /**
     * Target of the preview; onPresenceDataUpdated may replace it with the first key of an update
     * map.
     */
    var uri: URI? = null
    /**
     * Set once from the URI in onActivityCreated; it picks group chat versus presence
     * subscriptions in onResume and onPause.
     */
    var isGroupChat = false
    var contact: Contact? = null
    var groupChatInfo: CallGroup? = null
    /**
     * When non-empty, loadProfileImage loads this file through ImageLoader instead of building a
     * photo request; it is kept across recreation.
     */
    var imageFileId: String? = null
    /**
     * loadProfileImage checks this before loading by file id, and the load goes ahead only while
     * it is true.
     */
    var avatarNotDefined = true
    /**
     * Edge length in pixels for photo requests; 0 means not yet computed, and onActivityCreated
     * then fills it from the screen.
     */
    var imageSize = 0
    var addMember = false
    /**
     * -1 means no contact id; any other value takes precedence over the URI when loading the
     * photo.
     */
    var contactId: Long = -1
    var contactObserver: ContactsController? = null
    var photoViewAttacher: uk.co.senab.photoview.d? = null
    /**
     * Single-count latch that waitImageSaveIfNecessary awaits while no file id is known.
     */
    val imageSaveLatch = CountDownLatch(1)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // arguments!! throws if the fragment was created without arguments.
        uri = arguments!!.getSerializable("com.ixvano.android.msg.intent.extra.EXTRA_PROFILE_IMAGE_PREVIEW_URI") as URI?
        isGroupChat = GroupChatUtils.isGroupChatURI(uri)
        // On a fresh start only the contact id comes from arguments; after recreation the saved
        // id, file id and size are restored, so a file id found earlier is reused.
        if (savedInstanceState == null) {
            contactId = arguments!!.getLong(
                "com.ixvano.android.msg.intent.extra.CONTACT_ID", -1L
            )
        }
        else {
            contactId = savedInstanceState.getLong(
                "BUNDLE_KEY_CONTACT_ID", -1L
            )
            imageFileId = savedInstanceState.getString("BUNDLE_KEY_IMAGE_FILE_ID")
            imageSize = savedInstanceState.getInt("BUNDLE_KEY_IMAGE_SIZE", 0)
        }

        if (contactId != -1L) {
            // caller provided the contact id, prefer that
            contact = ContactManager.getInstance().getContactById(contactId)
            contactObserver = ContactsController(this)
        }
        else if (!isGroupChat) {
            // no contact id given, look the contact up by uri
            contact = ContactUtils.findContact(uri)
            if (contact != null) {
                contactId = contact!!.id
                contactObserver = ContactsController(this)
            }
        }
        else if (uri == null) {
            // Reached only with no contact id and a group chat; a null URI then ends the activity
            // before any view is bound.
            Logger.error(logTag, "onActivityCreated", "Invalid parameters!")
            activity!!.finish()
            return
        }

        // Square size taken from the screen: point.x in portrait, point.y otherwise, so a point of
        // (1080, 2340) in portrait gives 1080.
        if (imageSize == 0) {
            val point: Point = DisplayUtils.getScreenSize(activity)
            imageSize = if (DisplayUtils.isPortrait(context)) point.x else point.y
        }

        // Views are looked up here because onCreateView has already inflated the layout; view!!
        // throws if it returned none.
        profileImage = view!!.findViewById(R.id.iv_profile_image)
        toolbar = view!!.findViewById(R.id.toolbar)

        // With nothing to load, the placeholder icon is shown; onResume then skips
        // loadProfileImage because contact and uri are both null.
        if (imageFileId.isNullOrEmpty() && contact == null && uri == null) {
            profileImage.setImageResource(ThemeResolver.resolve(R.attr.imageViewMediaPreviewImageIcon))
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.profile_image_full_screen_preview_fragment, container,
            false)
    }

    override fun onDestroy() {
        if (photoViewAttacher != null) {
            photoViewAttacher!!.e()
        }

        super.onDestroy()
    }

    /**
     * Both actions are scheduled at priority 6, and every path reports the click as not consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Ignores clicks once the view is gone, so no task is scheduled for a fragment without a
        // view.
        if (!ActivityStateChecker.isViewAvailable(this)) {
            Logger.warn(logTag, "onMenuItemClick",
                "Discarded. view not available anymore")
            return false
        }

        val itemId = item.itemId
        if (itemId == R.id.action_save) {
            val builder = StrandTask.TaskBuilder(logTag + ".saveImage")
            builder.priority = 6
            builder.runnable = FragmentTaskRunnable(this, 3)
            TaskScheduler.schedule(builder)
            return false
        }
        else if (itemId == R.id.action_share) {
            val builder = StrandTask.TaskBuilder(logTag + ".shareImage")
            builder.priority = 6
            builder.runnable = FragmentActionRunnable(this, 4)
            TaskScheduler.schedule(builder)
            return false
        }

        return false
    }

    override fun onPause() {
        super.onPause()

        // unsubscribe from group chat or presence updates
        if (isGroupChat) {
            CallGroupManager.getInstance().removeListener(this)
        }
        else if (FeatureFlags.isPresenceEnabled()) {
            (PresenceManager.getInstance() as PresenceManagerImpl).unsubscribe(this)
        }

        // Contact updates are paused, not dropped; onResume registers the contact again.
        if (contactObserver != null) {
            contactObserver!!.pauseUpdates()
        }
    }

    override fun onResume() {
        super.onResume()

        // subscribe to group chat or presence updates
        if (isGroupChat) {
            val groupChatManager = CallGroupManager.getInstance()
            groupChatManager.addListener(uri, this)
            // The current group info is requested on each resume as well as listening for later
            // changes.
            groupChatManager.requestGroupChatInfo(uri, GroupChatInfoCallback(this))
        }
        else if (FeatureFlags.isPresenceEnabled()) {
            (PresenceManager.getInstance() as PresenceManagerImpl).subscribe(uri, this)
        }

        if (contactObserver != null && contact != null) {
            contactObserver!!.registerContacts(contact!!)
        }

        // The menu is cleared before inflating because onResume runs on each return, and inflating
        // again would add the items a second time.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.profile_image_preview_menu)
        toolbar.setOnMenuItemClickListener(this)

        setupToolbar()

        toolbar.setTitleTextColor(ContextCompat.getColor(context!!,
            ThemeResolver.resolve(R.attr.mediaPreviewToolbarTitleColor)))
        toolbar.setOverflowIcon(
            ContextCompat.getDrawable(context!!,
                ThemeResolver.resolve(R.attr.mediaPreviewOverflowIcon))
        )
        toolbar.setBackNavigation(ThemeResolver.resolve(R.attr.mediaPreviewBackIcon), BackClickListener(this))

        // Skipped when neither target is known, which leaves the placeholder set in
        // onActivityCreated.
        if (contact != null || uri != null) {
            loadProfileImage()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // These three keys are the ones onActivityCreated reads back when savedInstanceState is
        // non-null.
        outState.putLong("BUNDLE_KEY_CONTACT_ID", contactId)
        outState.putString("BUNDLE_KEY_IMAGE_FILE_ID", imageFileId)
        outState.putInt("BUNDLE_KEY_IMAGE_SIZE", imageSize)
    }

    override fun onGroupChatListRefreshed() {
    }

    /**
     * The passed contact is not used; setupToolbar looks the contact up again by contactId.
     */
    override fun onContactChanged(contact: Contact?) {
        if (!ActivityStateChecker.isViewAvailable(this)) {
            return
        }

        setupToolbar()

        loadProfileImage()
    }

    override fun onGroupChatMemberChanged(member: CallGroupMember) {
    }

    override fun onContactPhotosChanged(contactId: Long) {
        Logger.debug(logTag, "setContactPhotos", "ContactId= $contactId")
        postOnUi(UiTaskRunnable2(this, 6))
    }

    override fun onGroupChatInfoChanged(groupChatInfo: CallGroup?) {
        Logger.debug(logTag, "onGroupChatInfoChanged", "gcInfo=$groupChatInfo")
        postOnUi(UiTaskRunner(this, groupChatInfo, 2))
    }

    override fun onPresenceDataUpdated(map: Map<URI, Pair<PresenceData, PresenceData>>) {
        Logger.debug(logTag, "onPresenceDataUpdated", "")
        if (ListUtils.isEmpty(map.keys)) {
            return
        }

        // Only the first key is used, and it replaces uri before the UI update is posted; an empty
        // key set changes nothing.
        uri = map.keys.iterator().next()
        postOnUi(SwitchRunnable(this, 7))
    }

    fun loadProfileImage() {
        // A known file id wins and is loaded directly with a placeholder; otherwise a photo
        // request is built from the contact id or, failing that, the URI.
        if (!imageFileId.isNullOrEmpty()) {
            if (avatarNotDefined) {
                val context: Context = getContext()!!
                val imageLoader = ImageLoader.with(context)
                val request: ImageLoadRequest<Drawable> = imageLoader.load(imageFileId)
                request.applyOptions(ImageOptions.create().placeholder(ThemeResolver.resolve(R.attr.imageViewMediaPreviewImageIcon)))

                request.listener(ProfileImageRequestListener(this)).into(profileImage)
            }
            else {
                Logger.debug(logTag, "setProfileImage",
                    "Avatar image already defined.")
            }
        }
        else {
            val builder = PhotoRequest.Builder()
            builder.callback = ProfileImageLoadCallback(this)
            builder.loadMode = 0
            // The request asks for a square of imageSize by imageSize pixels, such as 1080 by
            // 1080.
            builder.size = ColorResolver(imageSize, imageSize)
            if (contactId != -1L) {
                builder.contactId = contactId
            }
            else if (uri != null) {
                builder.setUris(ListUtils.asList(uri))
            }
            else {
                // With neither contact id nor URI, the placeholder is shown and nothing is
                // submitted.
                profileImage.setImageResource(ThemeResolver.resolve(R.attr.imageViewMediaPreviewImageIcon))
                Logger.error(logTag, "loadProfileImage",
                    "Invalid parameters!")
                return
            }

            // The result of the submitted request comes back through ProfileImageLoadCallback.
            StringJoiner.submit(builder)
        }
    }

    /**
     * Title order: the group name, or a default string when it is empty; then the contact looked
     * up by id together with the URI; else an empty title.
     */
    fun setupToolbar() {
        if (groupChatInfo != null) {
            val groupName = groupChatInfo!!.name
            toolbar.setTitle(if (TextUtils.isEmpty(groupName)) getString(R.string.recent_start_group_chat) else groupName)
        }
        else if (contactId != -1L || uri != null) {
            // contact is reloaded on every call; when only the URI is known the lookup still uses
            // -1 and the URI still goes into the title parameters.
            contact = ContactManager.getInstance().getContactById(contactId)
            val params = DisplayNameFormatter.Params()
            params.contact = contact
            params.uri = uri
            val title: CharSequence = ContactTitles.getTitle(params, "params", params)
            toolbar.setTitle(title)
        }
        else {
            toolbar.setTitle("")
            Logger.debug(logTag, "setToolbarTitle",
                "setupToolbar. Invalid contact!")
        }
    }

    /**
     * Blocks until the image has been saved when no image file id is known yet.
     */
    fun waitImageSaveIfNecessary() {
        // When no file id exists yet, the caller blocks until imageSaveLatch is counted down (the
        // picture's load ends, with or without a picture).
        if (imageFileId.isNullOrEmpty()) {
            // An interrupt ends the wait early and is only logged, and the caller then continues
            // as if the wait had ended.
            try {
                imageSaveLatch.await()
                Logger.debug(logTag, "waitImageSaveIfNecessary", "Image saved!")
            } catch (e: InterruptedException) {
                Logger.error(logTag, "waitImageSaveIfNecessary",
                    "Error=" + e.message)
            }
        }
    }

    /**
     * logTag is set at construction, so every log call and task name above uses this class name.
     */
    init {
        logTag = "ProfileImagePreviewFragment"
    }
}
