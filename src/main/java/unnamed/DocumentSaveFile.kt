/*
 * Parcelable value holding a document's original path, file name and MIME type, with equality and
 * hashing over all three. writeToParcel and the creator must agree on field order, and both use
 * originalPath, then fileName, then mimeType.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

@ParcelableData
class DocumentSaveFile(val originalPath: String, val fileName: String, val mimeType: String) :
    Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is DocumentSaveFile &&
                this.originalPath == other.originalPath &&
                this.fileName == other.fileName &&
                this.mimeType == other.mimeType
    }

    /**
     * Uses the same fields that equals compares, combined with multiplier 31, so equal objects
     * hash equally.
     */
    override fun hashCode(): Int =
        31 * (31 * originalPath.hashCode() + fileName.hashCode()) + mimeType.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(originalPath)
        dest.writeString(fileName)
        dest.writeString(mimeType)
    }

    override fun toString(): String {
        return "DocumentSaveFile(originalPath=$originalPath, fileName=$fileName, mimeType=$mimeType)"
    }


    class DocumentSaveFileCreator : Parcelable.Creator<DocumentSaveFile> {

        /**
         * Reads the strings back in write order; a null string in the parcel fails the !! check
         * with NullPointerException.
         */
        override fun createFromParcel(source: Parcel): DocumentSaveFile {
            return DocumentSaveFile(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DocumentSaveFile?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentSaveFile> =
            DocumentSaveFileCreator()
    }
}
