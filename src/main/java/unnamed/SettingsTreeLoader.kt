/*
 * Walks the XML pull events once, keeping a stack of child lists. Each group start adds the group
 * to the list on top and pushes the group's empty children list, each group end pops it, and each
 * setting is added to the list on top. The private helpers turn one tag's attributes into an item,
 * using empty strings or fallbacks for missing attributes. Any parse error yields an empty tree.
 */
package unnamed

import android.content.res.XmlResourceParser
import com.dortatra.wcl.COMLibApp
import org.xmlpull.v1.XmlPullParser

/**
 * Reads the app's settings tree, declared in the XML resource "app_settings": nested
 * `<group>` elements (screens and titled groups, with children) and `<setting>` elements, each
 * with the attributes `type` (a [SettingType] name), `id`, `networkId`, `title`, `subtitle`,
 * `icon`, `rightIcon`, `default`, `selected` and `enabled`; settings of type STATUS_CHECK may add
 * `value` (a [ScanOption] name), and web links `url`, `linkTitle` and `openType` (a
 * [WebLinkOpenType] name). Without the resource the tree is empty.
 */
object SettingsTreeLoader {

    private const val TAG = "SettingsTreeLoader"

    @JvmStatic
    fun load(): ArrayList<SettingsListItem> {
        val context = COMLibApp.getContext() ?: return ArrayList()
        val resId = context.resources.getIdentifier("app_settings", "xml", context.packageName)
        // getIdentifier returns 0 when no XML resource of that name exists in the package.
        if (resId == 0) {
            AppLog.warn(TAG, "load", "No app_settings declaration")
            return ArrayList()
        }
        val parser = context.resources.getXml(resId)
        return try {
            val root = ArrayList<SettingsListItem>()
            // The root list sits at the bottom of the stack. The size > 1 check keeps it from
            // being popped, so a stray closing group tag cannot remove it.
            val stack = ArrayList<ArrayList<SettingsListItem>>()
            stack.add(root)
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        "group" -> {
                            val children = ArrayList<SettingsListItem>()
                            // The group is added before its children are parsed. Its children list
                            // is filled afterwards through the same reference pushed below.
                            stack.last().add(GroupSettingsListItem(type(parser, SettingType.GROUP), attr(parser, "id"),
                                attr(parser, "networkId"), attr(parser, "title"), attr(parser, "subtitle"),
                                attr(parser, "icon"), attr(parser, "rightIcon"), attr(parser, "default"),
                                flag(parser, "selected", true), flag(parser, "enabled", true), children))
                            stack.add(children)
                        }
                        "setting" -> stack.last().add(item(parser))
                    }
                } else if (event == XmlPullParser.END_TAG && parser.name == "group" && stack.size > 1) {
                    stack.removeAt(stack.size - 1)
                }
                event = parser.next()
            }
            root
        } catch (e: Exception) {
            // Any parse failure discards the partly built tree rather than returning it.
            AppLog.error(TAG, "load", "Invalid app_settings declaration! error=$e")
            ArrayList()
        } finally {
            // Runs on both the success and the error path, so the parser is always closed.
            parser.close()
        }
    }

    private fun item(parser: XmlResourceParser): SettingsListItem {
        val type = type(parser, SettingType.BUTTON)
        val id = attr(parser, "id")
        val networkId = attr(parser, "networkId")
        val title = attr(parser, "title")
        val subtitle = attr(parser, "subtitle")
        val icon = attr(parser, "icon")
        val rightIcon = attr(parser, "rightIcon")
        val defaultOption = attr(parser, "default")
        val selected = flag(parser, "selected", true)
        val enabled = flag(parser, "enabled", true)
        // For example, type="CUSTOM" with openType="popup" builds a web link item; "popup" matches
        // no WebLinkOpenType name, so it opens as WEB_VIEW.
        return when (type) {
            SettingType.STATUS_CHECK -> EnumSettingsListItem(type, id, networkId, title, subtitle, icon, rightIcon,
                defaultOption, selected, enabled, parser.getAttributeValue(null, "value"), null)
            SettingType.CUSTOM -> WebLinkSettingsListItem(type, id, networkId, title, subtitle, icon, rightIcon,
                defaultOption, selected, enabled, parser.getAttributeValue(null, "url"),
                parser.getAttributeValue(null, "linkTitle"),
                WebLinkOpenType.values().firstOrNull { it.name == parser.getAttributeValue(null, "openType") }
                    ?: WebLinkOpenType.WEB_VIEW)
            // The CustomLayoutListItem constructor takes no type argument, so the parsed type is
            // not passed here.
            SettingType.CUSTOM_LAYOUT -> CustomLayoutListItem(id, networkId, title, subtitle, icon, rightIcon,
                defaultOption, selected, enabled, null, null)
            else -> SettingsListItem(type, id, networkId, title, subtitle, icon, rightIcon, defaultOption, selected, enabled)
        }
    }

    /**
     * Matching is exact and case-sensitive. For example, type="status_check" on a setting falls
     * back to BUTTON.
     */
    private fun type(parser: XmlResourceParser, fallback: SettingType): SettingType {
        val name = parser.getAttributeValue(null, "type") ?: return fallback
        return SettingType.values().firstOrNull { it.name == name } ?: fallback
    }

    /**
     * A missing attribute becomes "", so callers cannot tell it apart from an empty value.
     */
    private fun attr(parser: XmlResourceParser, name: String): String = parser.getAttributeValue(null, name) ?: ""

    /**
     * The fallback applies only when the attribute is absent. Any present value other than "true"
     * in any case, such as "yes", gives false.
     */
    private fun flag(parser: XmlResourceParser, name: String, fallback: Boolean): Boolean =
        parser.getAttributeValue(null, name)?.toBoolean() ?: fallback
}
