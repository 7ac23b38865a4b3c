/*
 * Runnable that first closes the host's attachment panel. For a camera-sourced attachment it then
 * parses the content type string into its parts. If the top-level type is image or video, it
 * switches the host to the gallery source.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Handles the special case of an attachment sent from the camera.
 */
public final class CameraTypeCheck implements Runnable {

    public final BaseChatFragment host;
    public final String sourceType;
    public final AttachmentItem attachment;

    public CameraTypeCheck(BaseChatFragment host, String sourceType, AttachmentItem attachment) {
        this.host = host;
        this.sourceType = sourceType;
        this.attachment = attachment;
    }

    @Override
    public final void run() {
        BaseChatFragment host = this.host;
        host.closeAttachmentPanel();

        // A camera attachment of image or video type is handled as coming from the gallery
        if ("CAMERA".equals(this.sourceType)) {
            String mimetype = this.attachment.content.getType();
            Map<String, String> mIntentParameters = new HashMap<String, String>();
            String ftype = "";
            String subtype = "";
            if (mimetype != null) {
                // Anything after the last '|' is split off as the subtype, so "image/jpeg|x"
                // leaves subtype "x" and type "image/jpeg".
                int n = mimetype.lastIndexOf('|');
                if (n != -1) {
                    subtype = mimetype.substring(n + 1);
                    mimetype = mimetype.substring(0, n);
                }
                // Text after the first ';' is read as parameters, and a pair without '=' stores an
                // empty value. For example, "video/mp4;a=1;b" maps a to "1" and b to "", and
                // leaves "video/mp4".
                n = mimetype.indexOf(';');
                if (n != -1) {
                    for (String pair : mimetype.substring(n + 1).split(";")) {
                        String[] nameValue = pair.split("=", 2);
                        if (nameValue.length == 2) {
                            mIntentParameters.put(nameValue[0], nameValue[1]);
                        } else {
                            mIntentParameters.put(nameValue[0], "");
                        }
                    }
                    mimetype = mimetype.substring(0, n);
                }
                ftype = mimetype;
                // The top-level type is the part before '/', so "image/png" gives "image". With no
                // slash the whole remaining string is used.
                n = mimetype.indexOf('/');
                if (n != -1) {
                    ftype = mimetype.substring(0, n);
                    mimetype = mimetype.substring(n + 1);
                }
            }

            // A null content type leaves ftype empty, so the gallery switch is skipped.
            if ("image".equals(ftype) || "video".equals(ftype)) {
                host.selectAttachmentSource("GALLERY");
            }

        }
    }
}
