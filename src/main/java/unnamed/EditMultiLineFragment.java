package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.R;

/**
 * Edits one line of the account (opened from {@link MultiLineFragment} with the line's number as
 * {@link MultiLineFragment#EXTRA_LINE_NUMBER}): shows its number and lets the user name it. Save
 * stores the label and closes the screen with RESULT_OK; without a number the screen closes at
 * once.
 */
public class EditMultiLineFragment extends WmcBaseFragment {

    public EditMultiLineFragment() {
        logTag = "EditMultiLineFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_multi_line_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        final String number = arguments == null ? null : arguments.getString(MultiLineFragment.EXTRA_LINE_NUMBER);
        if (TextUtils.isEmpty(number)) {
            AppLog.warn(logTag, "onViewCreated", "No line to edit");
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        ((TextView) view.findViewById(R.id.tv_multi_line_number)).setText(number);
        final EditText labelInput = view.findViewById(R.id.et_multi_line_label);
        // The saved label is put in only once; a recreated screen keeps what the user typed.
        if (savedInstanceState == null) {
            labelInput.setText(MultiLineFragment.getLineLabel(number));
        }
        view.findViewById(R.id.btn_multi_line_save).setOnClickListener(v -> {
            MultiLineFragment.setLineLabel(number, labelInput.getText().toString());
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }
}
