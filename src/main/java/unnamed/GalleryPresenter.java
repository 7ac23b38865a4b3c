package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads the pictures and videos of the device (MediaStore) off the UI thread, newest first, into
 * folders: all media, pictures and videos ({@link SpecialGalleryFolder}s), then one per album.
 * Keeps the selected folder and the selected items, and tells its {@link #view}.
 */
public final class GalleryPresenter {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public ContentResolver contentResolver;
    public GalleryContentObserver contentObserver;
    @Nullable
    public OverlayListener view;
    /** Whether a diff of the items shown is being calculated. */
    public boolean diffInProgress;
    public ArrayList<GalleryItem> selectedItems = new ArrayList<>();
    public List<ItemGroup> folders = new ArrayList<>();
    @Nullable
    public ItemGroup selectedFolder;
    public int selectedFolderPosition;
    /** The chat's media told before the folders were loaded; given to the view once they are. */
    @Nullable
    public ArrayList<PendingChatMessage> pendingChatMessages;
    public boolean hasMoreData;
    public int itemsCount;
    public boolean loadingItems;
    public boolean loadingFolders;
    public boolean cleared;
    @Nullable
    public Future<?> itemsLoader;
    @Nullable
    public Future<?> foldersLoader;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GalleryPresenter(@NonNull ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        this.contentObserver = new GalleryContentObserver(this);
    }

    /** Loads the media again; a load under way is replaced when {@code force} is set. */
    public void loadItems(boolean force) {
        if (cleared || (loadingItems && !force)) {
            return;
        }
        cancelLoaders();
        loadingItems = true;
        loadingFolders = true;
        if (view != null) {
            view.onLoadStarted();
        }
        final ContentResolver resolver = contentResolver;
        itemsLoader = EXECUTOR.submit(() -> {
            List<ItemGroup> loaded = loadFolders(resolver);
            mainHandler.post(() -> onFoldersLoaded(loaded));
        });
    }

    /** Loads the next page of items; all are loaded at once, so only when more were reported. */
    public void requestMoreItems() {
        if (hasMoreData && !loadingItems) {
            loadItems(false);
        }
    }

    /** Shows the items of {@code folder}. */
    public void selectFolder(@NonNull ItemGroup folder) {
        selectedFolder = folder;
        selectedFolderPosition = Math.max(0, folders.indexOf(folder));
        if (view != null) {
            view.onSelectedFolderChanged(folder.items);
        }
    }

    public void cancelLoaders() {
        if (itemsLoader != null) {
            itemsLoader.cancel(true);
        }
        if (foldersLoader != null) {
            foldersLoader.cancel(true);
        }
    }

    private void onFoldersLoaded(@NonNull List<ItemGroup> loaded) {
        if (cleared) {
            return;
        }
        loadingItems = false;
        loadingFolders = false;
        hasMoreData = false;
        folders = loaded;
        itemsCount = loaded.isEmpty() ? 0 : loaded.get(0).items.size();
        // Keep the folder shown, or the one at the restored position
        int index = selectedFolder == null ? -1 : loaded.indexOf(selectedFolder);
        if (index < 0) {
            index = selectedFolderPosition < loaded.size() ? selectedFolderPosition : 0;
        }
        if (!loaded.isEmpty()) {
            selectFolder(loaded.get(index));
        }
        if (view != null) {
            if (pendingChatMessages != null) {
                view.onMediaStoreResults(pendingChatMessages);
            }
            view.onLoadFinished();
        }
    }

    @NonNull
    private static List<ItemGroup> loadFolders(@NonNull ContentResolver resolver) {
        List<Object[]> rows = new ArrayList<>();
        query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, rows);
        query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, rows);
        // Newest first
        Collections.sort(rows, (a, b) -> Long.compare((Long) b[3], (Long) a[3]));
        List<GalleryItem> all = new ArrayList<>();
        List<GalleryItem> pictures = new ArrayList<>();
        List<GalleryItem> videos = new ArrayList<>();
        Map<String, ItemGroup> albums = new LinkedHashMap<>();
        for (Object[] row : rows) {
            GalleryItem item = new GalleryItem((String) row[0]);
            all.add(item);
            ((Boolean) row[4] ? videos : pictures).add(item);
            String albumId = (String) row[2];
            ItemGroup album = albums.get(albumId);
            if (album == null) {
                String name = row[1] == null ? "" : (String) row[1];
                album = new ItemGroup((Long) row[3], name, name, albumId);
                albums.put(albumId, album);
            }
            album.items.add(item);
        }
        List<ItemGroup> result = new ArrayList<>();
        result.add(new SpecialGalleryFolder(1, all));
        result.add(new SpecialGalleryFolder(3, pictures));
        result.add(new SpecialGalleryFolder(2, videos));
        List<ItemGroup> sortedAlbums = new ArrayList<>(albums.values());
        Collections.sort(sortedAlbums);
        result.addAll(sortedAlbums);
        return result;
    }

    /** Adds path, album name, album id, date and whether it is a video of each medium of {@code uri}. */
    private static void query(ContentResolver resolver, Uri uri, boolean video, List<Object[]> rows) {
        String[] projection = {MediaStore.MediaColumns.DATA, "bucket_display_name", "bucket_id", MediaStore.MediaColumns.DATE_MODIFIED};
        try (Cursor cursor = resolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                rows.add(new Object[]{path, cursor.getString(1), String.valueOf(cursor.getString(2)), cursor.getLong(3), video});
            }
        } catch (RuntimeException e) {
            AppLog.warning("GalleryPresenter", "query", "Unable to read " + uri + ": " + e);
        }
    }
}
