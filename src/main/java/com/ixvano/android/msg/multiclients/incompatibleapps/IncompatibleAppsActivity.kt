/*
 * Hosts a fragment in the content area and closes itself on resume once the finder reports no
 * incompatible enabled apps, while back sends the task to the background instead of finishing.
 */
package com.ixvano.android.msg.multiclients.incompatibleapps

import android.os.Bundle
import com.ixvano.android.msg.BaseActivity
import unnamed.IncompatibleAppsFinder
import unnamed.IncompatibleAppsFragment

class IncompatibleAppsActivity : BaseActivity() {

    override fun isActivityWhiteListedOnProvisioning() = true
    override fun isNotExternalIntentReceiver() = false

    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on first creation, because after recreation the fragment manager restores the
        // existing fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, IncompatibleAppsFragment())
                .commit()
        }
    }

    public override fun onResume() {
        super.onResume()

        val packageManager = packageManager

        val incompatibleApps = IncompatibleAppsFinder.findIncompatibleEnabledApp(packageManager)
        // Checked on every resume, so coming back after the apps are disabled closes the screen.
        if (incompatibleApps.length <= 0) finish()
    }
}
