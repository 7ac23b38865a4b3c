/*
 * Runs one of five deferred actions chosen by kind, casting target and argument to the types that
 * action expects. The actions are: removing a set of URIs from a chat composer, choosing a file
 * transfer technology, notifying a contact listener, and adding a media preview to an exchange
 * view. Any other kind copies HTML from a web view activity to the clipboard. A mismatched kind
 * and objects make the cast throw ClassCastException.
 */
package unnamed;

import android.os.TransactionTooLargeException;
import android.widget.Toast;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WebviewActivity;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.Set;

public final class TaskRunnable3 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable3(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Object target = this.target;
        Object argument = this.argument;
        switch (kind) {
            case 0: {
                ChatComposerFragment chatComposerFragment = (ChatComposerFragment) target;
                chatComposerFragment.getClass();
                // Each URI in the set is removed one at a time; an empty set does nothing.
                for (URI uri : (Set<URI>) argument) {
                    chatComposerFragment.removeUri(uri);
                }
                return;
            }
            case 1: {
                BaseChatFragment baseChatFragment = (BaseChatFragment) target;
                baseChatFragment.getClass();
                FileTransferTechSelector.selectTechnology(baseChatFragment, (FileTransferInfo) argument);
                return;
            }
            case 2: {
                ((ContactsController) target).listener.onContactUpdated((Contact) argument);
                return;
            }
            case 3: {
                MediaExchangeFragment mediaExchangeFragment = (MediaExchangeFragment) target;
                mediaExchangeFragment.getClass();
                HistoryEntry entryById = HistoryEntryUtils.getEntryById((HistoryID) argument);
                // Nothing is posted when the history entry is missing or no preview item can be
                // created for it.
                if (entryById != null) {
                    ZoomTransition create = PreviewItemFactory.create(entryById);
                    if (create != null) {
                        mediaExchangeFragment.postRunnable(new MediaExchangeFragment.AdapterUpdateRunnable(
                                mediaExchangeFragment,
                                create));
                    }
                }
                return;
            }
            default: {
                String str2 = (String) argument;
                int i = WebviewActivity.defaultValue;
                WebviewActivity webviewActivity = (WebviewActivity) target;
                // The copy and any toast are skipped once the activity is destroyed or finishing.
                if (!webviewActivity.isDestroyed() && !webviewActivity.isFinishing()) {
                    try {
                        ActivityUtils.copyToClipboard(webviewActivity, "Html content", str2);
                    } catch (RuntimeException e) {
                        // A clipboard payload too large for a Binder transaction surfaces as a
                        // RuntimeException caused by TransactionTooLargeException; it gets its own
                        // message and is logged at info rather than error level.
                        if (e.getCause() instanceof TransactionTooLargeException) {
                            Toast.makeText(webviewActivity, webviewActivity.getString(R.string.error_text_too_large), Toast.LENGTH_SHORT).show();
                            AppLog.info(
                                    webviewActivity.logTag,
                                    "onMenuItemClick.runnable.runOnUiThread",
                                    "Error copying to clipboard. Transaction too large");
                            return;
                        }
                        // Any other RuntimeException shows the clipboard-unavailable message and
                        // is logged as an error; 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(webviewActivity, webviewActivity.getString(R.string.error_clipboard_not_available), 0).show();
                        AppLog.error(webviewActivity.logTag, "onMenuItemClick.runnable.runOnUiThread", e.toString());
                        return;
                    }
                }
                return;
            }
        }
    }
}
