package unnamed

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

/**
 * The label that goes with a value (such as "Mobile" with a phone number), as a fixed UI text.
 */
class ValueMetadata(val text: CharSequence) : UiText {

    override fun getText(context: Context): CharSequence = text

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ValueMetadata && text.toString() == other.text.toString()
    }

    override fun hashCode(): Int = text.toString().hashCode()

    override fun toString(): String = "ValueMetadata(text=$text)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text.toString())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValueMetadata> = object : Parcelable.Creator<ValueMetadata> {
            override fun createFromParcel(parcel: Parcel): ValueMetadata = ValueMetadata(parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<ValueMetadata?> = arrayOfNulls(size)
        }
    }
}

/** This text as a fixed UI text (a [ValueMetadata] label). */
fun CharSequence.toUiText(): ValueMetadata = ValueMetadata(this)
