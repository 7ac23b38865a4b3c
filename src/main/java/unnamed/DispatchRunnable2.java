/*
 * Runs one of many unrelated UI or background tasks chosen by an integer kind. The target and
 * argument are Objects that each branch casts to the types it expects. A kind that does not match
 * the branch throws ClassCastException. A second constructor marks the runnable as a chat-screen
 * event, which ignores kind and only refreshes the chat's messages. Some branches finish by
 * posting follow-up work to the main thread or by completing a future or listener held in the
 * argument. The default branch loads the sticker cache from the database.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvano.android.msg.components.bottombar.BottomBar;
import com.ixvano.android.msg.components.bottombar.BottomBarMessage;
import com.ixvano.android.msg.db.WmcDatabase;
import com.ixvano.android.msg.media.camera.CameraPhotoFragment;
import com.ixvano.android.msg.stickers.db.DBStickerPackage;
import com.ixvano.android.msg.store.ui.chatbots.categories.ChatbotCategoryPage;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Runs one of several tasks, selected by kind, on a target with an argument.
 */
public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the switch branch for the generic constructor. Any value outside 0 to 10, including
     * negatives, falls into the sticker-cache load.
     */
    public final int kind;
    /**
     * Cast per branch, for example to BaseChatFragment for kind 0 and to StickerCache for the
     * default branch.
     */
    public final Object target;
    /**
     * Its meaning also depends on kind, for example a FileTransferInfo for kind 0 and a
     * CacheLoadedListener for the default branch.
     */
    public final Object argument;

    /** Whether this is a chat screen's event (see the chat screen constructor). */
    private final boolean chatEvent;

    /**
     * Generic form; chatEvent stays false, so run() dispatches on kind.
     */
    public DispatchRunnable2(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.chatEvent = false;
    }

    /**
     * An event of the chat shown in [fragment]: [kind] 2 a file transfer changed, 16384 a
     * location share changed ([argument] is the transfer or the location); the messages shown
     * are refreshed while the screen has its view.
     */
    public DispatchRunnable2(BaseChatFragment fragment, int kind, Object argument) {
        // For chat events, kind and argument are stored but run() uses neither.
        this.kind = kind;
        this.target = fragment;
        this.argument = argument;
        this.chatEvent = true;
    }

    @Override
    public void run() {
        // The chat-event check comes before the switch so that kind 2 here is never treated as the
        // toast branch.
        if (chatEvent) {
            BaseChatFragment fragment = (BaseChatFragment) target;
            // Refreshing needs the fragment's view, so events that arrive while it has none are
            // dropped.
            if (fragment.getView() != null) {
                fragment.refreshMessages();
            }
            return;
        }
        switch (kind) {
            case 0:
                ((BaseChatFragment)target).showFileSizeWarning((FileTransferInfo) argument);
                break;
            case 1:
                // Toggles a recent item. If the list already holds it, the item is removed at the
                // holder's position and redrawn; otherwise it is inserted at index 0 and the
                // adapter is told about that single insertion.
                ChatViewModelHolder chatViewModelHolder = (ChatViewModelHolder)target;
                List items = chatViewModelHolder.viewModel.items;
                RecentItem item = (RecentItem)argument;
                if (items.contains(item)) {
                    chatViewModelHolder.viewModel.removeItem(chatViewModelHolder.position, item);
                    chatViewModelHolder.refreshItem(item);
                } else {
                    ItemsViewModel viewModel = chatViewModelHolder.viewModel;
                    viewModel.items.add(0, item);
                    viewModel.notifyItemInserted(0);
                }

                break;
            case 2:
                Context context = ((BottomBar)target).getContext();
                BottomBarMessage message = (BottomBarMessage) argument;
                message.getClass();
                // The toast text is the message's string resource when textResId is positive;
                // otherwise it stays empty. It is trimmed before display.
                String text = "";
                if (!TextUtils.isEmpty(null)) {
                    text = null;
                } else if (message.textResId > 0) {
                    text = COMLibApp.getContext().getString(message.textResId);
                }
                Toast.makeText(context, text.trim(), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                CallsContentShareFragment callsContentShareFragment = (CallsContentShareFragment)target;
                ImageContentShare imageContentShare = (ImageContentShare)argument;
                Bitmap bitmap = null;
                // Maps the transfer state's ordinal through a precomputed lookup table. Indices 1
                // to 4 load the full file as an image, and every other index loads the thumbnail
                // and blurs it.
                int stateIndex = SwitchMaps.$SwitchMap$com$wit$wcl$FileTransferInfo$State[imageContentShare.fileTransferInfo.getState().ordinal()];
                FileTransferInfo fileTransferInfo = imageContentShare.fileTransferInfo;
                switch (stateIndex) {
                    case 1:
                    case 2:
                    case 3:
                        // The full file is used while the transfer's file exists or is arriving,
                        // and is passed with true.
                        bitmap = callsContentShareFragment.getBitmap(fileTransferInfo.getFilePath(), true);
                        break;
                    case 4:
                        bitmap = callsContentShareFragment.getBitmap(fileTransferInfo.getFilePath(), true);
                        break;
                    default:
                        // The thumbnail is loaded with false. The blur is applied only when
                        // loading succeeded.
                        bitmap = callsContentShareFragment.getBitmap(fileTransferInfo.getThumbnailPath(), false);
                        if (bitmap != null) {
                            try {
                                bitmap = BitmapHelper.blur(bitmap);
                            } catch (OutOfMemoryError e) {
                                AppLog.error(callsContentShareFragment.tag, "getBitmap", "Unable to apply blur effect to image");
                            }
                        }
                }

                // The bitmap is applied on the main thread; it may be null if loading failed.
                callsContentShareFragment.postToMainThread(new BitmapUpdate(callsContentShareFragment, imageContentShare, bitmap));
                break;
            case 4:
                CameraPhotoFragment cameraPhotoFragment = (CameraPhotoFragment)target;
                // The processing dialog is shown first, then the file is resolved from the path
                // string in argument and returned as the camera result.
                WmcDialogHelper.showDialog(cameraPhotoFragment, "com.ixvano.android.msg.CAMERA_PROCESSING_PHOTO");
                File photoFile = ((FileServiceImpl)FileManagerProvider.get()).getFile((String)argument);
                IntentCreator intentCreator = AppBackupProvider.create();
                intentCreator.getClass();
                IntentCreator.setCameraPictureResult(cameraPhotoFragment, photoFile.getPath());
                break;
            case 5:
                ChatbotCategoryPage chatbotCategoryPage = (ChatbotCategoryPage)target;
                String id = (String)argument;
                chatbotCategoryPage.getClass();
                ChatbotUtils.openCategory(chatbotCategoryPage, id);
                break;
            case 6:
                Runnable aswTaskWorkerCompletionRunnable = (Runnable)target;
                TaskHolder aswTaskHolder = (TaskHolder)argument;
                try {
                    // Runs the completion work and then settles the future: with null on success,
                    // or with the exception it threw. An Error is not caught, so it leaves the
                    // future unset.
                    aswTaskWorkerCompletionRunnable.run();
                    aswTaskHolder.future.set(null);
                } catch (Exception e) {
                    aswTaskHolder.future.setException(e);
                }

                break;
            case 7:
                GroupChatDeliveryInfoFragment groupChatDeliveryInfoFragment = (GroupChatDeliveryInfoFragment)target;
                if (groupChatDeliveryInfoFragment.adapter != null) {
                    int start = groupChatDeliveryInfoFragment.deliveryList.findFirstVisibleItemPosition();
                    int end = groupChatDeliveryInfoFragment.deliveryList.findLastVisibleItemPosition();
                    // Negative positions mean there are no visible rows. The size check keeps
                    // get(idx) in range.
                    if (start >= 0 && end >= 0 && end < groupChatDeliveryInfoFragment.adapter.items.size()) {
                        // Checks only visible rows against the URIs whose presence changed. For
                        // example, with start 2, end 5 and ten items, rows 2 to 5 are compared
                        // against each key. The first match is refreshed and run() returns at
                        // once, so at most one row is refreshed per call.
                        for (URI uri : (Set<URI>) ((Map) argument).keySet()) {
                            for (int idx = start; idx <= end; idx++) {
                                if (uri.equals(((DeliveryInfoItem) groupChatDeliveryInfoFragment.adapter.items.get(idx)).uri)) {
                                    AppLog.info(groupChatDeliveryInfoFragment.tag, "onPresenceDataUpdated.runOnUiThread", "");
                                    groupChatDeliveryInfoFragment.adapter.refreshItem(idx);
                                    return;
                                }
                            }
                        }
                    }
                }
                break;
            case 8:
                GroupMmsChatFragment chatFragment = (GroupMmsChatFragment)target;
                chatFragment.checkSimCards((ArrayList)argument);
                break;
            case 9:
                MediaExchangeFragment mediaExchangeFragment = (MediaExchangeFragment)target;
                List entries = (List)argument;
                // Entries are filtered and posted only while the screen is active. Otherwise the
                // update is dropped, apart from this log.
                AppLog.info(mediaExchangeFragment.tag, "addHistoryEntries", "Entries = " + entries.size());
                boolean active = ActivityStateChecker.isActive(mediaExchangeFragment);
                if (active) {
                    ArrayList filteredEntries = mediaExchangeFragment.filterEntries(entries);
                    // Passes both the filtered and the full entry lists, with mode 1.
                    HistoryEntriesUpdate historyEntriesUpdate = new HistoryEntriesUpdate(mediaExchangeFragment, filteredEntries, entries, 1);
                    mediaExchangeFragment.postToMainThread(historyEntriesUpdate);
                }

                break;
            case 10:
                SingleChatComposerFragment composerFragment = (SingleChatComposerFragment)target;
                OperationCallback callback = (OperationCallback)argument;
                composerFragment.getClass();
                // Shows a warning about an empty file. The callback receives the user's choice.
                FileOperationHelper.showEmptyFileWarningDialog(composerFragment, callback);
                break;
            default:
                StickerCache stickerCache = (StickerCache)target;
                stickerCache.getClass();

                // The start time measures the whole load, from query to maps filled, for the log
                // at the end.
                long startTime = System.currentTimeMillis();
                StickerPackageDao stickerPackageDao = WmcDatabase.getInstance().stickerPackageDao();
                stickerPackageDao.getClass();
                // Room query with no bind arguments, reading every sticker package row.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DBSTICKER_PACKAGE", 0);
                stickerPackageDao.database.assertNotSuspendingTransaction();
                Cursor c = DBUtil.query(stickerPackageDao.database, query, false, null);

                List<DBStickerPackage> packages;
                try {
                    // Each column index is resolved once before the loop. A missing column throws
                    // before any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(c, "id");
                    int iColumnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(c, "url");
                    int iColumnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(c, "thumbnail");
                    int iColumnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(c, "title");
                    int iColumnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(c, "version");
                    int iColumnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(c, "price");
                    int iColumnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(c, "type");
                    int iColumnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(c, "new");
                    int iColumnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(c, "featuredimage");
                    int iColumnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(c, "icon");
                    int iColumnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(c, "description");
                    int iColumnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(c, "mandatoryupdate");
                    int iColumnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(c, "provider");
                    int iColumnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(c, "state");
                    int iColumnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(c, "installtype");
                    int iColumnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(c, "shareuntildate");
                    int iColumnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(c, "downloadeddate");
                    int iColumnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(c, "installationdate");
                    int iColumnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(c, "expirationdate");
                    int iColumnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(c, "normalstickers");
                    int iColumnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(c, "selfiestickers");
                    int iColumnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(c, "fullscreenstickers");
                    int iColumnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(c, "soundstickers");
                    int iColumnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(c, "isfullpackage");
                    int iColumnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(c, "lastaccess");
                    int iColumnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(c, "isvalid");
                    // Presized to the row count, so an empty table gives an empty list and loads
                    // nothing.
                    List<DBStickerPackage> list = new ArrayList<>(c.getCount());

                    while (c.moveToNext()) {
                        DBStickerPackage pkg = new DBStickerPackage();
                        pkg.id = c.getString(columnIndexOrThrow);
                        pkg.url = c.getString(iColumnIndexOrThrow2);
                        pkg.thumbnail = c.getString(iColumnIndexOrThrow3);
                        pkg.title = c.getString(iColumnIndexOrThrow4);
                        pkg.version = c.getString(iColumnIndexOrThrow5);
                        pkg.price = c.getDouble(iColumnIndexOrThrow6);
                        pkg.type = c.getString(iColumnIndexOrThrow7);
                        // Integer columns are read as booleans, where any nonzero value means
                        // true.
                        pkg.isNew = c.getInt(iColumnIndexOrThrow8) != 0;
                        pkg.featuredImage = c.getString(iColumnIndexOrThrow9);
                        pkg.icon = c.getString(iColumnIndexOrThrow10);
                        pkg.description = c.getString(iColumnIndexOrThrow11);
                        pkg.mandatoryUpdate = c.getInt(iColumnIndexOrThrow12) != 0;
                        pkg.provider = c.getString(iColumnIndexOrThrow13);
                        pkg.state = c.getInt(iColumnIndexOrThrow14);
                        pkg.installType = c.getString(iColumnIndexOrThrow15);
                        // SQL NULL dates are passed on as null rather than read as 0, so a missing
                        // date stays missing.
                        pkg.shareUntilDate = DateConverter.toDate(
                                c.isNull(iColumnIndexOrThrow16) ? null : c.getLong(iColumnIndexOrThrow16)
                        );
                        pkg.downloadedDate = DateConverter.toDate(
                                c.isNull(iColumnIndexOrThrow17) ? null : c.getLong(iColumnIndexOrThrow17)
                        );
                        pkg.installationDate = DateConverter.toDate(
                                c.isNull(iColumnIndexOrThrow18) ? null : c.getLong(iColumnIndexOrThrow18)
                        );
                        pkg.expirationDate = DateConverter.toDate(
                                c.isNull(iColumnIndexOrThrow19) ? null : c.getLong(iColumnIndexOrThrow19)
                        );
                        pkg.normalStickers = c.getString(iColumnIndexOrThrow20);
                        pkg.selfieStickers = c.getString(iColumnIndexOrThrow21);
                        pkg.fullScreenStickers = c.getString(iColumnIndexOrThrow22);
                        pkg.soundStickers = c.getString(iColumnIndexOrThrow23);
                        pkg.isFullPackage = c.getInt(iColumnIndexOrThrow24) != 0;
                        pkg.lastAccess = c.getLong(iColumnIndexOrThrow25);
                        pkg.isValid = c.getInt(iColumnIndexOrThrow26) != 0;
                        list.add(pkg);
                    }

                    packages = list;
                } finally {
                    // The cursor is closed and the query released even if mapping a row throws.
                    c.close();
                    query.release();
                }

                AppLog.debug("StickerCache", "loadCache.runnable", "Printing packages loaded to cache...");

                /* START STICKER LOADING */
                for (DBStickerPackage pkg : packages) {
                    // the provider is stored as three parts joined by "_INTDIV_"
                    PackageProvider provider;
                    // A provider string splits into exactly three parts, for example
                    // "a_INTDIV_b_INTDIV_c" gives PackageProvider(a, b, 1, c). Two parts, or a
                    // trailing empty part (which split drops), gives null with a warning.
                    if (!TextUtils.isEmpty(pkg.provider)) {
                        String[] parts = pkg.provider.split("_INTDIV_");
                        if (parts.length == 3) {
                            provider = new PackageProvider(parts[0], parts[1], 1, parts[2]);
                        } else {
                            AppLog.warn("DBStickerFactory", "toPackageProvider", "provider is not composed by 3 strings");
                            provider = null;
                        }
                    } else {
                        provider = null;
                    }
                    // Copies the stored package columns into the store item that the cache
                    // exposes.
                    StoreItemInfo storeItemInfo = new StoreItemInfo(0);
                    storeItemInfo.type = pkg.type;
                    storeItemInfo.title = pkg.title;
                    storeItemInfo.icon = pkg.icon;
                    storeItemInfo.id = pkg.id;
                    storeItemInfo.url = pkg.url;
                    storeItemInfo.provider = provider;
                    storeItemInfo.price = pkg.price;
                    storeItemInfo.thumbnail = pkg.thumbnail;
                    storeItemInfo.version = pkg.version;
                    storeItemInfo.expirationDate = pkg.expirationDate;
                    storeItemInfo.shareUntilDate = pkg.shareUntilDate;
                    storeItemInfo.mandatoryUpdate = pkg.mandatoryUpdate;
                    storeItemInfo.description = pkg.description;
                    storeItemInfo.isNew = pkg.isNew;
                    storeItemInfo.isFullPackage = pkg.isFullPackage;
                    StoreItemDetails details = new StoreItemDetails(storeItemInfo);
                    // Each sticker type's stored string is turned into that type's sticker URLs.
                    details.normalStickers = StickerUrlUtil.createUrl(Sticker.TYPE_NORMAL, pkg.normalStickers);
                    details.selfieStickers = StickerUrlUtil.createUrl(Sticker.TYPE_SELFIE, pkg.selfieStickers);
                    details.fullScreenStickers = StickerUrlUtil.createUrl(Sticker.TYPE_FULLSCREEN, pkg.fullScreenStickers);
                    details.soundStickers = StickerUrlUtil.createUrl(Sticker.TYPE_SOUND, pkg.soundStickers);
                    StickerPackageInfo packageinfo = new StickerPackageInfo(
                            pkg.id,
                            details,
                            pkg.downloadedDate,
                            pkg.installationDate,
                            pkg.installType,
                            pkg.state,
                            pkg.lastAccess,
                            pkg.isValid
                    );
                    AppLog.debug("StickerCache", "loadCache.runnable", "id: " + pkg.id + "; state: " + StickerUtils.describeState(packageinfo.state));
                    // Keyed by package id, so a duplicate id replaces the earlier entry.
                    stickerCache.packageMap.put(pkg.id, packageinfo);
                    //now add stickers
                    StoreItemInfo packageDetails = packageinfo.storeItem;
                    // Stickers are indexed by sticker id across all packages; a repeated sticker
                    // id keeps the last one read.
                    if (packageDetails != null) {
                        for (Sticker sticker : ((StoreItemDetails) packageDetails).getStickers()) {
                            stickerCache.stickerMap.put(sticker.id, sticker);
                        }
                    }
                }
                /* END STICKER LOADING */

                stickerCache.loaded = true;
                long endTime = System.currentTimeMillis();
                // The loaded flag is set before this log, and the listener in argument is told
                // only after both maps are filled.
                AppLog.verbose("StickerCache", "loadCache.runnable", "Cache loaded. # packages = " + stickerCache.packageMap.size() + "; # stickers " + stickerCache.stickerMap.size() + "; Time spent: " + (endTime - startTime));
                ((CacheLoadedListener) argument).onLoaded();
        }

    }
}
