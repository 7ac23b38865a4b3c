// Stand-in for the COMLib SDK (not served by any registry): call composer data with its picture transfer.
package com.dortatra.wcl.api.enrichedcalling.callcomposer;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;

/** Call composer data together with the file transfer that carries its picture, if any. */
public class EnrichedCallingCallComposerFT extends EnrichedCallingCallComposer {
    private final FileTransferInfo fileTransfer;

    public EnrichedCallingCallComposerFT(int id, URI peer, boolean important, int preCallFileId, GeoURI location,
            FileTransferInfo fileTransfer) {
        super(id, peer, important, preCallFileId, location);
        this.fileTransfer = fileTransfer;
    }

    public FileTransferInfo getFileTransfer() {
        return fileTransfer;
    }
}
