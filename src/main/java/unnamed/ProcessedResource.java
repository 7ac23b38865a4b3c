/*
 * Holds a file store path with its mime type reference, plus extra info that starts null and can
 * be set later; toString describes the path and looks up the file size on every call.
 */
package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

public final class ProcessedResource {
    public final FileStorePath fileStorePath;
    public final FileReference mimeType;
    public String mExtraInfo;

    public ProcessedResource(FileStorePath fileStorePath, FileReference mMimeType) {
        this.fileStorePath = fileStorePath;
        mimeType = mMimeType;
        mExtraInfo = null;
    }

    @Override
    public String toString() {
        return "ProcessedResource{" +
                ",mFileStorePath=" + IntentDescriber.describe(fileStorePath)+
                ",fileSize=" + FilePathUtils.getFileSize(fileStorePath)+
                ",mMimeType=" + mimeType +
                ",mExtraInfo=" + mExtraInfo  +
                '}';
    }
}
