package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * What a chatbot asks to verify with the user's citizen card: the SDK [method] to call (1 to 4,
 * see [CitizenVerificationManager]), how the result is reported ([urlParamsType]: 2 in a web page
 * the user opens, otherwise over HTTP), the [reportUrl] and the [ticket] of the request.
 */
class CitizenVerificationParams(
    @JvmField val method: Int,
    @JvmField val urlParamsType: Int,
    @JvmField val reportUrl: String?,
    @JvmField val ticket: String?,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(method)
        dest.writeInt(urlParamsType)
        dest.writeString(reportUrl)
        dest.writeString(ticket)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "CitizenVerificationParams{method=$method, urlParamsType=$urlParamsType}"

    companion object CREATOR : Parcelable.Creator<CitizenVerificationParams> {
        override fun createFromParcel(source: Parcel): CitizenVerificationParams =
            CitizenVerificationParams(source.readInt(), source.readInt(), source.readString(), source.readString())

        override fun newArray(size: Int): Array<CitizenVerificationParams?> = arrayOfNulls(size)
    }
}
