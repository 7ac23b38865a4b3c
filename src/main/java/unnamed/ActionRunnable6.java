/*
 * Runs one of several small UI or loader jobs, chosen by the action code stored at construction,
 * with target and argument cast to whatever that job expects. Action 0 refreshes a chat list row
 * from a post-call update. Action 1 ends an image share subscription. Action 2 replaces the
 * gallery folder list. Action 3 fills a list screen. Any other code finishes a contact photo load.
 * The caller must pair the action code with matching target and argument types, because each
 * branch casts them without checking.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WmcApplication;
import com.ixvano.android.msg.contentshare.ImageShareSessionListener;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.ImageShareAPI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance carries its job as plain data (code, target, argument), so one Runnable class can
 * serve many call sites.
 */
public final class ActionRunnable6 implements Runnable {
    public final int action;
    public final Object target;
    public final Object argument;

    public ActionRunnable6(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Codes 0 to 3 have their own branches; every other value falls into the photo-loading
        // default.
        switch (action) {
            case 0: {
                ChatListFragment context = (ChatListFragment)target;
                ChatListAdapter chatListAdapter = context.adapter;

                EnrichedCallingPostCall data = (EnrichedCallingPostCall)argument;

                AppLog.debug("ChatListAdapter", "updateChatListEntry", data == null ? "EnrichedCallingPostCall: ".concat("[]") : ("EnrichedCallingPostCall [getId=" + data.getId() + ", getPeer=" + data.getPeer() + ", getState=" + data.getState() + ", isIncoming=" + data.isIncoming() + ", getStateReason=" + data.getStateReason() + ", getReason=" + data.getReason() + "]"));
                // The chat row is looked up by the call's peer; rows that are not call items are
                // left alone.
                ChatListEntry chatListItem = chatListAdapter.findItem(data.getPeer());

                if (chatListItem instanceof CallChatListItem) {
                    CallChatListItem chatEntry = (CallChatListItem)chatListItem;
                    // A non-zero voice note file id turns the row into a voice message row with
                    // the audio icon; otherwise the description comes from the call's reason.
                    if (data.getVoiceNoteFileId() != 0) {
                        boolean isDebug = WmcApplication.isDebug;
                        chatEntry.description = COMLibApp.getContext().getString(R.string.voice_message_description);
                        ThemeResolver resolver = ThemeResolver.INSTANCE;
                        chatEntry.icon = resolver.resolveAttribute(R.attr.iconAudio);
                    } else {
                        chatEntry.description = chatEntry.describeReason(data.getReason());
                    }
                    // The row is redrawn by its position for the same peer, after its fields have
                    // changed.
                    chatListAdapter.refreshItem(chatListAdapter.positionOf(data.getPeer()));
                }
                break;
            }
            case 1: {
                // The callback is unsubscribed before the listener is told the session finished,
                // so no further state events reach it afterwards.
                COMLibApp.comLibInstance().apis().imageShare().unsubscribeImageShareStateChangedEvent((ImageShareAPI.EventImageShareStateChangedCallback)target);
                ((ImageShareSessionListener)argument).onFinished();
                break;
            }
            case 2: {
                GalleryPresenter galleryPresenter = (GalleryPresenter)target;
                AppLog.debug("GalleryPresenter", "onLoadGalleryMetaInfoFinish.runnable", "");
                List newItemGroups = (List)argument;

                // When folders are already loaded, each new group that equals an existing one
                // takes over that group's items. For example, old [A with 5 items] and new [A',
                // B], where A' equals A: A' gets A's 5 items and B keeps its own. The folder list
                // is then replaced whole.
                if (!galleryPresenter.folders.isEmpty()) {
                    List itemGroups = new ArrayList<>(galleryPresenter.folders);
                    for (int i = 0; i < newItemGroups.size(); ++i) {
                        ItemGroup itemGroup = (ItemGroup)newItemGroups.get(i);
                        // indexOf matches by equals on a copy of the old list, so the match does
                        // not depend on object identity.
                        int index = itemGroups.indexOf(itemGroup);
                        if (index >= 0) {
                            itemGroup.items = ((ItemGroup)itemGroups.get(index)).items;
                        }
                    }
                }

                // Update the data
                galleryPresenter.folders = newItemGroups;
                break;
            }
            case 3: {
                ItemListScreen holder = (ItemListScreen)target;
                holder.listController.setLoading(false);
                // The loading state is cleared first, then the argument list becomes the
                // controller's items.
                holder.listController.setItems((List)argument);
                break;
            }
            default: {
                VCardLoader.PhotoRequest request = (VCardLoader.PhotoRequest)target;

                VCardLoader.PhotoCache photoManager = request.cache;
                photoManager.getClass();
                int contactId = request.contactId;
                byte[] photoData = (byte[])argument;
                String address = request.address;

                // With no photo bytes, the callback gets whatever bitmap is cached under the key
                // built from contact id and address; that bitmap may be null.
                if (photoData == null) {
                    AppLog.debug("VCardManager", "onVCardPhotoLoaded", "PhotoData is null. Returning cached bitmap or null.");

                    final String cacheKey = VCardLoader.cacheKey(contactId, address);
                    Bitmap cachedBitmap = photoManager.bitmaps.get(cacheKey);
                    final VCardPhotoCallback callback = photoManager.callbackRef.get();

                    // The callback is read from a reference and may be gone, in which case nothing
                    // is delivered.
                    if (callback != null) {
                        callback.onPhotoLoaded(VCardLoader.toPhotoResult(cachedBitmap));
                    }
                } else {
                    boolean isDebug = WmcApplication.isDebug;
                    GlideRequests imageLoader = GlideApp.with(COMLibApp.getContext());
                    // Glide decodes the raw bytes as a bitmap. Disk caching is turned off, and the
                    // size is fixed to the cache's photo size before the result goes to a
                    // VCardPhotoTarget for the same contact and address.
                    GlideRequest<Bitmap> mRequestBuilder = imageLoader.asBitmap().load(photoData);
                    mRequestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).override(photoManager.photoSize.width, photoManager.photoSize.height));
                    mRequestBuilder.into(new VCardPhotoTarget(photoManager, contactId, address), null);
                }
            }
        }
    }

    /**
     * Builds an action-1 job that stores the callback as target and the listener as argument.
     */
    public ActionRunnable6(ImageShareAPI.EventImageShareStateChangedCallback callback, ImageShareSessionListener listener, ImageContentShare share) {
        this.action = 1;
        this.target = callback;
        this.argument = listener;
    }
}
