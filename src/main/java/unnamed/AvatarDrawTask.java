/*
 * Runs on the view's message queue after an avatar draw is posted. The request is compared with
 * the view first, then the view's current pixel size is written into the request before handing it
 * to the controller.
 */
package unnamed;

import android.widget.ImageView;

/**
 * Sizes the avatar request to its view and draws it, discarding it when the view has no size.
 */
public final class AvatarDrawTask implements Runnable {
    public final AvatarController controller;
    public final ImageView view;
    public final AvatarRequest request;

    public AvatarDrawTask(AvatarController controller, ImageView view, AvatarRequest request) {
        this.controller = controller;
        this.view = view;
        this.request = request;
    }

    @Override
    public final void run() {
        boolean cancel;
        AvatarController c = controller;
        ImageView view = this.view;
        AvatarRequest request = this.request;
        // When isSameRequest reports true for this view and request, the request is dropped like a
        // zero-size one.
        cancel = AvatarUtils.isSameRequest(view, request);

        if (cancel || view.getHeight() == 0 || view.getWidth() == 0) {
            AppLog.warn("AvatarController", "drawAvatar.post", "Invalid size. Discarding request");
            return;
        }

        // The view's measured width and height are written into the request's own ImageSize object
        // before drawing.
        ImageSize size = request.size;
        size.width = view.getWidth();
        size.height = view.getHeight();
        c.drawAvatar(request);
    }
}
