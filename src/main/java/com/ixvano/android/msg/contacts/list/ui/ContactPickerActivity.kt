package com.ixvano.android.msg.contacts.list.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import unnamed.ContactOptions
import unnamed.IntentCreator

/**
 * Picks contacts of the address book in the app's contact list ([ContactsListFragment]), as many
 * as the intent's [ContactOptions] allow (its maximum selection; no limit without options), with
 * a search field over the list. The list returns the picked addresses to the screen that asked,
 * as the app's picker result ([IntentCreator.createContactPickerResultIntent]: "tel:" and
 * "mailto:" uris); in the options' address-book mode a row opens the contact's profile instead.
 * Leaving with back returns no result.
 */
class ContactPickerActivity : BaseActivity() {

    init {
        logTag = "ContactPickerActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact_picker_activity)
        val options = intent.getParcelableExtra<ContactOptions>("com.ixvano.android.msg.intent.extra.CONTACT_LIST_DATA")
        if (options != null && options.titleRes != 0) {
            setTitle(options.titleRes)
        }
        if (savedInstanceState == null) {
            val max = options?.let { if (it.maxSelection > 0) it.maxSelection else it.limit } ?: 0
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_contacts_fragment, ContactsListFragment.newInstance(maxOf(max, 0), options))
                .commitNow()
        }
        findViewById<EditText>(R.id.et_contact_picker_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                (supportFragmentManager.findFragmentById(R.id.fl_contacts_fragment) as? ContactsListFragment)
                    ?.setSearchQuery(s?.toString(), true)
            }
        })
    }
}
