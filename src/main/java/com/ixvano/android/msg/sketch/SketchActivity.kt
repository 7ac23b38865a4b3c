package com.ixvano.android.msg.sketch

import android.os.Bundle
import com.ixvano.android.msg.BaseActivity
import unnamed.SketchPrepareFragment

/**
 * The sketch editor: the picture at the intent's "path" is shown in [SketchPrepareFragment],
 * which ends the activity with the edited picture's path (FILE_PATH) as its result.
 */
open class SketchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the editor.
        if (savedInstanceState != null) {
            return
        }
        val arguments = Bundle(intent.extras ?: Bundle())
        arguments.putString(SketchPrepareFragment.EXTRA_FILE_PATH, intent.getStringExtra("path"))
        val fragment = SketchPrepareFragment()
        fragment.arguments = arguments
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }
}
