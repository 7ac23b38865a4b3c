/*
 * Mutable parameter holder for a resource processor. It carries the resources, the chosen resize
 * size and whether to force it, an optional send-result callback, a required listener and extra
 * info, each read through a plain getter.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class ProcessorParams {

    /**
     * The non-null fields have no constructor to set them, so callers must assign them before the
     * getters are used.
     */
    @NonNull
    public List<UnprocessedResource> mUnprocessedResources;
    @NonNull
    public ImageResizer.ResizeSize mSelectedSize;
    public boolean mForceSelectedSize;
    @Nullable
    public SendResultCallback mSendResultCallback;
    @NonNull
    public ProcessorListener mProcessorListener;
    public String mExtraInfo;

    public List<UnprocessedResource> getUnprocessedResources() { return mUnprocessedResources; }
    public ImageResizer.ResizeSize getSelectedSize() { return mSelectedSize; }
    public boolean getForceSelectedSize() { return mForceSelectedSize; }
    public SendResultCallback getSendResultCallback() { return mSendResultCallback; }
    public ProcessorListener getProcessorListener() { return mProcessorListener; }
    public String getExtraInfo() { return mExtraInfo; }

    @Override
    public final String toString() {
        // Lists every field, so the output includes each list's, listener's and callback's own
        // toString.
        return "ProcessorParams{"
                       + "mUnprocessedResources=" + mUnprocessedResources
                       + ", mSelectedSize=" + mSelectedSize
                       + ", mForceSelectedSize=" + mForceSelectedSize
                       + ", mSendResultCallback=" + mSendResultCallback
                       + ", mProcessorListener=" + mProcessorListener
                       + ", mExtraInfo=" + mExtraInfo
                       + '}';
    }
}
