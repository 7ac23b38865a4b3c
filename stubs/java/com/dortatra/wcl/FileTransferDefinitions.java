// Stand-in for the COMLib SDK (not served by any registry): file transfer constants.
package com.dortatra.wcl;

public class FileTransferDefinitions {
    /** Extra status codes reported with a transfer event. */
    public enum FileTransferAdditionalStatusCode {
        FT_NOT_ENOUGH_SPACE_AVAILABLE(1);

        private final int value;

        FileTransferAdditionalStatusCode(int value) {
            this.value = value;
        }

        /** The code as passed in the events' status code argument. */
        public int value() {
            return value;
        }
    }
}
