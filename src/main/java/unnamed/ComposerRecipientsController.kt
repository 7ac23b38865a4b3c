/*
 * Keeps the recipient chips of a message composer in step with its text entry field. Chips are
 * views inflated into container before its last child, and every query walks container's children,
 * so they are the only record of recipients. Text is committed as a chip on a trailing newline or
 * comma, on the IME done action or on touch. Valid numbers get a chip whose RCS flag a capability
 * request settles later; others get an invalid chip. While chips show, the field starts with a
 * placeholder, so a backspace on an otherwise empty field deletes it and removes a chip.
 */
package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.UiThread
import com.ixvano.android.msg.R
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.components.composer.ComposerRecipientChip
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils

/**
 * Manages the recipient chips and the entry field of the chat composer.
 */

class ComposerRecipientsController : TextWatcher, View.OnTouchListener, RecipientChangeListener, ListVisibilityListener, CapabilityCallback, ParticipantsListener, TextView.OnEditorActionListener {
    /**
     * Hint of the entry field; cleared once a visible chip exists and put back by
     * notifyChipsRemoved when none is left.
     */
    @JvmField
    var hint: CharSequence? = null
    /**
     * Colour used for real typed text. Text that is only the placeholder is drawn with colour 0,
     * which is fully transparent as an ARGB value.
     */
    @JvmField
    var textColor = 0
    /**
     * True while there is entered text and at least one valid chip. Each flip calls
     * onValidityChanged, and restoreState overwrites it with the saved value.
     */
    @JvmField
    var searching = false

    /**
     * Commits any pending text first, then focuses the field and shows the keyboard; returning
     * true consumes the touch.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        commitPendingText()

        this.editText.run {
            requestFocus()
            KeyboardUtils.showSoftInput(this)
        }

        return true
    }

    /**
     * Returns when the entered text is empty or is a single placeholder, e.g. the field "5"
     * commits "5" while an empty field commits nothing.
     */
    fun commitPendingText() {
        val enteredText: CharSequence = getEnteredText()
        if (enteredText.length <= 1 && (enteredText.length <= 0 || enteredText[0] == CHARACTER_JOINER)) {
            return
        }
        addRecipient(enteredText.toString())

    }

    // Returns the entered text, skipping the leading placeholder character if present.
    fun getEnteredText(): CharSequence {
        // Only one leading placeholder is stripped, e.g. placeholder followed by "123" returns
        // "123", while "123" is returned as it is.
        val editableText = this.editText.text
        if (editableText.isEmpty() || editableText[0] != CHARACTER_JOINER) {
            return editableText
        }
        return editableText.subSequence(1, editableText.length)
    }

    /**
     * Must be set before any method that touches the field runs. container is read with !! in most
     * methods, so they throw if it is still null.
     */
    lateinit var editText: EditText
    @JvmField
    var container: ViewGroup? = null
    lateinit var inflater: LayoutInflater
    @JvmField
    var listener: RecipientsListener? = null

    /**
     * Callback set of the composer; addChipForNumber and afterTextChanged also cast the listener
     * to ChatComposerFragment.
     */
    interface RecipientsListener {
        fun onChipsAdded(list: ArrayList<ComposerRecipientChip>)

        fun onChipsRemoved(list: ArrayList<ComposerRecipientChip>)

        fun onRecipientSelected(
            uri: com.dortatra.wcl.URI?,
            recipientString: String
        )

        fun onValidityChanged()

        fun isSearching(): Boolean

        fun isRcsCapable(uri: com.dortatra.wcl.URI?): Boolean

        fun isPeerAllowed(uri: com.dortatra.wcl.URI?): Boolean
    }

    /**
     * Normalizes with mode 1 and ignores text that normalizes to empty. A known contact goes to
     * the listener: while searching it is passed on as a chatbot URI, otherwise it gets an invalid
     * chip and a dialog. When no listener is set, nothing happens for that contact. Any other text
     * becomes a valid chip if it parses to a valid URI, is dropped if the number is already
     * present, or otherwise becomes an invalid chip.
     */
    fun addRecipient(recipientString: String) {
        val normalized: String = NumberNormalizer.normalize(1, recipientString)
        if (normalized.isEmpty()) {
            return
        }
        if (ArrayUtils.isNotEmpty(ContactNumberLookup.getContactNumbers(recipientString))) {
            val contact: ContactProfile? = ContactLookup.findContact(recipientString)
            if (contact != null) {
                val recipientsListener: RecipientsListener? = this.listener
                if (recipientsListener != null) {
                    if (recipientsListener.isSearching()) {
                        recipientsListener.onRecipientSelected(
                            ChatbotsConverter.serviceIdToUri(
                                contact.serviceId
                            ), recipientString
                        )
                    } else {
                        this.addChipForNumber(recipientString)
                    }
                }
                return
            }
        }
        // The contact branch above returns, so only text that is not a known contact reaches the
        // URI parse.
        val uri: com.dortatra.wcl.URI? = UriUtils.parseNumber(normalized, false, false)
        if (UriUtils.isValidUri(uri)) {
            val recipientChip = addValidRecipientView(
                normalized,
                PhoneHelperHolder.phoneNumberHelper.toInternationalFormat(normalized),
                uri
            )
            if (recipientChip != null) {
                // A hidden chip leaves the typed text in place.
                if (recipientChip.visibility == View.VISIBLE) {
                    resetEntryField()
                }
                updateHint(ArrayUtils.singletonList(recipientChip))
            }
        } else if (this.containsNumber(normalized)) {
            Logger2.warn(
                "ChatComposerRecipientsController",
                "addInvalidRecipient",
                "This number already exists. internationalNumber=" + normalized
            )
            resetEntryField()
        } else {
            val recipientChip = inflater.inflate(
                R.layout.message_composer_chip_recipient,
                container,
                false
            ) as ComposerRecipientChip
            recipientChip.setValid(false)
            recipientChip.setNumber(normalized)
            // Invalid chips get a click listener with kind 1, unlike valid chips, which only react
            // when their peer is allowed.
            recipientChip.setOnClickListener(ChipClickListener(recipientChip, 1))
            container!!.addView(recipientChip, this.container!!.childCount - 1)
            // 0 is View.VISIBLE, so the field is reset only when the new chip is shown.
            if (recipientChip.visibility == 0) {
                resetEntryField()
            }
            updateHint(ArrayUtils.singletonList(recipientChip))
        }
    }

    /**
     * Adds an invalid chip for str and clears the field, with no duplicate check, no hint update
     * and no onChipsAdded call. The listener must be a ChatComposerFragment for the dialog call,
     * because the cast throws otherwise.
     */
    fun addChipForNumber(str: String) {
        val viewGroup = container
        val recipientChip:ComposerRecipientChip = inflater.inflate(
                R.layout.message_composer_chip_recipient,
                viewGroup,
                false
            ) as ComposerRecipientChip
        recipientChip.setValid(false)
        recipientChip.setNumber(str)
        // Insert before the last child, which keeps the entry field after every chip.
        viewGroup!!.addView(recipientChip, viewGroup.childCount - 1)
        resetEntryField()
        (listener as ChatComposerFragment).showInvalidContactDialog(str)

    }

    /**
     * Adds a valid chip per URI, using its number string and the international form of its
     * username. Duplicates give null and are left out of the result list. If any chip was added,
     * the field is reset at most once and the listener is told once with the whole list.
     */
    fun addRecipients(list: MutableList<com.dortatra.wcl.URI>) {
        val arrayList:ArrayList<ComposerRecipientChip> = ArrayList<ComposerRecipientChip>()
        for (uri in list) {
            val chip = addValidRecipientView(
                UriUtils.toNumberString(uri),
                PhoneHelperHolder.phoneNumberHelper.toInternationalFormat(uri.username),
                uri
            )
            if (chip != null) {
                arrayList.add(chip)
            }
        }
        if (arrayList.isEmpty()) {
            return
        }
        // Stops at the first visible chip; hidden chips alone leave the typed text in place.
        val it = arrayList.iterator()
        while (true) {
            if (!it.hasNext()) {
                break
            }
            if (it.next().visibility == 0) {
                resetEntryField()
                break
            }
        }
        updateHint(arrayList)
    }

    /**
     * Counts chips marked valid, visible or not; afterTextChanged uses it for the searching flag.
     */
    fun countValidChips(): Int {
        var validChipCount = 0
        for (i in 0 until container!!.childCount) {
            val childAt = container!!.getChildAt(i)
            if (childAt is ComposerRecipientChip && childAt.isValid) {
                validChipCount++
            }
        }
        return validChipCount
    }

    /**
     * Counts every chip view, valid or invalid, visible or hidden.
     */
    fun countChips(): Int {
        var chipCount = 0
        for (i in 0 until container!!.childCount) {
            val childAt = container!!.getChildAt(i)
            if (childAt is ComposerRecipientChip) {
                chipCount++
            }
        }
        return chipCount
    }

    /**
     * Counts only chips whose visibility is 0 (View.VISIBLE); chips hidden with GONE are left out,
     * and the hint and placeholder logic relies on this.
     */
    fun countVisibleChips(): Int {
        var visibleChips = 0
        for (i in 0 until container!!.childCount) {
            val childAt = container!!.getChildAt(i)
            if (childAt is ComposerRecipientChip && childAt.visibility == 0) {
                visibleChips++
            }
        }
        return visibleChips
    }

    /**
     * Collects the peers of valid chips the listener allows. With no listener the list is always
     * empty.
     */
    fun getValidPeers(): ArrayList<com.dortatra.wcl.URI> {
        val arrayList = ArrayList<com.dortatra.wcl.URI>()
        for (i in 0 until container!!.childCount) {
            val childAt = container!!.getChildAt(i)
            if (childAt is ComposerRecipientChip && childAt.isValid && listener != null && listener!!.isPeerAllowed(
                    childAt.peer
                )
            ) {
                arrayList.add(childAt.peer)
            }
        }
        return arrayList
    }

    fun getChipViews(): ArrayList<ComposerRecipientChip> {
        val arrayList = ArrayList<ComposerRecipientChip>()
        for (i in 0 until container!!.childCount) {
            val childAt = container!!.getChildAt(i)
            if (childAt is ComposerRecipientChip) {
                arrayList.add(childAt)
            }
        }
        return arrayList
    }

    /**
     * Rebuilds chips from the saved bundle list: each number is normalized with mode 0, and
     * entries that are empty or unparsable are skipped. addRecipients then re-creates the chips
     * and requests capabilities again. The saved searching flag is only restored when the list is
     * non-empty, and it replaces whatever the re-added chips set.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        if (container == null) {
            return
        }
        if (savedInstanceState == null) {
            return
        }
        val parcelableArrayList: java.util.ArrayList<Bundle>? = savedInstanceState.getParcelableArrayList("save_state_chip_list")
        if (parcelableArrayList == null || parcelableArrayList.isEmpty()) {
            return
        }
        ArrayList<com.dortatra.wcl.URI>().let {
            for (bundle in parcelableArrayList) {
                if (bundle != null) {
                    val normalized: String = NumberNormalizer.normalize(0, bundle.getString("save_state_number"))
                    if (normalized.isEmpty()) {
                        continue
                    }
                    val uri: com.dortatra.wcl.URI? = UriUtils.parseNumber(normalized, false, false)
                    if (uri == null) {
                        continue
                    }
                    it.add(uri)
                }
            }
            addRecipients(it)
            this.searching = savedInstanceState.getBoolean("save_is_searching")
        }
    }

    fun hasInvalidChip(): Boolean {
        for (i in 0 until container!!.childCount) {
            val childAt = container!!.getChildAt(i)
            if (childAt is ComposerRecipientChip && !childAt.isValid) {
                return true
            }
        }
        return false
    }

    /**
     * Matches against the international number of valid chips and the raw number of invalid ones.
     * Only the first match is removed, and listeners are told about it.
     */
    fun removeChipForNumber(str: String?): Boolean {
        for (i in 0 until container!!.childCount) {
            val childAt = container!!.getChildAt(i)
            if (childAt is ComposerRecipientChip && str == (if (childAt.isValid) childAt.internationalNumber else childAt.getNumber())) {
                container!!.removeViewAt(i)
                notifyChipsRemoved(ArrayUtils.singletonList(childAt))
                return true
            }
        }
        return false
    }

    /**
     * Only valid chips are compared, using URIUtils.compare, and only the first match is removed.
     */
    fun removeChipForPeer(uri: com.dortatra.wcl.URI?) {
        for (i in 0 until container!!.childCount) {
            val childAt = container!!.getChildAt(i)
            if (childAt is ComposerRecipientChip && childAt.isValid && URIUtils.compare(
                    uri,
                    childAt.peer
                )
            ) {
                container!!.removeViewAt(i)
                notifyChipsRemoved(ArrayUtils.singletonList(childAt as ComposerRecipientChip))
                return
            }
        }
    }

    fun containsPeer(uri: com.dortatra.wcl.URI?): Boolean {
        for (i in 0 until container!!.childCount) {
            val childAt = container!!.getChildAt(i)
            if (childAt is ComposerRecipientChip && childAt.isValid && URIUtils.compare(
                    uri,
                    childAt.peer
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Same matching rule as removeChipForNumber. It serves as the duplicate check before a chip is
     * added.
     */
    fun containsNumber(str: String): Boolean {
        for (i in 0 until container!!.childCount) {
            val childAt = container!!.getChildAt(i)
            if (childAt is ComposerRecipientChip && str == (if (childAt.isValid) childAt.internationalNumber else childAt.getNumber())) {
                return true
            }
        }
        return false
    }

    /**
     * Leaves the placeholder alone in the field with the cursor after it, so the next backspace
     * deletes it and beforeTextChanged can react.
     */
    fun resetEntryField() {
        val str = CHARACTER_JOINER.toString()
        this.editText.setText(str)
        this.editText.setSelection(str.length)
    }

    /**
     * The condition means one character at index 0 is about to be deleted from a field holding
     * only the placeholder, which is a backspace on an empty entry. With one child or none, no
     * chip exists. Selected chips are removed first, and only if none is selected does the last
     * chip go.
     */
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
        if (i2 == 1 && i == 0 && i3 == 0 && charSequence.length == 1 && charSequence[0] == CHARACTER_JOINER) {
            val container = container!!
            if (container.childCount <= 1) {
                return
            }
            // i4 is stepped back after each removal because the following children shift down one
            // index.
            var i4 = 0
            val arrayList:ArrayList<ComposerRecipientChip> = ArrayList<ComposerRecipientChip>()
            while (i4 < container.childCount) {
                val childAt = container.getChildAt(i4)
                if (childAt is ComposerRecipientChip && childAt.isSelected()) {
                    container.removeViewAt(i4)
                    arrayList.add(childAt)
                    i4--
                }
                i4++
            }
            if (!arrayList.isEmpty()) {
                notifyChipsRemoved(arrayList)
                return
            }
            // remove the last chip before the entry field.
            val childAt2 = container.getChildAt(container.childCount - 2)
            if (childAt2 is ComposerRecipientChip) {
                // Chips of peers the listener does not allow stay put; with no listener any last
                // chip may be removed.
                if (this.listener == null || this.listener!!.isPeerAllowed(childAt2.getPeer())) {
                    container.removeViewAt(container.childCount - 2)
                    notifyChipsRemoved(ArrayUtils.singletonList(childAt2 as ComposerRecipientChip))
                }
            }
        }
    }

    /**
     * The listener hears of a change only when the flag flips, not on every keystroke; the
     * composer's contacts list is searched for the text entered.
     */
    override fun afterTextChanged(editable: Editable?) {
        (listener as? ChatComposerFragment)?.updateContactsSearch(getEnteredText().toString())
        // For example, "12" typed with one valid chip gives true, and an empty entry gives false
        // whatever the chips.
        val z = !TextUtils.isEmpty(getEnteredText()) && countValidChips() > 0
        if (z != this.searching) {
            this.searching = z
            if (this.listener != null) {
                this.listener!!.onValidityChanged()
            }
        }
    }

    /**
     * Both recipient callbacks lead to the same scheduled view update; the state flag is ignored.
     */
    override fun onRecipientChanged(uri: com.dortatra.wcl.URI) {
        this.updateRecipientsView(uri)
    }

    override fun onRecipientStateChanged(uri: com.dortatra.wcl.URI, z: Boolean) {
        this.updateRecipientsView(uri)
    }

    /**
     * Posts a SelectionRunnable of kind 3 to the container's message queue; with no container
     * nothing is posted.
     */
    override fun onSelectionChanged(set: HashSet<*>) {
        container?.post(SelectionRunnable(3, this, set))
    }

    /**
     * i is the start, i2 the removed count and i3 the inserted count. On insertion, a last
     * character of newline or comma commits everything before it, e.g. "555," adds "555", while
     * blank text empties the field. Placeholder-only text is then drawn transparent. On deletion
     * with visible chips, an emptied field gets its placeholder back.
     */
    override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
        val entryEditText:EditText = this.editText
        if (i3 > i2) {
            val charAt = charSequence[charSequence.length - 1]
            if (charAt == '\n' || charAt == ',') {
                val trimSpaces: String = StringUtils.trimSpaces(charSequence.subSequence(0, charSequence.length - 1).toString())
                if (!TextUtils.isEmpty(trimSpaces)) {
                    addRecipient(trimSpaces)
                } else {
                    editText.setText("")
                    editText.setSelection(0)
                }
            }
            val trimSpaces2: String = StringUtils.trimSpaces(entryEditText.text.toString())
            if (trimSpaces2.length == 1 && trimSpaces2[0] == CHARACTER_JOINER) {
                entryEditText.setTextColor(0)
            } else {
                entryEditText.setTextColor(this.textColor)
            }
        } else if (i2 > i3) {
            if (countVisibleChips() > 0) {
                if (charSequence.isEmpty()) {
                    entryEditText.setTextColor(0)
                    val str = CHARACTER_JOINER.toString()
                    // setText here re-enters the watcher callbacks with the placeholder as the new
                    // text.
                    this.editText.setText(str)
                    this.editText.setSelection(str.length)
                    return
                }
                if (charSequence.length == 1 && charSequence[0] == CHARACTER_JOINER) {
                    entryEditText.setTextColor(0)
                    return
                }
                return
            }
            return
        } else if (charSequence.length == 1 && charSequence[0] == CHARACTER_JOINER) {
            entryEditText.setTextColor(0)
        }
    }

    // Schedules an update of the recipient views on the serial task queue
    fun updateRecipientsView(uri: com.dortatra.wcl.URI) {
        // The task runs serially with other serial tasks, and only once its constraint sees a
        // non-null container. RecipientUpdateRunnable of kind 2 does the view work.
        val taskBuilder = StrandTask.TaskBuilder("ChatComposerRecipientsController.updateRecipientsView")
        taskBuilder.runnable = RecipientUpdateRunnable(2, this, uri)
        taskBuilder.constraints = object : TaskConstraint() {
            override fun isSatisfied(): Boolean {
                return this@ComposerRecipientsController.container != null
            }
        }
        taskBuilder.serial = true
        TaskScheduler.schedule(taskBuilder)
    }

    @UiThread
    fun onRcsStateResolved(uri: com.dortatra.wcl.URI?) {
        // Without a listener nothing is updated, so chips stay in their loading state.
        val baseActivity: RecipientsListener = listener?: return
        for (i in 0 until container!!.childCount) {
            val childAt = container!!.getChildAt(i)
            if (childAt is ComposerRecipientChip && childAt.isValid) {
                // Only the first valid chip whose peer equals uri is updated. Its RCS flag is
                // flipped only when it differs from the listener's current answer.
                if (childAt.getPeer().equals(uri)) {
                    childAt.setLoading(false)
                    if (childAt.isRcs != baseActivity.isRcsCapable(uri)) {
                        childAt.setRCS(!childAt.isRcs)
                    }
                    return
                }
            }
        }
    }


    /**
     * str is the number and str2 its international form; the duplicate check uses str2, and a
     * duplicate returns null after clearing the field. A new chip starts valid and loading, and it
     * is RCS only when a cached capability exists and the listener reports the peer RCS capable.
     * It is inserted before the entry field, and a capability request is then sent, with a
     * callback only when a listener is set.
     */
    fun addValidRecipientView(str: String, str2: String, uri: com.dortatra.wcl.URI?): ComposerRecipientChip? {
        if (containsNumber(str2)) {
            Logger2.warn(
                "ChatComposerRecipientsController",
                "doAddValidRecipientToView",
                "This number already exists. internationalNumber=" + str2
            )
            resetEntryField()
            return null
        }
        val recipientChip = inflater.inflate(
            R.layout.message_composer_chip_recipient,
            container,
            false
        ) as ComposerRecipientChip
        recipientChip.setValid(true)
        recipientChip.setNumber(str, str2, uri)
        recipientChip.setLoading(true)
        val capability: CapabilityInfo? =
            CapabilitiesManager.getInstance().getCapability(uri)
        val recipientsListener = listener
        if (capability != null) {
            recipientChip.setRCS(recipientsListener != null && recipientsListener.isRcsCapable(uri))
        } else {
            recipientChip.setRCS(false)
        }
        // a chip for a peer that is not allowed is hidden or greyed out
        val canDelete = (recipientsListener != null && recipientsListener.isPeerAllowed(uri))
        if (!canDelete) {
            // With no listener canDelete is false; a listener that is not a ChatComposerFragment
            // leaves the chip greyed out.
            if ((recipientsListener as? ChatComposerFragment)?.hidePermanentUris == true) {
                recipientChip.setVisibility(View.GONE)
            } else {
                recipientChip.setAlpha(0.5f)
            }
        }

        // only chips of allowed peers react to taps.
        recipientChip.setOnClickListener(
            if (canDelete) ChipTapListener(
                0,
                this,
                recipientChip
            ) else null
        )
        container!!.addView(recipientChip, this.container!!.childCount - 1)
        CapabilitiesManager.getInstance().requestCapabilities(
            uri,
            if (recipientsListener != null) RecipientCapabilityCallback(this) else null, false
        )
        return recipientChip
    }

    /**
     * Clears the hint once a visible chip exists. When exactly one chip is visible and the field
     * is empty, it adds the placeholder so a backspace can remove that chip. Then it hands the
     * added list to the listener.
     */
    fun updateHint(list: ArrayList<ComposerRecipientChip>) {
        val countVisibleChips = countVisibleChips()
        val entryEditText = this.editText
        if (countVisibleChips >= 1 && !TextUtils.isEmpty(this.hint)) {
            entryEditText.setHint(R.string.empty_string)
        }
        val editableText = entryEditText.text
        if (countVisibleChips() == 1 && TextUtils.isEmpty(editableText)) {
            val str2 = (CHARACTER_JOINER.toString() + editableText)
            entryEditText.setText(str2)
            entryEditText.setSelection(str2.length)
        }
        if (this.listener != null) {
            this.listener!!.onChipsAdded(list)
        }
    }

    fun notifyChipsRemoved(list: ArrayList<ComposerRecipientChip>) {
        // When the last visible chip is gone, the placeholder is cleared and the hint is shown
        // again, but only if a hint was set.
        if (countVisibleChips() == 0) {
            val obj = this.hint
            if (!TextUtils.isEmpty(obj)) {
                val entryEditText = this.editText
                entryEditText.setText("")
                entryEditText.hint = obj
            }
        }
        if (this.listener != null) {
            this.listener!!.onChipsRemoved(list)
        }
    }

    /**
     * The three changed-id sets are not read. Any change schedules one serial refresh through
     * ContactsRefreshRunnable of kind 2, unless container is null.
     */
    override fun onContactsChanged(set: MutableSet<Long>, set2: MutableSet<Long>, set3: MutableSet<Long>) {
        if (this.container == null) {
            return
        }
        val taskBuilder = StrandTask.TaskBuilder("ChatComposerRecipientsController.onContactsChanged")
        taskBuilder.runnable = ContactsRefreshRunnable(this, 2)
        taskBuilder.serial = true
        TaskScheduler.schedule(taskBuilder)
    }

    override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
        // On IME_ACTION_DONE, text that is blank after trimming returns
        // false, so the IME handles it by default.
        if (i == EditorInfo.IME_ACTION_DONE) {
            val text = textView!!.text.toString()
            if (StringUtils.trimSpaces(text).isEmpty()) {
                return false
            }
            // Non-blank text is committed trimmed, and returning true keeps the IME from also
            // acting on the done action.
            val str: String = StringUtils.trimSpaces(text)
            if (!TextUtils.isEmpty(str)) {
                addRecipient(str)
            } else {
                this.editText.setText("")
                this.editText.setSelection(0)
            }
            return true
        }
        return false
    }

    /**
     * Holds the placeholder character shared by getEnteredText, resetEntryField and the text
     * watcher callbacks.
     */
    companion object {
        // placeholder kept at the start of the entry field while chips are shown
        private const val CHARACTER_JOINER = '\u200a'
    }

}
