// Stand-in for the COMLib SDK (not served by any registry): the view that shows call video.
package com.dortatra.wcl.sdk.media;

import android.content.Context;
import android.view.SurfaceView;

/**
 * A plain surface view that a capture or render device draws into. It remembers which device
 * surface (a device's surface IO) is attached to it.
 */
public class MediaSurfaceView extends SurfaceView {
    private Object surfaceIO;
    private int maxRatioDeviation;

    public MediaSurfaceView(Context context) {
        super(context);
    }

    /** Attaches a device's surface IO, in place of any earlier one. */
    public synchronized void setSurfaceIO(Object surfaceIO) {
        this.surfaceIO = surfaceIO;
    }

    /** Detaches the surface IO if it is the attached one. */
    public synchronized void removeSurfaceIO(Object surfaceIO) {
        if (this.surfaceIO == surfaceIO) {
            this.surfaceIO = null;
        }
    }

    /** How far the video's aspect ratio may stray from the view's before it is letterboxed. */
    public void setMaxRatioDeviation(int maxRatioDeviation) {
        this.maxRatioDeviation = maxRatioDeviation;
    }
}
