package com.ixvano.android.msg.qrcode.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.utils.ConfigUtils;

import unnamed.TabContent;
import unnamed.ThemeResolver;

/**
 * Tab view of the QRCode Scanner Screen.
 * Displays the Scan QRCode layout on Tab
 * @see RelativeLayout
 * @see TabContent
 */
public class ScanQRCodeTab extends RelativeLayout implements TabContent {

    /**
     * Constructor to create an instance.
     *
     * @param context {@link Context} The application context
     */
    public ScanQRCodeTab(final Context context) {
        // Delegates to the attribute constructor with no attributes.
        this(context, null);
    }

    /**
     * Constructor to create an instance.
     *
     * @param context {@link Context} The application context
     * @param attrs   {@link AttributeSet} Attributeset
     */
    public ScanQRCodeTab(final Context context, final AttributeSet attrs) {
        // Zero means no default style attribute is applied.
        this(context, attrs, 0);
    }

    /**
     * Constructor to create an instance.
     *
     * @param context  {@link Context} The application context
     * @param attrs    {@link AttributeSet} Attributeset
     * @param defStyle Default Style
     */
    public ScanQRCodeTab(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets Tab View for scan qr code tab.
     * Sets the layout weight in case of Handset.
     * Sets tab Title and icon.
     */
    @Override
    public void setTabView() {
        // On handsets the tab takes a 0.5 weight to split the row equally with the other tab. The
        // params type assumes the parent is a LinearLayout.
        if (!ConfigUtils.isTablet()) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, .5f);
            setLayoutParams(lp);
        }
        ((TextView) findViewById(R.id.tv_tab_name)).setText(R.string.scan_qr_code_screen_title);
        ((ImageView) findViewById(R.id.iv_tab_icon)).setImageResource(ThemeResolver.INSTANCE.resolveResourceId(R.attr.tabScanQRCodeIcon));
    }

    /**
     * Selection changes need no handling in this tab.
     */
    @Override
    public final void onTabSelected() {

    }

    @Override
    public final void onTabUnselected() {

    }

}
