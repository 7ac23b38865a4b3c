package unnamed

import android.os.Bundle

/**
 * The app's base fragment ([WmcBaseFragment]) for the screens that have a presenter: the presenter
 * is made by [createPresenter] when the screen is created and told of the screen's commands
 * ([sendEvent]). It names its dialogs ([DialogHost]).
 */
open class BaseFragment : WmcBaseFragment(), DialogHost {

    /** The screen's presenter, or null when it has none (Kotlin screens read it as `presenter`). */
    @JvmField
    var screenPresenter: BasePresenter? = null

    /** Makes the screen's presenter; null for none. */
    open fun createPresenter(): BasePresenter? = null

    /** The kind of layout of the screen; -1 for its own. */
    open fun getLayoutType(): Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (screenPresenter == null) {
            screenPresenter = createPresenter()
        }
        screenPresenter?.attach(this)
    }

    override fun onDestroy() {
        screenPresenter?.detach()
        super.onDestroy()
    }

    /** The list's [adapter] kept its items (the screen came back): they are shown again. */
    open fun onAdapterReady(adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>) {
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        refreshCallsState()
    }

    /** Sets the views of the screen up; runs once the view is created. The base has none. */
    open fun setupViews() {}

    /** Shows the calls in progress again; runs each time the screen resumes. The base shows none. */
    open fun refreshCallsState() {}

    /** The kinds of app dialogs that may be shown over this screen, as flags; 0 restricts nothing. */
    open fun getDialogFlags(): Int = 0

    /** Sends command [event] to the presenter. */
    fun sendEvent(event: Int) {
        screenPresenter?.onEvent(event)
    }
}

/** The presenter of a screen that declares none of its own ([BaseFragment.screenPresenter]). */
val BaseFragment.presenter: BasePresenter?
    get() = screenPresenter
