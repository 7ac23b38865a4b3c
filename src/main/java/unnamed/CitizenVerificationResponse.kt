package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The answer of a citizen verification step: its [resultCode] ("0" success, "ESxxx" an error),
 * the [token] it produced (or a marker of what happened) and the [errorMessage] of a failure.
 */
class CitizenVerificationResponse(
    @JvmField val resultCode: String,
    @JvmField val token: String,
    @JvmField val errorMessage: String?,
) : Parcelable {

    fun isSuccessful(): Boolean = RESULT_OK == resultCode

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(resultCode)
        dest.writeString(token)
        dest.writeString(errorMessage)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "CitizenVerificationResponse{resultCode=$resultCode, token=$token}"

    companion object CREATOR : Parcelable.Creator<CitizenVerificationResponse> {
        const val RESULT_OK = "0"

        override fun createFromParcel(source: Parcel): CitizenVerificationResponse =
            CitizenVerificationResponse(source.readString() ?: "", source.readString() ?: "", source.readString())

        override fun newArray(size: Int): Array<CitizenVerificationResponse?> = arrayOfNulls(size)
    }
}
