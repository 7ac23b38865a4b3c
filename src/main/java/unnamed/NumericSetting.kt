package unnamed

/**
 * A setting holding a pair of numbers: a [value] and a [secondaryValue] (both 0 until set).
 */
class NumericSetting : HeaderSetting {

    @JvmField
    var value: Int = 0

    @JvmField
    var secondaryValue: Int = 0

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy) {
        if (proxy is NumericSetting) {
            value = proxy.value
            secondaryValue = proxy.secondaryValue
        }
    }

    override fun duplicate(): BaseSetting = NumericSetting(this)
}
