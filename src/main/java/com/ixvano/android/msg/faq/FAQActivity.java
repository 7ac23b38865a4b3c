package com.ixvano.android.msg.faq;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixvano.android.msg.FragmentHostActivity;

/**
 * The screen of the help pages (FAQ): shows a {@link FaqFragment}, which loads the address given
 * in the intent's extras ({@link FaqFragment#EXTRA_URL}) or the app's FAQ address.
 */
public class FAQActivity extends FragmentHostActivity {

    public FAQActivity() {
        logTag = "FAQActivity";
    }

    @NonNull
    @Override
    protected Fragment createFragment() {
        return new FaqFragment();
    }
}
