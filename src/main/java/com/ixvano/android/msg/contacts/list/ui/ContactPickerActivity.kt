package com.ixvano.android.msg.contacts.list.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import com.ixvano.android.msg.BaseActivity
import unnamed.IntentCreator
import unnamed.Logger3

/**
 * Picks a contact's phone number, through the device's contact picker, and returns it to the
 * screen that asked, as the app's picker result ([IntentCreator.createContactPickerResultIntent]:
 * the chosen numbers as "tel:" uris). Cancelling returns no result.
 */
class ContactPickerActivity : BaseActivity() {

    init {
        logTag = "ContactPickerActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            if (pick.resolveActivity(packageManager) == null) {
                Logger3.warn(logTag, "onCreate", "No contact picker available")
                setResult(Activity.RESULT_CANCELED)
                finish()
                return
            }
            @Suppress("DEPRECATION")
            startActivityForResult(pick, REQUEST_PICK)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) {
            return
        }
        val number = if (resultCode == Activity.RESULT_OK) data?.data?.let { numberOf(it) } else null
        if (number.isNullOrEmpty()) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val picked = arrayListOf(Uri.fromParts("tel", number, null))
            setResult(Activity.RESULT_OK, IntentCreator.createContactPickerResultIntent(null, picked))
        }
        finish()
    }

    private fun numberOf(phoneUri: Uri): String? {
        val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
        contentResolver.query(phoneUri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        }
        return null
    }

    companion object {
        private const val REQUEST_PICK = 1
    }
}
