package com.ixvano.android.msg.chats.ui.messages;

import android.net.Uri;

/** The message being composed that waits to be sent: its text, file or uri, and whether it shows. */
public class PendingMessageState {
    public Uri pendingUri;
    public String pendingFile;
    public boolean pendingVisible;
    public String pendingText = "";
}
