// Stand-in for the COMLib SDK (not served by any registry): backups and restores of the account's history.
package com.dortatra.wcl.api;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.backup.BackupConfig;
import com.dortatra.wcl.api.backup.BackupEstimates;
import com.dortatra.wcl.api.backup.RestoreConfig;
import com.dortatra.wcl.api.backup.RestoreInfo;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Works out what a backup would take, writes backups of the history's conversations into files,
 * checks a backup file and reads it back into the history (restore). Results are reported on the
 * COMLib looper thread.
 */
public class BackupAPI {
    /** Result of a restore check: code 0 when the backup can be read, 1 when it cannot. */
    public interface RestoreCheckStatusCallback {
        void onRestoreCheck(int code, boolean hasEnoughSpace);
    }

    /** The estimates of a backup that was worked out but not run. */
    public interface BackupDryRunCallback {
        void onBackupDryRun(BackupEstimates estimates);
    }

    /** The end of a backup: code 0 when the backup file was written, 1 when it could not be. */
    public interface BackupResultCallback {
        void onBackupResult(int code);
    }

    /** What a backup holds, read with the passcode: code 0 and the info, else 1 (unreadable) or 2 (wrong passcode). */
    public interface RestoreDryRunCallback {
        void onRestoreDryRun(int code, RestoreInfo info);
    }

    /** The end of a restore: code 0 and the messages written back, else 1 (unreadable) or 2 (wrong passcode). */
    public interface RestoreResultCallback {
        void onRestoreResult(int code, int restoredMessages);
    }

    private static final int CHECK_OK = 0;
    private static final int CHECK_UNREADABLE = 1;

    private final COMLib comLib;

    public BackupAPI(COMLib comLib) {
        this.comLib = comLib;
    }

    /**
     * Checks that the backup can be read, through its open file descriptor, and that the private
     * files directory has space left to restore into.
     */
    public void restoreCheck(RestoreCheckStatusCallback callback, RestoreConfig config) {
        boolean readable = config.getBackupFileFd() >= 0;
        File filesDir = COMLibApp.getContext().getFilesDir();
        boolean hasSpace = readable && filesDir.getUsableSpace() > 0;
        COMLibApp.post(() -> callback.onRestoreCheck(readable ? CHECK_OK : CHECK_UNREADABLE, hasSpace));
    }

    /**
     * Works out the backup of the configured conversations (all conversations of the history when
     * none is configured): one thread per conversation id, with the pinned flag the core keeps for
     * its peer and the counts of its messages and files in the history. The expected size is the
     * size of the file {@link #backup} writes for them (unencrypted).
     */
    public void backupDryRun(BackupDryRunCallback callback, BackupConfig config) {
        PeerAPI peers = comLib.core().apis().peer();
        Map<String, int[]> counts = new LinkedHashMap<>();
        Map<String, URI> uris = new LinkedHashMap<>();
        Map<String, HistoryEntryData> lastEntries = new LinkedHashMap<>();
        for (HistoryEntryData entry : comLib.core().apis().history().snapshot()) {
            String conversationId = new ConversationId(entry.getURI()).toString();
            int[] count = counts.computeIfAbsent(conversationId, id -> new int[2]);
            uris.putIfAbsent(conversationId, entry.getURI());
            HistoryEntryData last = lastEntries.get(conversationId);
            if (last == null || (entry.getHistoryTimestamp() != null && (last.getHistoryTimestamp() == null
                    || entry.getHistoryTimestamp().after(last.getHistoryTimestamp())))) {
                lastEntries.put(conversationId, entry);
            }
            if (entry.getHistoryId().getEntryType() == HistoryAPI.TYPE_FILE_TRANSFER) {
                count[1]++;
            } else {
                count[0]++;
            }
        }
        List<String> conversationIds = config.getConversationIds();
        if (conversationIds.isEmpty()) {
            conversationIds = new ArrayList<>(counts.keySet());
        }
        List<BackupEstimates.ThreadInfo> threads = new ArrayList<>();
        for (String conversationId : conversationIds) {
            URI peer = uris.containsKey(conversationId) ? uris.get(conversationId) : comLib.uri().builder(conversationId).build();
            int[] count = counts.containsKey(conversationId) ? counts.get(conversationId) : new int[2];
            HistoryEntryData last = lastEntries.get(conversationId);
            threads.add(new BackupEstimates.ThreadInfo(conversationId, peer, false, peers.isPinned(peer), count[0], count[1], 0,
                    last != null && last.isGC(), last == null ? null : last.getHistoryTimestamp(),
                    comLib.core().apis().history().getURIEntryTypeUnreadCount(peer, 0)));
        }
        // Nothing to back up takes no room.
        long size = conversationIds.isEmpty() ? 0 : content(config, conversationIds).length;
        BackupEstimates estimates = new BackupEstimates(threads, size);
        COMLibApp.post(() -> callback.onBackupDryRun(estimates));
    }

    /**
     * Checks the configured password against the backup: its first line is "pw:" followed by the
     * SHA-256 of the password in hex (nothing after "pw:" when unprotected). Code 0 when the
     * password opens the backup, 1 when the backup cannot be read, 2 when the password is wrong.
     */
    public void passwordCheck(RestoreCheckStatusCallback callback, RestoreConfig config) {
        int code;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileOf(config.getBackupFileFd())),
                StandardCharsets.UTF_8))) {
            String header = reader.readLine();
            if (header == null || !header.startsWith("pw:")) {
                code = CHECK_UNREADABLE;
            } else {
                code = header.substring(3).equals(passwordHash(config.getPassword())) ? CHECK_OK : 2;
            }
        } catch (IOException e) {
            code = CHECK_UNREADABLE;
        }
        int result = code;
        COMLibApp.post(() -> callback.onRestoreCheck(result, result == CHECK_OK));
    }

    /** The file open under the file descriptor [fd] of this process, opened again from its start. */
    private static File fileOf(int fd) {
        return new File("/proc/self/fd/" + fd);
    }

    /** The SHA-256 of a password in hex, empty for no password. */
    static String passwordHash(String password) {
        if (password == null || password.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the backup of the configured conversations (all of them when none is configured) to
     * the open file descriptor [fd]: the password line that {@link #passwordCheck} reads, then the
     * conversations with their chat messages, encrypted with the password when there is one.
     */
    public void backup(BackupResultCallback callback, BackupConfig config, int fd) {
        int code = CHECK_OK;
        try (FileOutputStream out = new FileOutputStream(fileOf(fd))) {
            out.write(content(config, config.getConversationIds()));
        } catch (IOException | RuntimeException e) {
            code = CHECK_UNREADABLE;
        }
        int result = code;
        COMLibApp.post(() -> callback.onBackupResult(result));
    }

    /** Reads what the backup holds, with the configured password, without restoring it. */
    public void restoreDryRun(RestoreDryRunCallback callback, RestoreConfig config) {
        List<BackupEstimates.ThreadInfo> threads = new ArrayList<>();
        int code = read(config, (conversation, peer, messages) -> threads.add(new BackupEstimates.ThreadInfo(conversation, peer,
                false, false, messages.length(), 0, 0)));
        COMLibApp.post(() -> callback.onRestoreDryRun(code, new RestoreInfo(threads)));
    }

    /**
     * Writes the chat messages of the backup's configured conversations (all of them when none is
     * configured), opened with the configured password, back into the history (those already there
     * are left as they are); the progress callback of the config is told of each conversation.
     */
    public void restore(RestoreResultCallback callback, RestoreConfig config) {
        HistoryAPI history = comLib.core().apis().history();
        int[] restored = new int[1];
        List<String> picked = config.getConversationIds();
        int code = read(config, (conversation, peer, messages) -> {
            if (!picked.isEmpty() && !picked.contains(conversation)) {
                return;
            }
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                Date time = new Date(m.getLong("time"));
                String text = m.getString("content");
                boolean known = false;
                for (HistoryEntryData entry : history.snapshot()) {
                    known |= entry.getData() instanceof ChatMessage && time.equals(entry.getHistoryTimestamp())
                            && text.equals(((ChatMessage) entry.getData()).getContent())
                            && conversation.equals(new ConversationId(entry.getURI()).toString());
                }
                if (!known) {
                    int id = history.nextId(HistoryAPI.TYPE_MESSAGE);
                    history.add(HistoryAPI.TYPE_MESSAGE, id, peer, false, time, new ChatMessage(id, peer, text,
                            new MediaType(m.getString("type")), m.getBoolean("incoming"), m.getBoolean("displayed"),
                            ChatMessage.State.STATE_DELIVERED, ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE, m.getInt("tech"), time));
                    restored[0]++;
                }
            }
            if (config.getProgressCb() != null) {
                config.getProgressCb().onProgress(conversation, messages.length(), messages.length());
            }
        });
        COMLibApp.post(() -> callback.onRestoreResult(code, restored[0]));
    }

    private interface ConversationReader {
        void onConversation(String conversationId, URI peer, JSONArray messages) throws JSONException;
    }

    /** Reads the backup of the config's file with its password, conversation by conversation; the check code. */
    private int read(RestoreConfig config, ConversationReader reader) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileOf(config.getBackupFileFd())),
                StandardCharsets.UTF_8))) {
            String header = in.readLine();
            if (header == null || !header.startsWith("pw:")) {
                return CHECK_UNREADABLE;
            }
            if (!header.substring(3).equals(passwordHash(config.getPassword()))) {
                return 2;
            }
            String body = in.readLine();
            if (!config.getPassword().isEmpty()) {
                body = new String(crypt(Cipher.DECRYPT_MODE, config.getPassword(), Base64.decode(body, Base64.NO_WRAP)),
                        StandardCharsets.UTF_8);
            }
            JSONArray conversations = new JSONArray(body);
            for (int i = 0; i < conversations.length(); i++) {
                JSONObject conversation = conversations.getJSONObject(i);
                reader.onConversation(conversation.getString("id"),
                        comLib.uri().builder(conversation.getString("id")).build(), conversation.getJSONArray("messages"));
            }
            return CHECK_OK;
        } catch (IOException | JSONException | GeneralSecurityException | RuntimeException e) {
            return CHECK_UNREADABLE;
        }
    }

    /**
     * The backup file of the conversations: the password line, then one line of the conversations
     * (as JSON: each with its id and one-to-one chat messages), encrypted and in Base64 when there
     * is a password.
     */
    private byte[] content(BackupConfig config, List<String> conversationIds) {
        try {
            List<String> ids = new ArrayList<>();
            for (String id : conversationIds) {
                ids.add(new ConversationId(comLib.uri().builder(id).build()).toString());
            }
            Map<String, JSONArray> messages = new LinkedHashMap<>();
            List<HistoryEntryData> entries = comLib.core().apis().history().snapshot();
            for (int i = entries.size() - 1; i >= 0; i--) {
                HistoryEntryData entry = entries.get(i);
                String id = new ConversationId(entry.getURI()).toString();
                if ((ids.isEmpty() || ids.contains(id)) && !entry.isGC() && entry.getData() instanceof ChatMessage) {
                    ChatMessage m = (ChatMessage) entry.getData();
                    messages.computeIfAbsent(id, key -> new JSONArray()).put(new JSONObject().put("content", m.getContent())
                            .put("type", String.valueOf(m.getContenttype())).put("incoming", m.getIncoming())
                            .put("displayed", m.getDisplayed()).put("tech", m.getTech()).put("time", entry.getHistoryTimestamp().getTime()));
                }
            }
            JSONArray conversations = new JSONArray();
            for (Map.Entry<String, JSONArray> conversation : messages.entrySet()) {
                conversations.put(new JSONObject().put("id", conversation.getKey()).put("messages", conversation.getValue()));
            }
            String body = conversations.toString();
            if (!config.getPassword().isEmpty()) {
                body = Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, config.getPassword(),
                        body.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return ("pw:" + passwordHash(config.getPassword()) + "\n" + body + "\n").getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * AES-GCM with a key drawn from the password (PBKDF2): encrypting gives the salt, the nonce and
     * the cipher text; decrypting takes them back.
     */
    private static byte[] crypt(int mode, String password, byte[] data) throws GeneralSecurityException {
        byte[] salt = new byte[16];
        byte[] nonce = new byte[12];
        if (mode == Cipher.ENCRYPT_MODE) {
            new SecureRandom().nextBytes(salt);
            new SecureRandom().nextBytes(nonce);
        } else {
            System.arraycopy(data, 0, salt, 0, 16);
            System.arraycopy(data, 16, nonce, 0, 12);
            data = Arrays.copyOfRange(data, 28, data.length);
        }
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        byte[] out = cipher.doFinal(data);
        if (mode == Cipher.DECRYPT_MODE) {
            return out;
        }
        byte[] sealed = new byte[28 + out.length];
        System.arraycopy(salt, 0, sealed, 0, 16);
        System.arraycopy(nonce, 0, sealed, 16, 12);
        System.arraycopy(out, 0, sealed, 28, out.length);
        return sealed;
    }
}
