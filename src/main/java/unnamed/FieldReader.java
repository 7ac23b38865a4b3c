/*
 * Decodes one protobuf-style field from a WireReader and hands it to abstract hooks that
 * subclasses implement for their own unknown-field containers. The tag's low three bits pick how
 * the value is read; its remaining bits give the field number passed to each hook. Groups recurse
 * through parseField into a fresh builder until the matching end-group tag, and are then attached
 * to the target. The other abstract methods cover size, merging, copying, freezing and writing of
 * those containers.
 */
package unnamed;

import java.io.IOException;

public abstract class FieldReader<T, B> {

    /**
     * Reads the field at the reader's current tag into {@code target}.
     *
     * @return {@code false} if the tag is an end-group tag, {@code true} once a field was read.
     */
    public final boolean parseField(B target, WireReader reader)
            throws IOException {
            int tag = reader.tag;
            // Tag layout is fieldNumber << 3 | wireType, so tag 0x2A gives field 5, wire type 2.
            int fieldNumber = tag >>> 3;
            CodedInput input = reader.input;
            // Wire types 0, 1 and 5 are checked against the reader before the value is read; type
            // 2 goes through reader.readBytes instead.
            switch (tag & 0x07) {
              case 0:
                reader.requireWireType(0);
                long val = input.readVarint64();
                putVarintField(fieldNumber, val, target);
                return true;
              case 1:
                reader.requireWireType(1);
                long val2 = input.readFixed64();
                putFixed64Field(fieldNumber, val2, target);
                return true;
              case 5:
                reader.requireWireType(5);
                int val3 = input.readFixed32();
                putFixed32Field(fieldNumber, val3, target);
                return true;
              case 2:
                ByteSequence val4 = reader.readBytes();
                readBytesField(target, fieldNumber, val4);
                return true;
              case 3:
                // Collect the group's fields into a new builder
                UnknownFields builder = newBuilderInstance();

                // End-group tag for the same fieldNumber
                int endgroup = fieldNumber << 3 | 4;
                // Loops until the reader reports no further field (Integer.MAX_VALUE) or a nested
                // parseField meets an end-group tag and returns false.
                while (true) {
                  if (reader.nextFieldNumber() == Integer.MAX_VALUE) {
                    break;
                  }
                  if (!parseField((B) builder, reader)) {
                    break;
                  }
                } // while

                // Confirm that the next tag expected is in deed the correct end group
                if (endgroup != reader.tag) {
                  throw new InvalidMessageException("Protocol message end-group tag did not match expected tag.");
                }

                // Apply our nested group object to buffer
                putGroupField(fieldNumber, target, newBuilderOf(builder));
                return true;
              case 4:
                // End-group tag: tells a recursive caller to stop reading the group.
                return false;
                default:
                // Wire types 6 and 7 are not defined and are rejected.
                throw InvalidMessageException.invalidWireType();
              }
            }

    /**
     * Each put and read hook gets the field number, the decoded value and the target to store it
     * in.
     */
    public abstract void putVarintField(int fieldNumber, long val, Object message);

    public abstract void putGroupField(int fieldNumber, Object builder, Object val);

    public abstract void readBytesField(B builder, int fieldNumber, ByteSequence val);

    public abstract void putFixed32Field(int fieldNumber, int val, Object builder);

    public abstract void putFixed64Field(int fieldNumber, long val, Object builder);

    public abstract UnknownFields newBuilderInstance();

    public abstract int getCachedSize(T message);

    public abstract int getSerializedSize(T buffer);

    public abstract UnknownFields newBuilderOf(Object group);

    public abstract void makeImmutable(Object message);

    public abstract void mergeFields(Object target, B source);

    public abstract void writeMessage(T buffer, FieldWriter writer)
            throws IOException;

    public abstract void writeTo(T message, FieldWriter output)
            throws IOException;

    public abstract UnknownFields combineBuilders(Object builder, Object other);

    public abstract UnknownFields mutableCopyOf(Object message);

    public abstract UnknownFields immutableCopyOf(Object message);

    public abstract void copyUnknown(Object to, T from);
}
