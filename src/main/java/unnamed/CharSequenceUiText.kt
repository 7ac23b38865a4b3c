/*
 * Wraps a fixed CharSequence as UiText that ignores the Context and can be passed through a
 * Parcel.
 */
package unnamed

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

@ParcelableModel
class CharSequenceUiText(
    val textContent: CharSequence,
) : UiText {

    override fun getText(context: Context): CharSequence = textContent

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CharSequenceUiText) return false

        // Equality and hashCode both rest only on textContent's own equals and hashCode.
        if (textContent != other.textContent) return false

        return true
    }

    override fun hashCode(): Int = textContent.hashCode()

    override fun toString(): String =
        "CharSequenceUiText(textContent=$textContent)"

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // TextUtils writes the sequence together with its parcelable spans; createFromParcel must
        // read it back with CHAR_SEQUENCE_CREATOR to stay symmetric.
        TextUtils.writeToParcel(textContent, parcel, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CharSequenceUiText> =
            TextCreator()
    }

    class TextCreator : Parcelable.Creator<CharSequenceUiText> {

        override fun createFromParcel(
            parcel: Parcel,
        ): CharSequenceUiText = CharSequenceUiText(
            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<CharSequenceUiText?> =
            arrayOfNulls(size)
    }
}
