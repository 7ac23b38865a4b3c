package unnamed;

import androidx.annotation.NonNull;

/**
 * The renderer controller the media engine gets from {@link WmcMediaDeviceFactory} for a call:
 * the {@link RendererController} of that call.
 */
public final class CallMediaRenderer extends RendererController {

    public CallMediaRenderer(@NonNull String uri) {
        super(uri);
    }
}
