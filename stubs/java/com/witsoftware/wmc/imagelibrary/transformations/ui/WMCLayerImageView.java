// Stand-in for the maker's image library (not served by any registry): the transformable image view used for picture layers.
package com.witsoftware.wmc.imagelibrary.transformations.ui;

import android.content.Context;
import android.util.AttributeSet;

public class WMCLayerImageView extends WMCImageView<WMCImageView.Listener> {

    public WMCLayerImageView(Context context) {
        super(context);
    }

    public WMCLayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WMCLayerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
