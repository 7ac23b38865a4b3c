package com.ixvano.android.msg

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import unnamed.WmcBaseFragment

/**
 * A screen that shows one fragment over its whole content ([android.R.id.content]). On a fresh
 * start it creates the fragment ([createFragment]; by default the class named by
 * [fragmentClassName], made through the fragment manager's factory) and hands it the extras of the
 * intent that started the screen as its arguments; a restored screen keeps the fragment its
 * manager restored.
 */
abstract class FragmentHostActivity : BaseActivity() {

    /** The class name of the fragment this screen shows, for screens that name it. */
    protected open val fragmentClassName: String? = null

    /** The fragment this screen shows. */
    protected open fun createFragment(): Fragment {
        val name = fragmentClassName ?: throw IllegalStateException("$logTag names no fragment")
        return supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
    }

    /** The fragment shown, once added. */
    val hostedFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(android.R.id.content)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = createFragment()
            if (fragment is WmcBaseFragment) {
                fragment.applyIntent(intent)
            } else {
                val args = fragment.arguments ?: Bundle()
                intent?.extras?.let { args.putAll(it) }
                fragment.arguments = args
            }
            // commitNow attaches the fragment before onCreate returns, so lookups by
            // android.R.id.content find it at once.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment, fragment.javaClass.name)
                .commitNow()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
