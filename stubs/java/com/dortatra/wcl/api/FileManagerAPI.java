// Stand-in for the COMLib SDK (not served by any registry): lists the files the core keeps, for diagnostics.
package com.dortatra.wcl.api;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.sdk.filestore.FileStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** The files of the history's file transfers. */
public class FileManagerAPI {
    private final COMLib comLib;

    public FileManagerAPI(COMLib comLib) {
        this.comLib = comLib;
    }

    /**
     * Writes to the given file a JSON array with one object per stored file transfer that has a
     * file: {@code id}, {@code name}, {@code type}, {@code path} (absolute), {@code size} (bytes on
     * disk, -1 when the file is missing). Nothing is written when the file cannot be.
     */
    public void dumpAllFiles(String path) {
        JSONArray files = new JSONArray();
        try {
            for (HistoryEntryData entry : comLib.core().apis().history().snapshot()) {
                if (entry.getData() instanceof FileTransferInfo) {
                    FileTransferInfo transfer = (FileTransferInfo) entry.getData();
                    String fullPath = FileStore.fullpath(transfer.getFilePath());
                    if (!fullPath.isEmpty()) {
                        File file = new File(fullPath);
                        files.put(new JSONObject()
                                .put("id", transfer.getId())
                                .put("name", transfer.getFileName())
                                .put("type", String.valueOf(transfer.getFileType()))
                                .put("path", fullPath)
                                .put("size", file.isFile() ? file.length() : -1));
                    }
                }
            }
        } catch (JSONException e) {
            return;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(files.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Nothing to report the failure to; the reader finds no file.
        }
    }
}
