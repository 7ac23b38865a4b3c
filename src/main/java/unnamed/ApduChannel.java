/*
 * Builds smart-card command APDUs, sends them through the transport held in the shared channel
 * field, and also serves as a UI callback for logo and group-chat events through that same field.
 * Each command method assembles its bytes in a ByteBuffer, transmits them, and returns the raw
 * response with its two trailing status bytes, or null when the transport returns null or the
 * status counts as an error. readFile builds on readBinary: it reads a short header, sizes the
 * whole file with decodeLength, and then reads it block by block. The static helpers for hashing,
 * DigestInfo encoding and status checks do not touch the channel. The runtime type of channel
 * decides which methods can run, because each one casts it to the role it needs.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public final class ApduChannel implements GroupChatListener, LogoListener {
    /**
     * These two bytes are sent immediately before Lc in every selectDf command.
     */
    public static final byte[] SELECT_DF_PARAMS = {4, 12};
    /**
     * Holds the owner given at construction, and each method casts it to a different type. A
     * command method needs an ApduTransport and a callback needs the matching fragment, so a
     * mismatched object fails with ClassCastException.
     */
    public Object channel;

    public ApduChannel(ChannelOwner owner) {
        channel = owner;
    }

    /**
     * Leaves channel null, so the command methods fail on it until the public field is assigned.
     */
    public ApduChannel() {}

    // Reads a BER-TLV length field starting at the given offset
    public static short decodeLength(byte[] data, short offset) {
        short length;
        byte first = data[offset];
        // If the high bit is set, the long form applies and the low seven bits count the length
        // bytes that follow. Otherwise the byte itself is the length, for example 0x45 gives 69.
        if ((first & 128) != 0) {
            length = 0;
            // Accumulates the following bytes big-endian, so 0x82 0x01 0x2C gives 300. The result
            // is a short, so lengths above 32767 come out negative.
            for (byte i = 0; i < (data[offset] & 127); i = (byte) (i + 1)) {
                length = (short) ((((short) 255) & ((short) data[i + offset + 1])) | (length << 8));
            }
        } else {
            length = (short) (first & 127);
        }
        return length;
    }

    public static void logStatusError(String operation, byte[] command, byte[] response) {
        // Needs at least four command bytes and two response bytes. P1, P2, SW1 and SW2 are
        // appended as signed decimals with no separators, so 0x90 shows as -112.
        String param1 = String.valueOf((int) command[2]);
        String param2 = String.valueOf((int) command[3]);
        String sw1 = String.valueOf((int) response[response.length - 2]);
        String sw2 = String.valueOf((int) response[response.length - 1]);
        String withParam1 = operation.concat(param1);
        String withParam2 = withParam1.concat(param2);
        String withSw1 = withParam2.concat(sw1);
        String message = withSw1.concat(sw2);
        if (sw1.equals("106") && sw2.equals("-126")) {
            TraceLogger.logWithTrace("", "", message, new Throwable().getStackTrace());
        } else {
            TraceLogger.logWithTrace("", "", message, new Throwable().getStackTrace());
        }
    }

    // Builds a DER SEQUENCE of the algorithm identifier and the given digest
    public static byte[] encodeDigestInfo(byte[] digest) {
        ArrayList algorithm = new ArrayList();
        // The 11 identifier bytes plus the 2 parameter bytes make up the 13 announced by the
        // length byte added just before.
        byte[] oid = {6, 9, 96, -122, 72, 1, 101, 3, 4, 2, 1};
        byte[] nullParams = {5, 0};
        algorithm.add((byte) 48);
        algorithm.add((byte) 13);
        for (int i = 0; i < 11; i++) {
            algorithm.add(Byte.valueOf(oid[i]));
        }
        for (byte i = 0; i < 2; i = (byte) (i + 1)) {
            algorithm.add(Byte.valueOf(nullParams[i]));
        }
        ArrayList octets = new ArrayList();
        octets.add((byte) 4);
        // The length is a single byte, so the digest must be shorter than 128 bytes for the
        // encoding to stay valid.
        octets.add((byte) digest.length);
        for (int i = 0; i < digest.length; i++) {
            octets.add(Byte.valueOf(digest[i]));
        }
        ArrayList sequence = new ArrayList();
        sequence.add((byte) 48);
        // For a 32-byte digest, the algorithm part is 15 bytes and the octet part is 34, so this
        // byte is 49 and the result is 51 bytes long.
        sequence.add(Byte.valueOf((byte) (algorithm.size() + octets.size())));
        sequence.addAll(algorithm);
        sequence.addAll(octets);
        byte[] result = new byte[sequence.size()];
        for (int i = 0; i < sequence.size(); i++) {
            result[i] = ((Byte) sequence.get(i)).byteValue();
        }
        return result;
    }

    public static byte[] sha256(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            StackTraceElement[] trace = FormatUtils.currentStackTrace();
            String name = e.getClass().getName();
            String empty = "";
            TraceLogger.logWithTrace(empty, empty, name, trace);
            e.printStackTrace();
            // Returns null instead of throwing, so callers must check the result before use.
            return null;
        }
    }

    // Any status word other than 0x90xx is an error
    public static boolean isErrorStatus(byte[] response) {
        // Only SW1 is checked, so any SW2 is accepted after 0x90. The response must hold at least
        // two bytes.
        return response[response.length - 2] != -112;
    }

    @Override
    public void onLogoReady(@NonNull Drawable logo) {
        ToolbarFragment fragment = (LogoFragment) this.channel;
        // Skips the update once the fragment is no longer active, so a late callback does not
        // touch a toolbar that is gone.
        if (!ActivityStateChecker.isActive(fragment)) {
            return;
        }
        fragment.toolbar.setLogo(logo);
    }

    @Override
    public void onGroupChatReady(GroupChatInfo info) {
        GroupChatFragment fragment = (GroupChatFragment) this.channel;
        AppLog.info(fragment.logTag, "startGroupMMS.onGroupChatReady", "gcInfo=" + String.valueOf(info));
        // The ready event is always logged, but the group chat screen opens only while the
        // fragment is still active.
        if (ActivityStateChecker.isActive(fragment)) {
            fragment.startActivity(AppBackupProvider.getInstance().groupChatIntent(fragment.getActivity(), info));
        }
    }

    @Override
    public void onGroupChatIdle() {
    }

    @Override
    public void onGroupChatCreationCanceled() {
        AppLog.info(((GroupChatFragment) this.channel).logTag, "startGroupMMS.onGroupChatCreationCanceled", "Group Chat creation canceled");
    }

    // Reads a whole file in blocks of 256 bytes, sized from the length field of its header
    public byte[] readFile(short offset) {
        AdjustHolder.record("", new Throwable().getStackTrace());
        AdjustHolder.record("", new Throwable().getStackTrace());
        // The header response still ends in its two status bytes. Le 5 must reach far enough past
        // offset to cover the length field.
        byte[] header = readBinary(new byte[0], (byte) 5);
        if (header == null) {
            return null;
        }
        // Adds the bytes before the content to the content length, and the long form here counts
        // two length bytes. With offset 1 and 0x82 0x01 0x2C, the total is 300 + 4 = 304. With
        // short form 0x45, it is 69 + 2 = 71.
        int remaining = decodeLength(header, offset) + ((header[offset] & 128) != 0 ? offset + 3 : offset + 1);
        ByteBuffer allocate = ByteBuffer.allocate(remaining);
        for (short block = 0; remaining > 0; block = (short) (block + 1)) {
            // Le 0 asks for a full 256-byte block. For 304 bytes, the first read uses Le 0 and the
            // second uses Le 48.
            byte chunkLength = remaining < 256 ? (byte) (remaining % 256) : (byte) 0;
            byte blockIndex = (byte) block;
            PreferenceUtils.resolve("");
            // READ BINARY (CLA 00, INS B0); P1 takes the block, so each read starts 256 bytes on
            byte[] command = {0, -80, 0, 0};
            command[2] = blockIndex;
            byte[] chunk = readBinary(command, chunkLength);
            if (chunk == null) {
                return null;
            }
            // Drops the two status bytes so that only file content fills the buffer, which is
            // sized exactly to the computed total.
            allocate.put(Arrays.copyOfRange(chunk, 0, chunk.length - 2));
            // Going negative ends the loop after the last partial block.
            remaining -= 256;
        }
        return allocate.array();
    }

    public byte[] computeDigitalSignature(byte[] data, byte param) {
        int encodedLength;
        PreferenceUtils.resolve("");
        byte[] header = {};
        int length = data.length;
        // Lengths up to 128 take one byte. Longer ones take 0x82 followed by the high and low
        // bytes, so 300 becomes 0x82 0x01 0x2C.
        ByteBuffer lengthField = length > 128 ? ByteBuffer.allocate(3) : ByteBuffer.allocate(1);
        if (lengthField.capacity() > 1) {
            lengthField.put((byte) -126);
            lengthField.put((byte) ((length >> 8) & 255));
            encodedLength = length & 255;
        } else {
            encodedLength = length;
        }
        lengthField.put((byte) encodedLength);
        byte[] lengthBytes = lengthField.array();
        byte[] trailer = {0};
        // Fields go in this order: header, param, length field, data, and a trailing zero Le byte.
        ByteBuffer command = ByteBuffer.allocate(lengthBytes.length + 4 + data.length + 1);
        command.put(header);
        command.put(param);
        command.put(lengthBytes);
        command.put(data);
        command.put(trailer);
        byte[] response = ((ApduTransport) this.channel).transmit(command.array());
        // A null transport result is passed back as null without logging.
        if (response != null && isErrorStatus(response)) {
            byte[] failedCommand = ByteBuffer.allocate(4).put(header).put(param).array();
            logStatusError("Compute Digital Signature", failedCommand, response);
            return null;
        }
        return response;
    }

    public byte[] readBinary(byte[] command, byte expectedLength) {
        PreferenceUtils.resolve("");
        // The expected-length byte is appended after the given command as Le.
        byte[] le = {expectedLength};
        ByteBuffer allocate = ByteBuffer.allocate(command.length + 1);
        allocate.put(command);
        allocate.put(le);
        byte[] response = ((ApduTransport) this.channel).transmit(allocate.array());
        if (response != null && isErrorStatus(response)) {
            logStatusError("Read Binary", command, response);
            return null;
        }
        return response;
    }

    public byte[] selectDf(byte[] name) {
        PreferenceUtils.resolve("");
        byte[] params = SELECT_DF_PARAMS;
        PreferenceUtils.resolve("");
        // Lc is a single byte, so names longer than 255 bytes wrap.
        byte[] lc = {(byte) name.length};
        ByteBuffer allocate = ByteBuffer.allocate(5 + name.length);
        allocate.put(new byte[0]);
        allocate.put(params);
        allocate.put(lc);
        allocate.put(name);
        byte[] response = ((ApduTransport) this.channel).transmit(allocate.array());
        if (response != null && isErrorStatus(response)) {
            logStatusError("Select DF", allocate.array(), response);
            return null;
        }
        return response;
    }

    public byte[] selectEf(byte[] fileId) {
        PreferenceUtils.resolve("");
        // Lc is followed directly by the file identifier.
        byte[] lc = {(byte) fileId.length};
        ByteBuffer allocate = ByteBuffer.allocate(fileId.length + 5);
        allocate.put(new byte[0]);
        allocate.put(lc);
        allocate.put(fileId);
        byte[] response = ((ApduTransport) this.channel).transmit(allocate.array());
        if (response != null && isErrorStatus(response)) {
            logStatusError("Select EF", allocate.array(), response);
            return null;
        }
        return response;
    }

    public byte[] verify(byte[] pin) {
        PreferenceUtils.resolve("");
        byte[] lc = {(byte) pin.length};
        ByteBuffer allocate = ByteBuffer.allocate(pin.length + 5);
        allocate.put(new byte[0]);
        allocate.put(lc);
        allocate.put(pin);
        byte[] response = ((ApduTransport) this.channel).transmit(allocate.array());
        if (response != null) {
            // SW1 0x63 is tested before the general status check, so a wrong PIN logs the
            // remaining tries instead of taking the generic error path.
            if (response[response.length - 2] == 99) {
                // SW1 0x63: the low nibble of SW2 holds the remaining tries
                byte retries = (byte) (response[response.length - 1] & 0xf);
                StackTraceElement[] trace = FormatUtils.currentStackTrace();
                String message = "" + String.valueOf(retries) + " more times";
                TraceLogger.logWithTrace("", message, message, trace);
            } else if (response[response.length - 2] == 105 && response[response.length - 1] == -124) {
                TraceLogger.logTrace("", new Throwable().getStackTrace());
            } else if (!isErrorStatus(response)) {
                return response;
            } else {
                logStatusError("Verify", allocate.array(), response);
            }
            return null;
        }
        return response;
    }
}
