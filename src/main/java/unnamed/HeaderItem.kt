package unnamed

/**
 * A section header of a settings list (the chat details screens add one between groups of
 * settings); [sectionId] tells the sections apart.
 */
class HeaderItem : CriteriaSetting {

    constructor(type: SettingType, sectionId: String) : super(type, sectionId)

    constructor(proxy: BaseSetting) : super(proxy)

    override fun duplicate(): BaseSetting = HeaderItem(this)
}
