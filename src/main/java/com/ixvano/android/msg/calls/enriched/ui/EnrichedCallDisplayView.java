package com.ixvano.android.msg.calls.enriched.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.ixvano.android.msg.R;
import com.dortatra.wcl.URI;

import unnamed.CallStateHolder;
import unnamed.CallStateProvider;
import unnamed.CallsOngoingState;
import unnamed.CallRequest;
import unnamed.CallStartUiHelper;
import unnamed.CallHelper;
import unnamed.CallPeerState;
import unnamed.DeviceCapabilities;
import unnamed.ImageSize;
import unnamed.Logger2;

/**
 *  Scroll view showing the enriched data of a call
 *
 */
public class EnrichedCallDisplayView extends ScrollView {

    private static final String LOG_TAG = "EnrichedCallDisplayView";

    /**
     * The text view showing if callee is recognized as urgent
     */
    public TextView urgentView;

    /**
     * The text view showing the line used
     */
    public TextView lineUsedView;

    /**
     * The text view showing the call composer
     */
    public TextView callComposerView;

    /**
     * The text view showing the location info
     */
    public TextView locationInfoView;

    /**
     * The image view showing the caller picture
     */
    public ImageView callerPictureView;

    @UiThread
    public final void updateEnrichedCall(@Nullable final CallRequest callRequest, final boolean isEnrichmentEnabled) {
        // Disabled enrichment and a missing call both hide the whole view and leave the tag
        // unchanged.
        if (!isEnrichmentEnabled) {
            setVisibility(GONE);
            return;
        }

        if (callRequest == null) {
            setVisibility(GONE);
            return;
        }

        // The tag holds the URI of the call last shown; when a different call arrives, every child
        // view is reset so nothing from the previous peer remains visible. A null tag means the
        // view has never been filled, so no reset is needed.
        if (getTag() != null && !callRequest.getUri().equals(getTag())) {
            Logger2.info(LOG_TAG, "updateEnrichedCall",
                    "Different URI for this view. Resetting ui...");
            lineUsedView.setText("");
            lineUsedView.setVisibility(INVISIBLE);

            urgentView.setSelected(false);
            urgentView.setAlpha(1.0f);
            urgentView.setOnClickListener(null);
            urgentView.setVisibility(INVISIBLE);

            // Reset all Views
            callerPictureView.setAlpha(1.0f);
            callerPictureView.setImageBitmap(null);
            callerPictureView.setVisibility(GONE);

            callComposerView.setVisibility(GONE);
            locationInfoView.setVisibility(GONE);
            locationInfoView.setOnClickListener(null);
        }

        // Recorded before filling the views so the next update can tell whether the call changed.
        setTag(callRequest.getUri());
        setupEnrichedCallData(callRequest);
    }

    /**
     * Setup the necessary information using the enriched data
     * @param callRequest the call, not null
     */
    private void setupEnrichedCallData(final @NonNull CallRequest callRequest) {
        // Undoes the GONE set by updateEnrichedCall for a disabled or missing call.
        setVisibility(View.VISIBLE);

        // Load contact photo image
        loadEnrichedCallContactPhoto(callRequest);

        TextView callingLinTextView = lineUsedView;
        String text = CallStartUiHelper.findHandler(callRequest).getText(callRequest);
        // An empty or null line text hides the label but keeps its space in the layout.
        if (TextUtils.isEmpty(text)) {
            callingLinTextView.setVisibility(View.INVISIBLE);
        } else {
            int color = CallStartUiHelper.findHandler(callRequest).getColor(callRequest);
            // A color of zero leaves the current background tint in place.
            if (color != 0) {
                DrawableCompat.setTint(callingLinTextView.getBackground(), color);
            }
            callingLinTextView.setText(text);
            callingLinTextView.setVisibility(View.VISIBLE);
        }

        DeviceCapabilities.refresh();
        // The urgent, composer and location views always end up hidden here, whatever was set by
        // the reset above.
        urgentView.setVisibility(View.INVISIBLE);
        callComposerView.setVisibility(View.GONE);
        locationInfoView.setVisibility(View.GONE);
    }

    /**
     * Loads the contact photo of the call into the caller picture view.
     */
    public final void loadEnrichedCallContactPhoto(@NonNull final CallRequest callRequest) {
        Logger2.info(LOG_TAG, "loadEnrichedCallContactPhoto",
                "Load enriched call contact photo. call: " + callRequest);
        if (callerPictureView.getDrawable() == null) {
            callerPictureView.setImageBitmap(null);
        }

        // The picture is forced to a square of the dimension resource, and the same size is passed
        // to the loader so the image is sized to match the view.
        int photoSize = getResources().getDimensionPixelSize(R.dimen.calls_photo_size);
        ViewGroup.LayoutParams layoutParams = callerPictureView.getLayoutParams();
        // Set the size from resources
        layoutParams.height = photoSize;
        layoutParams.width = photoSize;
        callerPictureView.setLayoutParams(layoutParams);
        callerPictureView.setVisibility(View.VISIBLE);
        ImageSize imageSize = new ImageSize(photoSize, photoSize);

        CallStartUiHelper.findHandler(callRequest).loadPhoto(callRequest, callerPictureView, imageSize);
    }

    /**
     * Get the enriched call data of the current call
     * @return The {@link CallPeerState} of the current call or null if there is no current call
     */
    @Nullable
    public CallPeerState getEnrichedCallData() {
        // Returns null when no call is ongoing; otherwise looks up the peer state by the URI taken
        // from the current call.
        CallRequest call = CallsOngoingState.getCurrentCall();
        if (call == null) {
            return null;
        }
        URI uri = CallHelper.extractUri(call);
        return ((CallStateHolder) CallStateProvider.getInstance()).getPeerState(uri);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // These views must exist in the inflated layout, since the update methods use them without
        // null checks.
        urgentView = findViewById(R.id.tv_urgent);
        lineUsedView = findViewById(R.id.tv_line_used);
        callComposerView = findViewById(R.id.tv_call_composer);
        locationInfoView = findViewById(R.id.tv_location_info);

        callerPictureView = findViewById(R.id.iv_caller_picture);
    }

    public void setIsUrgentViewEnabled(boolean urgentViewEnabled) {
    }

    /**
     * Sets the parent fragment. Does nothing.
     */
    @UiThread
    public void setParentFragment(Fragment fragment) {
    }

    /**
     * Sets the state of the location button.
     */
    @UiThread
    public void setLocationButtonEnabled(boolean enabled) {
        // Enabled and clickable are set together so a disabled location view neither looks active
        // nor takes taps.
        locationInfoView.setEnabled(enabled);
        locationInfoView.setClickable(enabled);
    }

    /**
     * Disables the urgent and location buttons.
     */
    @UiThread
    public void setUiComponentsDisabled(@NonNull CallRequest callRequest) {
        // Disable click listeners for buttons
        urgentView.setOnClickListener(null);
        locationInfoView.setOnClickListener(null);
        urgentView.setEnabled(false);
        locationInfoView.setEnabled(false);

        // Also load the photo
        loadEnrichedCallContactPhoto(callRequest);
    }

    public EnrichedCallDisplayView(Context context) {
        super(context);
    }

    public EnrichedCallDisplayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EnrichedCallDisplayView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }
}
