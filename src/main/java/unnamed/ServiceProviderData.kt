/*
 * Carries five optional provider strings through a Parcel. writeToParcel writes them in a fixed
 * order, and CREATOR reads them back in that order into a new instance, so both lists must change
 * together. Equality compares all five fields, while the hash uses only the two codes, so equal
 * objects still hash alike.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The values of a service provider (a mobile operator) that can travel in a dialog's data (a
 * parcel), such as the provider chosen with the phone number on the provisioning retry dialog.
 */
class ServiceProviderData() : Parcelable {

    /**
     * Each field may stay null; writeString and readString carry null across.
     */
    var countryCode: String? = null

    var countryName: String? = null

    var networkCode: String? = null

    var networkName: String? = null

    var internationalPrefix: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceProviderData) return false
        return countryCode == other.countryCode && countryName == other.countryName &&
            networkCode == other.networkCode && networkName == other.networkName &&
            internationalPrefix == other.internationalPrefix
    }

    /**
     * Example: two instances with the same codes but different names are unequal, yet they share a
     * hash (31 times the country code's hash plus the network code's hash).
     */
    override fun hashCode(): Int = 31 * (countryCode?.hashCode() ?: 0) + (networkCode?.hashCode() ?: 0)

    override fun toString(): String =
        "ServiceProviderData(countryCode=$countryCode, countryName=$countryName, networkCode=$networkCode, " +
            "networkName=$networkName, internationalPrefix=$internationalPrefix)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryCode)
        dest.writeString(countryName)
        dest.writeString(networkCode)
        dest.writeString(networkName)
        dest.writeString(internationalPrefix)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceProviderData> = object : Parcelable.Creator<ServiceProviderData> {
            override fun createFromParcel(source: Parcel): ServiceProviderData = ServiceProviderData().apply {
                countryCode = source.readString()
                countryName = source.readString()
                networkCode = source.readString()
                networkName = source.readString()
                internationalPrefix = source.readString()
            }

            override fun newArray(size: Int): Array<ServiceProviderData?> = arrayOfNulls(size)
        }
    }
}
