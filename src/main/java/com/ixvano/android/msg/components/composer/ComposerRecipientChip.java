package com.ixvano.android.msg.components.composer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.R;
import com.dortatra.wcl.URI;

/**
 * A recipient chip of the message composer's "to" field: it shows the number the user entered (or
 * picked), whether it is a valid recipient, whether the peer is reachable over RCS, and a progress
 * indicator while the peer's capabilities are being resolved. Invalid chips keep the number as
 * typed and have no peer.
 */
public class ComposerRecipientChip extends LinearLayout {

    /** Whether the number is a valid recipient (then {@link #peer} is set). */
    public boolean valid;

    /** The number as the user typed it. */
    public String number;

    /** The number in international format; the typed number for invalid chips. */
    public String internationalNumber;

    /** The recipient's URI; null for invalid chips. */
    public URI peer;

    /** Whether the peer is reachable over RCS. */
    public boolean rcs;

    /** Whether the peer's capabilities are still being resolved. */
    public boolean loading;

    @Nullable
    private TextView textView;
    @Nullable
    private ImageView rcsView;
    @Nullable
    private ProgressBar progressView;

    public ComposerRecipientChip(@NonNull Context context) {
        super(context);
    }

    public ComposerRecipientChip(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ComposerRecipientChip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.composer_chip_text);
        rcsView = findViewById(R.id.composer_chip_rcs);
        progressView = findViewById(R.id.pb_status_loading);
        refresh();
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
        refresh();
    }

    /** Sets the typed number of an invalid chip; it is shown as typed. */
    public void setNumber(@Nullable String number) {
        setNumber(number, number, null);
    }

    /** Sets the typed number, its international form (the one shown) and the recipient's URI. */
    public void setNumber(@Nullable String number, @Nullable String internationalNumber, @Nullable URI peer) {
        this.number = number;
        this.internationalNumber = internationalNumber;
        this.peer = peer;
        refresh();
    }

    public String getNumber() {
        return number;
    }

    public String getInternationalNumber() {
        return internationalNumber;
    }

    /** Same as {@link #getPeer()}. */
    public URI getUri() {
        return peer;
    }

    public URI getPeer() {
        return peer;
    }

    public boolean isRcs() {
        return rcs;
    }

    public void setRCS(boolean rcs) {
        this.rcs = rcs;
        refresh();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        refresh();
    }

    private void refresh() {
        if (textView != null) {
            String shown = !TextUtils.isEmpty(internationalNumber) ? internationalNumber : number;
            textView.setText(shown);
            // Invalid numbers are struck through so the user sees they will not be sent to.
            int flags = textView.getPaintFlags();
            textView.setPaintFlags(valid ? flags & ~android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                    : flags | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (rcsView != null) {
            rcsView.setVisibility(valid && rcs && !loading ? View.VISIBLE : View.GONE);
        }
        if (progressView != null) {
            progressView.setVisibility(valid && loading ? View.VISIBLE : View.GONE);
        }
        setContentDescription(!TextUtils.isEmpty(internationalNumber) ? internationalNumber : number);
    }
}
