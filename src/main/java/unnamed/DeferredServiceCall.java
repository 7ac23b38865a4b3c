/*
 * Defers a picker send on the composer screen as a Runnable. All arguments are captured at
 * construction and passed unchanged to sendFromPicker when the runnable runs, with the fifth
 * argument fixed to true.
 */
package unnamed;

import java.util.List;

public final class DeferredServiceCall implements Runnable {
    public final SingleChatComposerFragment service;
    public final String filePath, caption;
    public final List recipients;
    public final int operation;
    public final boolean isForward;

    public DeferredServiceCall(SingleChatComposerFragment service, String filePath, String caption, List recipients, int operation, boolean isForward) {
        this.service = service;
        this.filePath = filePath;
        this.caption = caption;
        this.recipients = recipients;
        this.operation = operation;
        this.isForward = isForward;
    }

    @Override
    public void run() {
        // The fifth argument is always true here, whatever the caller passed in the other fields.
        service.sendFromPicker(operation, filePath, caption, recipients, true, isForward);
    }
}
