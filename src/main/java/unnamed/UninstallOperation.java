/*
 * Uninstalls one sticker package by deleting its files. After it reports start, it removes normal,
 * fullscreen and sound sticker files one by one and the selfie folder recursively, then reports
 * finish. If the operation is already canceled, it reports failure instead and deletes nothing.
 * Events go to the operation manager held in operationListener and to the UninstallListener, each
 * only when non-null. The cancel flag is read once, before any deletion.
 */
package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStore;

import java.io.File;
import java.util.List;

public final class UninstallOperation extends StickerOperation {
    private static final String TAG = "UninstallOperation";
    /**
     * Taken from the info's stickerPackage with a cast, so any other type there fails in the
     * constructor with ClassCastException.
     */
    public final StickerPackage pkg;
    public final StickerPackageInfo operation;
    public final UninstallListener listener;


    public UninstallOperation(StickerPackageInfo operation, UninstallListener listener) {
        this.operation = operation;
        this.pkg = (StickerPackage) operation.stickerPackage;
        this.listener = listener;
    }

    @Override
    public final void execute() {
        logProgress("onUninstallStarted");

        final String methodName = "onUninstallStarted";
        // A canceled operation reports finished and failed to the listeners, then returns
        // without running the deletions below.
        if (canceled) {
            AppLog.debug(TAG, methodName, "uninstall operation for (" + pkg.name + ") was canceled");
            logFailure("onUninstallFailed");

            // No onOperationStarted is sent on this path, so the manager gets a finish with no
            // matching start.
            if (operationListener != null) {
                ((OperationManager) operationListener).onOperationFinished(this);
            }

            if (listener != null) {
                listener.onUninstallFailed(operation);
            }
            return;
        } else {
            if (operationListener != null) {
                ((OperationManager) operationListener).onOperationStarted(this);
            }

            if (listener != null) {
                listener.onUninstallStarted(operation);
            }
        }

        // delete the normal stickers
        AppLog.info(TAG, "uninstallNormalStickers", "uninstalling normal stickers...");
        List<Sticker> stickers = pkg.getNormalStickers();
        if (stickers.isEmpty()) {
            AppLog.debug(TAG, "uninstallNormalStickers", "no normal stickers on the package to uninstall");
        } else {
            int removedSticker = 0;
            for (Sticker sticker : stickers) {
                String sticker_path = sticker.storePath;
                // the file doesnt exist, log and continue
                if (!FilePathUtils.exists(sticker_path)) {
                    AppLog.error(TAG, "uninstallNormalStickers", "sticker file does not exist");
                    continue;
                }

                ((DefaultFileManager) FileManagerProvider.get()).delete(FileStore.fullpath(sticker_path));
                // Counted once delete is called; its outcome is not checked, so this counts
                // attempts on files that existed.
                removedSticker++;
            }

            // For example, three stickers with one missing file log one error and then report 2
            // normal stickers uninstalled.
            AppLog.debug(TAG, "uninstallNormalStickers", removedSticker + " normal stickers uninstalled");
        }

        // delete the fullscreen stickers
        AppLog.info(TAG, "uninstallFullscreenStickers", "uninstalling fullscreen stickers...");
        // The same variable is reused for the fullscreen list; the loop matches the normal one,
        // though its error text calls each path a folder.
        stickers = pkg.getFullscreenStickers();
        if (stickers.isEmpty()) {
            AppLog.debug(TAG, "uninstallFullscreenStickers", "no fullscreen stickers on the package to uninstall");
        } else {
            int removedSticker = 0;
            for (Sticker sticker : stickers) {
                String sticker_path = sticker.storePath;
                // the file doesnt exist, log and continue
                if (!FilePathUtils.exists(sticker_path)) {
                    AppLog.error(TAG, "uninstallFullscreenStickers", "fullscreen sticker folder does not exist");
                    continue;
                }

                ((DefaultFileManager) FileManagerProvider.get()).delete(FileStore.fullpath(sticker_path));
                removedSticker++;
            }

            AppLog.debug(TAG, "uninstallFullscreenStickers", removedSticker + " fullscreen stickers uninstalled");
        }

        // delete the selfie stickers
        AppLog.info(TAG, "uninstallSelfieStickers", "uninstalling selfie stickers...");
        // Selfie stickers are not taken from a list on the package; they sit in one folder found
        // from the package name and are removed as a whole.
        String selfiesPath = StickerUtils.getSelfieStickersPath(pkg.name);
        final File selfies = new File(selfiesPath);
        // selfies dont exists, log and continue
        if (!selfies.exists()) {
            AppLog.debug(TAG, "uninstallSelfieStickers", "no selfie stickers on the package to uninstall");
        } else {
            // A failed recursive delete is only logged, and the uninstall goes on to report
            // finished.
            final boolean success = FileHelper.deleteRecursive(selfies);
            if (!success) {
                AppLog.error(TAG, "uninstallSelfieStickers", "failed to delete selfie stickers folder");
            }
        }


        // delete the sound stickers
        AppLog.info(TAG, "uninstallSoundStickers", "uninstalling sound screen stickers...");
        // Sound stickers use the same exists-then-delete loop, with each missing path logged and
        // skipped.
        List<Sticker> sound_stickers = pkg.getSoundStickers();
        if (sound_stickers.isEmpty()) {
            AppLog.debug(TAG, "uninstallSoundStickers", "no sound stickers on the package to uninstall");
        } else {
            int removedSticker = 0;
            for (Sticker sound_sticker : sound_stickers) {
                String sound_sticker_folder_path = sound_sticker.storePath;
                if (!FilePathUtils.exists(sound_sticker_folder_path)) {
                    AppLog.error(TAG, "uninstallSoundStickers", "sound sticker folder file does not exists");
                    continue;
                }

                ((DefaultFileManager) FileManagerProvider.get()).delete(FileStore.fullpath(sound_sticker_folder_path));
                removedSticker++;
            }
            AppLog.debug(TAG, "uninstallSoundStickers", removedSticker + " sound stickers uninstalled");
        }

        // Finish is reported even when files were missing or the selfie folder could not be
        // deleted; this path sends no failure event.
        logProgress("onUninstallFinished");
        if (operationListener != null) {
            ((OperationManager) operationListener).onOperationFinished(this);
        }

        if (listener != null) {
            listener.onUninstallFinished(operation);
        }
    }

    @Override
    public final String getPackageName() {
        // The package name, the same value used in every log message.
        return pkg.name;
    }

    @Override
    public final int getOperationType() {
        // Returns the constant 1 for every instance of this class.
        return 1;
    }

    private void logProgress(String method_name) {
        // Both log helpers build the same message from "package: " plus the package name, so
        // progress and failure lines differ only in the method name passed.
        LogUtils.appendAndLog(new StringBuilder("package: "), pkg.name, TAG, method_name);
    }

    private void logFailure(String method_name) {
        LogUtils.appendAndLog(new StringBuilder("package: "), pkg.name, TAG, method_name);
    }

    /**
     * For one uninstall, this gets started and then finished on the normal path, or failed alone
     * when the operation was canceled before starting.
     */
    public interface UninstallListener {
        void onUninstallStarted(StickerPackageInfo operation);
        void onUninstallFinished(StickerPackageInfo operation);
        void onUninstallFailed(StickerPackageInfo operation);
    }
}
