package unnamed

import android.view.View
import java.util.ArrayList
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object SettingsFactory {

    @JvmField
    val resumeToken: NamedSymbol = NamedSymbol("RESUME_TOKEN")

    @JvmStatic
    fun verifyModule(module: FeatureModule) {
        // No-op: assertions are disabled in this build.
    }

    @JvmStatic
    fun parseArgumentList(argumentValue: String): List<String> {
        // An empty string gives an empty list, not a list holding one empty string. For example,
        // "a|b" gives [a, b].
        return if (argumentValue.isEmpty()) emptyList() else argumentValue.split("|")
    }

    /**
     * The branch is chosen by the enum's ordinal, so reordering that enum changes which setting
     * class is built.
     */
    fun createSetting(rm: SettingsListItem): BaseSetting = when (rm.type.ordinal) {
        0 -> CollectionSetting(rm).apply { viewId = View.generateViewId() }
        1 -> PlainSetting(rm)
        2 -> ListItemOption(rm).apply { value = null; value = rm.getBooleanValue() }
        3 -> ListSettingItem<Any?>(rm).apply {
            value = null; selectedIndex = 0; options = ArrayList<Any?>()
            value = rm.getIntValue()
        }
        // -1 marks both range ends as unset.
        4 -> TargetSettingItem(rm).apply { rangeStart = -1; rangeEnd = -1 }
        5 -> SscodeSettingItem(rm)
        6 -> NumericSetting(rm).apply { value = 0; secondaryValue = 0 }
        7 -> DialogManager(rm)
        8 -> ScanSettingItem(rm).apply {
            selectedIndex = 0; data = null
            val item = rm as EnumSettingsListItem
            // The scan index comes from looking up the item's value name in ScanOption.
            selectedIndex = EnumUtils.indexOf(ScanOption::class.java, item.valueName)
            data = item.extra
        }
        9 -> WebLinkSetting(rm).apply {
            title = null; url = null; openMode = "webView"
            val item = rm as WebLinkSettingsListItem
            url = item.url; title = item.title
            // Ordinals 0, 1 and 2 map to webView, external and customTab. Any other ordinal keeps
            // the default, "webView".
            when (item.openType.ordinal) { 0 -> openMode = "webView"; 1 -> openMode = "external"; 2 -> openMode = "customTab" }
            clickAction = WebLinkClickAction(this)
        }
        10 -> CustomLayoutRequest(rm)
        11 -> ChatParticipantItem(rm)
        else -> throw NoWhenBranchMatchedException()
    }

    @Suppress("UNCHECKED_CAST")
    fun convertSettingList(list: ArrayList<*>): ArrayList<BaseSetting> {
        val result = ArrayList<BaseSetting>()
        for (item in list as ArrayList<SettingsListItem>) {
            if (item is GroupSettingsListItem) {
                // A group item must produce a SettingGroup, or this cast throws. Its children are
                // converted recursively.
                val setting = createSetting(item) as SettingGroup
                setting.settings = convertSettingList(item.children)
                result.add(setting)
            } else {
                result.add(createSetting(item))
            }
        }
        return result
    }

    fun buildGroupSettings(): ArrayList<BaseSetting> {
        val list = BitUtils.loadSettingItems()
        return convertSettingList(list)
    }
}
