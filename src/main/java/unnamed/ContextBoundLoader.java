/*
 * Adds nothing to ContextLoader; it passes the context and file manager through.
 */
package unnamed;

import android.content.Context;

public final class ContextBoundLoader extends ContextLoader {

    public ContextBoundLoader(Context context, FileManager fileManager) {
        super(context, fileManager);
    }
}
