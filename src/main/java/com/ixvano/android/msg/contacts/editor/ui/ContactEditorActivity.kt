package com.ixvano.android.msg.contacts.editor.ui

import android.os.Bundle
import android.provider.ContactsContract
import android.text.InputType
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.NABContact
import com.dortatra.wcl.api.NABAPI
import com.dortatra.wcl.vcard.VCard
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.contacts.ContactManager
import unnamed.AppLog
import unnamed.VCardContactParser

/**
 * Edits a contact of the app's own address book (COMLib's NAB, used when the contacts are not the
 * device's): "...action.NEW_CONTACT" adds one, filled in from the insert extras of the intent
 * (name, phone, e-mail); "...action.EDIT_CONTACT" updates the contact of the intent's contact id,
 * shown in the form; "...action.OPEN_VCARD" adds the first contact of the intent's vCard file.
 * The form is titled "Add to contacts" (or "Edit" for an edit) and its fields have hints. The
 * screen closes once the address book has stored the contact.
 */
class ContactEditorActivity : BaseActivity() {

    private lateinit var nameField: EditText
    private lateinit var phoneField: EditText
    private lateinit var emailField: EditText

    init {
        logTag = "ContactEditorActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val form = LinearLayout(this)
        form.orientation = LinearLayout.VERTICAL
        val toolbar = Toolbar(this)
        toolbar.setTitle(if (intent.action == ACTION_EDIT_CONTACT) R.string.contact_action_edit else R.string.menu_action_add_to_contacts)
        form.addView(toolbar)
        nameField = field(form, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS, R.string.my_profile_name_hint)
        phoneField = field(form, InputType.TYPE_CLASS_PHONE, R.string.login_phone_hint)
        emailField = field(form, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, R.string.contact_action_email)
        val save = Button(this)
        save.setText(android.R.string.ok)
        save.setOnClickListener { save() }
        form.addView(save, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(form)
        if (savedInstanceState == null) {
            // The form starts with the contact edited, the vCard opened, or the insert extras.
            val contact = when (intent.action) {
                ACTION_EDIT_CONTACT -> ContactManager.getInstance().getContact(intent.getLongExtra(EXTRA_CONTACT_ID, 0L))
                ACTION_OPEN_VCARD -> VCard.loadFromFile(intent.getStringExtra(EXTRA_VCARD))?.firstOrNull()
                    ?.let { VCardContactParser.buildContact(it) }
                else -> null
            }
            nameField.setText(contact?.displayName ?: intent.getStringExtra(ContactsContract.Intents.Insert.NAME))
            phoneField.setText(contact?.phoneNumbers?.firstOrNull()?.rawNumber ?: intent.getStringExtra(ContactsContract.Intents.Insert.PHONE))
            emailField.setText(contact?.emails?.firstOrNull()?.address ?: intent.getStringExtra(ContactsContract.Intents.Insert.EMAIL))
        }
    }

    private fun field(form: LinearLayout, type: Int, hint: Int): EditText {
        val edit = EditText(this)
        edit.inputType = type
        edit.setHint(hint)
        form.addView(edit, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return edit
    }

    private fun save() {
        val name = nameField.text.toString().trim()
        val phone = phoneField.text.toString().trim()
        val email = emailField.text.toString().trim()
        if (name.isEmpty() && phone.isEmpty() && email.isEmpty()) {
            finish()
            return
        }
        val editing = intent.action == ACTION_EDIT_CONTACT
        val contact = if (editing) NABContact(intent.getLongExtra(EXTRA_CONTACT_ID, 0L).toInt()) else NABContact()
        contact.displayName = name
        // The form shows only the first number and address; an edit keeps the others.
        val stored = if (editing) ContactManager.getInstance().getContact(intent.getLongExtra(EXTRA_CONTACT_ID, 0L)) else null
        val phones = if (phone.isEmpty()) ArrayList() else arrayListOf(phone)
        stored?.phoneNumbers?.drop(1)?.mapNotNull { it.rawNumber }?.let { phones.addAll(it) }
        val emails = if (email.isEmpty()) ArrayList() else arrayListOf(email)
        stored?.emails?.drop(1)?.mapNotNull { it.address }?.let { emails.addAll(it) }
        contact.phoneNumbers = phones
        contact.emailAddresses = emails
        val nab = COMLibApp.comLibInstance()?.apis()?.nab()
        if (nab == null) {
            AppLog.error(logTag, "save", "No address book available")
            Toast.makeText(this, R.string.action_cant_be_started, Toast.LENGTH_SHORT).show()
            return
        }
        val callback = NABAPI.ContactCallback { success, contactId, _ ->
            AppLog.info(logTag, "save", "success=$success, contactId=$contactId")
            runOnUiThread { if (success) finish() }
        }
        if (editing) {
            nab.updateContact(callback, contact)
        } else {
            nab.addContact(callback, contact)
        }
    }

    companion object {
        private const val ACTION_EDIT_CONTACT = "com.ixvano.android.msg.intent.action.EDIT_CONTACT"
        private const val EXTRA_CONTACT_ID = "com.ixvano.android.msg.intent.extra.CONTACT_ID"
        private const val ACTION_OPEN_VCARD = "com.ixvano.android.msg.intent.action.OPEN_VCARD"
        private const val EXTRA_VCARD = "com.ixvano.android.msg.intent.extra.EXTRA_VCARD"
    }
}
