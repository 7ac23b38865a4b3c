/*
 * Carries a new-version upgrade response as four values, each tied to its JSON key by
 * @JsonFieldName, so the property isMandatory reads the key mandatory and defaults to false when
 * it is not given.
 */
package unnamed

data class AppUpgradeNewVersionResponse(
    @JsonFieldName("latestVersion")
    val latestVersion: String,
    @JsonFieldName("upgradeUrl")
    val upgradeUrl: String,
    @JsonFieldName("whatsNew")
    val whatsNew: String,
    @JsonFieldName("mandatory")
    val isMandatory: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppUpgradeNewVersionResponse) return false

        if (latestVersion != other.latestVersion) return false
        if (upgradeUrl != other.upgradeUrl) return false
        if (whatsNew != other.whatsNew) return false
        if (isMandatory != other.isMandatory) return false

        return true
    }

    /**
     * Folds the four fields with the factor 31 in declaration order, the same fields equals
     * compares, so equal responses hash alike.
     */
    override fun hashCode(): Int {
        var result = latestVersion.hashCode()
        result = 31 * result + upgradeUrl.hashCode()
        result = 31 * result + whatsNew.hashCode()
        result = 31 * result + isMandatory.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppUpgradeNewVersionResponse(latestVersion=$latestVersion, upgradeUrl=$upgradeUrl, whatsNew=$whatsNew, mandatory=$isMandatory)"
    }
}
