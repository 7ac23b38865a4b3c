package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;
import com.ixvano.android.msg.R;
import com.ixvano.android.msg.multiline.ui.EditMultiLineActivity;

/**
 * The lines (numbers) of the account ("Manage lines" in the settings). With the multi-line module
 * off the account has its own number only. Each line shows its label ({@link #getLineLabel}) and
 * number; tapping it opens {@link EditMultiLineActivity} on that line.
 */
public class MultiLineFragment extends WmcBaseFragment {

    /** Extra of {@link EditMultiLineActivity}: the number of the line to edit. */
    public static final String EXTRA_LINE_NUMBER = "com.ixvano.android.msg.intent.extra.MULTI_LINE_NUMBER";

    private static final String KEY_LABEL_PREFIX = "multi_line_label_";

    public MultiLineFragment() {
        logTag = "MultiLineFragment";
    }

    /** The label the user gave the line {@code number}, or "" when none. */
    @NonNull
    public static String getLineLabel(@NonNull String number) {
        String label = PreferenceStore.getInstance(true).getString(KEY_LABEL_PREFIX + number, "");
        return label == null ? "" : label;
    }

    /** Stores {@code label} as the label of the line {@code number}; an empty label removes it. */
    public static void setLineLabel(@NonNull String number, @Nullable String label) {
        PreferenceStore.getInstance(true).putString(KEY_LABEL_PREFIX + number, TextUtils.isEmpty(label) ? null : label.trim());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_line_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        showLines();
    }

    /** Fills the list with the account's lines; the labels may have changed in the edit screen. */
    private void showLines() {
        View view = getView();
        if (view == null) {
            return;
        }
        LinearLayout list = view.findViewById(R.id.ll_multi_line_list);
        TextView empty = view.findViewById(R.id.tv_multi_line_empty);
        list.removeAllViews();
        URI ownUri = ActivityUtils.getOwnUri();
        if (ownUri == null) {
            empty.setVisibility(View.VISIBLE);
            return;
        }
        empty.setVisibility(View.GONE);
        final String number = ownUri.getUsername();
        View row = LayoutInflater.from(view.getContext()).inflate(R.layout.multi_line_item, list, false);
        String label = getLineLabel(number);
        ((TextView) row.findViewById(R.id.tv_multi_line_label))
                .setText(TextUtils.isEmpty(label) ? getString(R.string.multi_line_primary_line) : label);
        ((TextView) row.findViewById(R.id.tv_multi_line_number)).setText(number);
        row.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), EditMultiLineActivity.class);
            intent.putExtra(EXTRA_LINE_NUMBER, number);
            startActivity(intent);
        });
        list.addView(row);
    }
}
