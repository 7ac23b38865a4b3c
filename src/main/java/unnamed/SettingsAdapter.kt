package unnamed

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

/**
 * The adapter of a settings list (the settings screens, the chat details screens): one row per
 * [BaseSetting]. Items that bind themselves ([ViewHolderBinder]) get a participant row
 * ([ParticipantHolder]); the others a plain row with title, summary and, for on/off settings, a
 * switch; a [CustomLayoutRequest] with a [BaseSetting.providerClass] gets the view its
 * [SettingProvider] builds (the provider is made once per class, given [owner]). Tapping a row
 * runs its [BaseSetting.actionCallback] (a custom row without one, its builder's action); a list row without one offers its choices in a dialog, a
 * code row ([NumberInputSetting]) asks for its input, an on/off row is toggled. The expanded (selected) setting is kept across recreation (see
 * [expandedSettingId]).
 */
class SettingsAdapter(
    @JvmField val owner: Fragment,
    items: List<BaseSetting>,
    savedInstanceState: Bundle?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The settings shown, in order. */
    var items: MutableList<BaseSetting> = ArrayList(items)
        private set

    /** The id of the setting last tapped (expanded), or null. */
    var expandedSettingId: String? = savedInstanceState?.getString(KEY_SELECTED_SETTING)

    /** Same as [expandedSettingId]. */
    var selectedSettingId: String?
        get() = expandedSettingId
        set(value) {
            expandedSettingId = value
        }

    /** The colours of the chat the list belongs to (chat details), or null. */
    private var chatInfo: ChatInfo? = null

    /** The accent colour of the chat's theme, or 0 for the app's. */
    private var accentColor: Int = 0

    /** A participant row of a group chat's details. */
    class ParticipantHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.k4_participant_avatar)
        val nameView: TextView = view.findViewById(R.id.k4_participant_name)
        val meLabel: TextView = view.findViewById(R.id.k4_participant_me)
        val adminLabel: TextView = view.findViewById(R.id.k4_participant_admin)
        val phoneLabel: TextView = view.findViewById(R.id.k4_participant_phone)
        val divider: View = view.findViewById(R.id.divider)
    }

    /** A row whose view a [SettingProvider] builds, shown inside [container]. */
    class CustomHolder(val container: android.widget.FrameLayout) : RecyclerView.ViewHolder(container)

    /** The providers of the custom rows, one per provider class. */
    private val providers = HashMap<Class<*>, SettingProvider>()

    /** A plain setting row. */
    class SettingHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
        val defaultTitleColors: ColorStateList = title.textColors
        val summary: TextView = view.findViewById(R.id.tv_subtitle)
        val switch: SwitchCompat = view.findViewById(R.id.k4_setting_switch)
    }

    /** Replaces the settings shown; call [refresh] to show them. */
    fun setItems(settings: List<BaseSetting>) {
        items = ArrayList(settings)
    }

    /** Shows the settings again. */
    fun refresh() = notifyDataSetChanged()

    /** Shows the setting at [index] again. */
    fun refreshItem(index: Int) {
        if (index in items.indices) {
            notifyItemChanged(index)
        }
    }

    /** Same as [refreshItem]. */
    fun notifyChanged(index: Int) = refreshItem(index)

    /** The setting that was at [index] was removed from [items]. */
    fun notifyRemoved(index: Int) = notifyItemRemoved(index)

    /** A setting was inserted at [index] of [items]. */
    fun notifyInserted(index: Int) = notifyItemInserted(index)

    /** The setting with the tag (id) [tag], or null. */
    fun findItem(tag: String?): BaseSetting? = items.firstOrNull { it.tag == tag }

    /** Same as [findItem]. */
    fun findSetting(settingId: String?): BaseSetting? = findItem(settingId)

    /** The position of the setting with the id [settingId], or -1. */
    fun indexOf(settingId: String?): Int = items.indexOfFirst { it.tag == settingId }

    /** Uses the colours of [info] (a chat's theme) for the rows. */
    fun setChatInfo(info: ChatInfo?) {
        chatInfo = info
        accentColor = if (info != null && info.isCustomTheme) info.primaryColor else 0
        notifyDataSetChanged()
    }

    /** Uses the colours of the chat theme [theme] for the rows. */
    fun applyTheme(theme: ChatTheme?) {
        setChatInfo(if (theme == null) null else ChatInfo(theme))
    }

    /** Keeps the expanded setting in [outState]. */
    fun saveState(outState: Bundle) {
        outState.putString(KEY_SELECTED_SETTING, expandedSettingId)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val setting = items[position]
        return when {
            setting is ViewHolderBinder -> TYPE_PARTICIPANT
            setting is CustomLayoutRequest && setting.providerClass != null -> TYPE_CUSTOM
            else -> TYPE_SETTING
        }
    }

    /** The provider of the rows of [providerClass] (made with [owner] the first time). */
    private fun providerOf(providerClass: Class<*>): SettingProvider =
        providers.getOrPut(providerClass) {
            providerClass.getConstructor(Fragment::class.java).newInstance(owner) as SettingProvider
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_CUSTOM) {
            val container = android.widget.FrameLayout(parent.context)
            container.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return CustomHolder(container)
        }
        return if (viewType == TYPE_PARTICIPANT) {
            ParticipantHolder(inflater.inflate(R.layout.k4_setting_participant_row, parent, false))
        } else {
            SettingHolder(inflater.inflate(R.layout.k4_setting_row, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val setting = items[position]
        setting.setView(null)
        if (setting is ViewHolderBinder) {
            setting.onBindViewHolder(holder)
        } else if (holder is CustomHolder && setting is CustomLayoutRequest) {
            // the provider builds the row's view anew for the setting as it is now
            val view = providerOf(setting.providerClass!!).createView(holder.container, setting)
            holder.container.removeAllViews()
            holder.container.addView(view)
        } else if (holder is SettingHolder) {
            bindSetting(holder, setting)
        }
        holder.itemView.isEnabled = setting.isEnabled()
        holder.itemView.setOnClickListener { onRowClicked(holder.bindingAdapterPosition) }
    }

    private fun bindSetting(holder: SettingHolder, setting: BaseSetting) {
        val title = (setting.actionCallback ?: setting.behavior as? DialogManager.OverlayTileProvider)?.getActionTitle(owner, setting) ?: titleOf(setting)
        holder.title.text = title
        val callbackColor = setting.actionCallback?.getTextColor() ?: 0
        when {
            callbackColor != 0 -> holder.title.setTextColor(callbackColor)
            accentColor != 0 && setting.actionCallback != null -> holder.title.setTextColor(accentColor)
            else -> holder.title.setTextColor(holder.defaultTitleColors)
        }
        val summary = summaryOf(setting)
        holder.summary.text = summary
        holder.summary.visibility = if (summary.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (setting is BooleanSetting) {
            holder.switch.visibility = View.VISIBLE
            holder.switch.isChecked = isChecked(setting)
            holder.switch.isEnabled = setting.isEnabled()
            if (accentColor != 0) {
                holder.switch.thumbTintList = ColorStateList.valueOf(accentColor)
            }
        } else {
            holder.switch.visibility = View.GONE
        }
    }

    private fun titleOf(setting: BaseSetting): String =
        setting.customTitle ?: try {
            setting.getTitle()
        } catch (e: RuntimeException) {
            setting.tag
        }

    private fun summaryOf(setting: BaseSetting): CharSequence? =
        setting.customSummary ?: try {
            setting.getBehavior().getSummaryText(setting)
        } catch (e: RuntimeException) {
            null
        }

    private fun onRowClicked(position: Int) {
        if (position !in items.indices) {
            return
        }
        val setting = items[position]
        if (!setting.isEnabled()) {
            return
        }
        expandedSettingId = setting.tag
        val builder = setting.behavior as? CustomLayoutRequest.CustomLayoutBuilder
        if (setting is CustomLayoutRequest && setting.actionCallback == null && builder != null) {
            if (builder.isEnabled() && builder.isActionAvailable()) {
                builder.onAction()
            }
            return
        }
        val action = setting.actionCallback ?: setting.getBehavior() as? DialogManager.OverlayTileProvider
        val fragment = owner as? WmcBaseFragment
        if (action != null && fragment != null) {
            if (action.isEnabled()) {
                action.submitRequest(fragment)
            }
            return
        }
        if (setting is ListSetting<*> && fragment != null) {
            showChoices(fragment, setting)
            return
        }
        // A code row asks for its input; the settings screen dials the code (onDialogResult)
        if (setting is NumberInputSetting && fragment != null) {
            setting.showInputDialog(fragment, null)
            return
        }
        if (setting is BooleanSetting) {
            val checked = !isChecked(setting)
            val handler = setting.getBehavior() as? ListItemOption.OptionHandler
            if (setting is ListItemOption && handler != null && fragment != null) {
                handler.handleSwitch(fragment, this, setting, checked)
                return
            }
            setting.value = checked
            setting.active = checked
            setting.getBehavior().onCheckedChanged(checked)
            // the rows whose enabled criterion follows this setting are shown again too
            notifyDataSetChanged()
        }
    }

    /**
     * Offers the choices of [setting] in a list dialog (its id the setting's tag); the one picked
     * comes back to [fragment] with its index under "com.ixvano.android.msg.INDEX".
     */
    private fun showChoices(fragment: WmcBaseFragment, setting: ListSetting<*>) {
        val source = setting.getBehavior() as? ListSetting.DataSource<*>
        val dialog = DialogConfig.Builder(setting.tag, titleOf(setting), null)
        setting.values.forEachIndexed { index, value ->
            val choice = ChoiceBuilder(setting.tag + "." + index)
            choice.label = (if (value != null && source != null) source.getLabel(value) else value.toString()).toString()
            choice.data = DialogBundle(Bundle()).apply { put("com.ixvano.android.msg.INDEX", index) }
            dialog.addChoice(choice)
        }
        WmcDialogHelper.show(fragment, dialog.build())
    }

    /** The stored state as the behaviour reads it; the value shown otherwise. */
    private fun isChecked(setting: BooleanSetting): Boolean {
        val handler = setting.getBehavior() as? ListItemOption.OptionHandler
        return handler?.isChecked() ?: (setting.getBehavior() as? BooleanSetting.DataSource)?.getValue() as? Boolean
            ?: setting.value ?: setting.active
    }

    companion object {
        const val KEY_SELECTED_SETTING = "BUNDLE_KEY_CURRENT_SELECTED_SETTING"
        private const val TYPE_SETTING = 0
        private const val TYPE_PARTICIPANT = 1
        private const val TYPE_CUSTOM = 2
    }
}
