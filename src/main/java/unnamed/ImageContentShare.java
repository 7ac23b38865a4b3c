/*
 * Adapts one FileTransferInfo to the ContentShare contract as an image share, taking the transfer
 * id, peer and direction straight from it. Equality and hashing rest only on the transfer id, so
 * two wrappers of different info objects with the same id are treated as the same share.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

/**
 * Represents one image content currently shared.
 */
public final class ImageContentShare extends ContentShare<FileTransferInfo> {

    public final FileTransferInfo fileTransferInfo;

    public ImageContentShare(FileTransferInfo fileTransferInfo) {
        this.fileTransferInfo = fileTransferInfo;
    }

    @Override
    public final int getTransferId() {
        return fileTransferInfo.getId();
    }

    @Override
    public final URI getPeer() {
        return fileTransferInfo.getPeer();
    }

    @Override
    public final ContentShare.ContentShareType getType() {
        return ContentShare.ContentShareType.IMAGE_SHARE;
    }

    @Override
    public final boolean isIncoming() {
        return fileTransferInfo.isIncoming();
    }

    /**
     * Equal only for the exact same class with both infos null, or both present with the same id;
     * no other field of the info is compared.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        FileTransferInfo other = ((ImageContentShare) object).fileTransferInfo;
        if (fileTransferInfo == null) {
            if (other != null) {
                return false;
            }
        } else if (other == null || fileTransferInfo.getId() != other.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash matches equals: an info with id 5 gives 36, and a null info gives 31.
        return 31 + (fileTransferInfo == null ? 0 : fileTransferInfo.getId());
    }

    @Override
    public final String toString() {
        return "ImageShare [mFileTransferInfo=" + IntentDescriber.describe(fileTransferInfo) + "]";
    }
}
