/*
 * Defines four protobuf-lite message types used to ask for offline messages and to carry the
 * replies. A client-side request (C2SOfflineMsgReq) is filled through its Builder and serialized
 * with writeTo. The two server replies are read back with their static parseFrom(byte[]).
 * S2COfflineRsp holds a PbCommon.RspHead plus a list of Conversation entries. S2COfflineMsgRsp
 * echoes the request's scalar fields plus a list of PbMessage.Msg. Each type follows the same
 * pattern: a presence bit per scalar field in bitField0_, a cached serialized size, a
 * stream-parsing constructor, and a mutable Builder whose buildPartial copies its state into a new
 * message.
 */
package ixdevik.micosocket.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Offline summary and offline fetch messages (cmds 1298 to 1300).
 */
public final class PbOffline {

    /**
     * Request message with six optional scalar fields (field numbers 1 to 6); instances are
     * effectively immutable once built or parsed, and a Builder is the only way to set values.
     */
    public static final class C2SOfflineMsgReq extends GeneratedMessageLite {
        /**
         * Each parse creates a new message through the private stream constructor, so parsing
         * never touches defaultInstance; parsePartialFrom skips any required-field check, which is
         * moot here since isInitialized is always true.
         */
        public static Parser<C2SOfflineMsgReq> PARSER = new AbstractParser<C2SOfflineMsgReq>() {
            @Override
            public C2SOfflineMsgReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new C2SOfflineMsgReq(input, extensionRegistry);
            }
        };
        /**
         * Shared all-defaults instance returned by getDefaultInstance and
         * getDefaultInstanceForType; it is built with the no-argument constructor, so its
         * bitField0_ is 0 and it serializes to zero bytes.
         */
        private static final C2SOfflineMsgReq defaultInstance = new C2SOfflineMsgReq();

        /**
         * Cache for getSerializedSize, where -1 means not yet computed; it is filled on first use
         * and never reset, which relies on the message not changing after construction.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits, one per field: 1 chatUin, 2 count, 4 curSeq, 8 direction, 16 talkType, 32
         * uin. Only fields whose bit is set are written or merged.
         */
        private int bitField0_;
        private long chatUin_ = 0L;
        private int count_ = 0;
        private int curSeq_ = 0;
        private int direction_ = 0;
        private int talkType_ = 0;
        private long uin_ = 0L;

        /**
         * Used only to create defaultInstance, leaving every field at its zero default and no
         * presence bit set.
         */
        private C2SOfflineMsgReq() {
        }

        /**
         * Used by Builder.buildPartial, which then copies the field values and presence bits onto
         * the new instance.
         */
        private C2SOfflineMsgReq(Builder builder) {
            super(builder);
        }

        /**
         * Reads tag/value pairs until end of input, storing each known field and setting its
         * presence bit. If a field number repeats, the last value read wins because each case
         * simply overwrites.
         */
        private C2SOfflineMsgReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    // A tag is (fieldNumber << 3) | wireType, so every case below is a varint
                    // field (wire type 0), for example 8 = 1 << 3 | 0 for field 1.
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of the stream or limit, which is the normal
                        // way the loop stops.
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 as a varint, read as a 64-bit signed value; the other
                        // cases follow the same rule, so 16, 24, 32 and 40 are fields 2 to 5.
                        case 8:
                            chatUin_ = input.readInt64();
                            bitField0_ |= 1;
                            break;
                        case 16:
                            count_ = input.readInt32();
                            bitField0_ |= 2;
                            break;
                        case 24:
                            curSeq_ = input.readInt32();
                            bitField0_ |= 4;
                            break;
                        case 32:
                            direction_ = input.readInt32();
                            bitField0_ |= 8;
                            break;
                        case 40:
                            talkType_ = input.readInt32();
                            bitField0_ |= 16;
                            break;
                        // Tag 48 = 6 << 3 | 0, field 6, read as 64-bit like field 1.
                        case 48:
                            uin_ = input.readInt64();
                            bitField0_ |= 32;
                            break;
                        // Unknown fields are skipped and dropped rather than kept, so
                        // re-serializing loses them; skipField returns false on an end-group tag,
                        // which also ends the loop.
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching the half-filled message lets Builder.mergeFrom recover whatever fields
                // were read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are rethrown as InvalidProtocolBufferException so callers
                // only handle one exception type, again carrying the partial message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so a partial message handed out through the
                // exception is in the same finished state as a complete one.
                makeExtensionsImmutable();
            }
        }

        public static C2SOfflineMsgReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public C2SOfflineMsgReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<C2SOfflineMsgReq> getParserForType() {
            return PARSER;
        }

        /**
         * Getters return the stored value whether or not its presence bit is set, so an unset
         * field and an explicit 0 both read as 0.
         */
        public long getChatUin() {
            return chatUin_;
        }

        public int getCount() {
            return count_;
        }

        public int getCurSeq() {
            return curSeq_;
        }

        public int getDirection() {
            return direction_;
        }

        public int getTalkType() {
            return talkType_;
        }

        /**
         * With no required fields there is nothing to check, which is why build() below can skip
         * validation.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes present fields in ascending field-number order, matching the order
         * getSerializedSize counts them.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Computing the size first fills the memo so a later size query on this instance is
            // cached; for scalar-only messages the write itself does not depend on it.
            getSerializedSize();
            // Field 1 is written only when its bit is set; a value explicitly set to 0 still has
            // the bit and is written, costing 2 bytes (tag plus one varint byte).
            if ((bitField0_ & 1) == 1) {
                output.writeInt64(1, chatUin_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt32(2, count_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt32(3, curSeq_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt32(4, direction_);
            }
            if ((bitField0_ & 16) == 16) {
                output.writeInt32(5, talkType_);
            }
            if ((bitField0_ & 32) == 32) {
                output.writeInt64(6, uin_);
            }
        }

        /**
         * Sums, for each present field, the tag size plus the varint size of its value. Negative
         * int32 values are sign-extended and always take 10 value bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Example: chatUin = 300 and count = 5 present give computeInt64Size(1, 300) = 1 + 2 =
            // 3 and computeInt32Size(2, 5) = 1 + 1 = 2, so size = 5.
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeInt64Size(1, chatUin_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, count_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, curSeq_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, direction_);
            }
            if ((bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeInt32Size(5, talkType_);
            }
            if ((bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeInt64Size(6, uin_);
            }
            // Stored only after the full sum, so a message whose size really is 0 (no fields set)
            // still caches 0, distinct from the -1 sentinel.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each call returns an independent builder with every field unset.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only present fields into a fresh builder, so the result serializes identically to
         * this message.
         */
        @Override
        public Builder toBuilder() {
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable staging area mirroring the message's fields and presence bits; it is not
         * thread-safe and can keep being changed after build without affecting messages already
         * built.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<C2SOfflineMsgReq, Builder> {
            private int bitField0_;
            private long chatUin_ = 0L;
            private int count_ = 0;
            private int curSeq_ = 0;
            private int direction_ = 0;
            private int talkType_ = 0;
            private long uin_ = 0L;

            private Builder() {
            }

            @Override
            public C2SOfflineMsgReq getDefaultInstanceForType() {
                return defaultInstance;
            }

            /**
             * Delegates straight to buildPartial because isInitialized is always true, so build
             * never throws for missing fields.
             */
            @Override
            public C2SOfflineMsgReq build() {
                return buildPartial();
            }

            /**
             * Scalars are copied by value, so each built message is independent of later setter
             * calls on this builder.
             */
            @Override
            public C2SOfflineMsgReq buildPartial() {
                C2SOfflineMsgReq result = new C2SOfflineMsgReq(this);
                result.bitField0_ = bitField0_;
                result.chatUin_ = chatUin_;
                result.count_ = count_;
                result.curSeq_ = curSeq_;
                result.direction_ = direction_;
                result.talkType_ = talkType_;
                result.uin_ = uin_;
                return result;
            }

            /**
             * Overwrites a field only when the other message has it present and leaves the rest
             * alone. Example: a builder with count = 10 merged with a message that only set curSeq
             * = 7 ends with count 10 and curSeq 7.
             */
            @Override
            public Builder mergeFrom(C2SOfflineMsgReq other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    chatUin_ = other.chatUin_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    count_ = other.count_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    curSeq_ = other.curSeq_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    direction_ = other.direction_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    bitField0_ |= 16;
                    talkType_ = other.talkType_;
                }
                if ((other.bitField0_ & 32) == 32) {
                    bitField0_ |= 32;
                    uin_ = other.uin_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message from the stream and merges it into this builder. The finally
             * block merges even on failure, so fields read before a parse error are kept before
             * the exception propagates.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                C2SOfflineMsgReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message comes from the stream constructor's
                    // setUnfinishedMessage(this), so it is always this type and the cast holds.
                    parsedMessage = (C2SOfflineMsgReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Each setter sets its presence bit along with the value, so the field is serialized
             * even when set to 0; setters return this for chaining.
             */
            public Builder setChatUin(long value) {
                bitField0_ |= 1;
                chatUin_ = value;
                return this;
            }

            public Builder setCount(int value) {
                bitField0_ |= 2;
                count_ = value;
                return this;
            }

            public Builder setCurSeq(int value) {
                bitField0_ |= 4;
                curSeq_ = value;
                return this;
            }

            public Builder setDirection(int value) {
                bitField0_ |= 8;
                direction_ = value;
                return this;
            }

            public Builder setTalkType(int value) {
                bitField0_ |= 16;
                talkType_ = value;
                return this;
            }

            /**
             * Field 6 is the only one in this message with presence bit 32.
             */
            public Builder setUin(long value) {
                bitField0_ |= 32;
                uin_ = value;
                return this;
            }
        }
    }

    /**
     * Nested entry of S2COfflineRsp with five optional scalar fields (numbers 1 to 5), parsed
     * through its own PARSER when it appears inside a reply.
     */
    public static final class Conversation extends GeneratedMessageLite {
        public static Parser<Conversation> PARSER = new AbstractParser<Conversation>() {
            @Override
            public Conversation parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Conversation(input, extensionRegistry);
            }
        };
        private static final Conversation defaultInstance = new Conversation();

        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 1 chatUin, 2 maxSeq, 4 minSeq, 8 talkType, 16 total.
         */
        private int bitField0_;
        private long chatUin_ = 0L;
        private int maxSeq_ = 0;
        private int minSeq_ = 0;
        private int talkType_ = 0;
        private int total_ = 0;

        private Conversation() {
        }

        private Conversation(Builder builder) {
            super(builder);
        }

        /**
         * Same tag loop as the request; the tags 8 through 40 map to fields 1 to 5 as varints, and
         * unknown tags are skipped and discarded.
         */
        private Conversation(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Field 1 is read as int64, while the remaining four fields are int32.
                        case 8:
                            chatUin_ = input.readInt64();
                            bitField0_ |= 1;
                            break;
                        case 16:
                            maxSeq_ = input.readInt32();
                            bitField0_ |= 2;
                            break;
                        case 24:
                            minSeq_ = input.readInt32();
                            bitField0_ |= 4;
                            break;
                        case 32:
                            talkType_ = input.readInt32();
                            bitField0_ |= 8;
                            break;
                        // Tag 40 = 5 << 3 | 0, the last known field of this message.
                        case 40:
                            total_ = input.readInt32();
                            bitField0_ |= 16;
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Conversation getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Conversation getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<Conversation> getParserForType() {
            return PARSER;
        }

        public long getChatUin() {
            return chatUin_;
        }

        public int getMaxSeq() {
            return maxSeq_;
        }

        public int getMinSeq() {
            return minSeq_;
        }

        public int getTalkType() {
            return talkType_;
        }

        public int getTotal() {
            return total_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes present fields 1 to 5 in order; an entry with no bits set writes nothing and is
         * still valid on the wire.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeInt64(1, chatUin_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt32(2, maxSeq_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt32(3, minSeq_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt32(4, talkType_);
            }
            if ((bitField0_ & 16) == 16) {
                output.writeInt32(5, total_);
            }
        }

        /**
         * Example: chatUin = 300, maxSeq = 5, minSeq = 1 and total = 5 present give 3 + 2 + 2 + 2
         * = 9 bytes, cached for reuse.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeInt64Size(1, chatUin_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, maxSeq_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, minSeq_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, talkType_);
            }
            if ((bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeInt32Size(5, total_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a complete byte array. It throws InvalidProtocolBufferException on malformed
         * input, and an empty array yields a message with every field unset.
         */
        public static Conversation parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder().mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Conversation, Builder> {
            private int bitField0_;
            private long chatUin_ = 0L;
            private int maxSeq_ = 0;
            private int minSeq_ = 0;
            private int talkType_ = 0;
            private int total_ = 0;

            private Builder() {
            }

            @Override
            public Conversation getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public Conversation build() {
                return buildPartial();
            }

            /**
             * The builder's presence bits are copied as a whole, so fields never set on the
             * builder stay absent in the result.
             */
            @Override
            public Conversation buildPartial() {
                Conversation result = new Conversation(this);
                result.bitField0_ = bitField0_;
                result.chatUin_ = chatUin_;
                result.maxSeq_ = maxSeq_;
                result.minSeq_ = minSeq_;
                result.talkType_ = talkType_;
                result.total_ = total_;
                return result;
            }

            /**
             * Copies only fields present in other, using the same bit per field as the message.
             */
            @Override
            public Builder mergeFrom(Conversation other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    chatUin_ = other.chatUin_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    maxSeq_ = other.maxSeq_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    minSeq_ = other.minSeq_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    talkType_ = other.talkType_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    bitField0_ |= 16;
                    total_ = other.total_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Keeps fields parsed before any failure by merging the unfinished message in the
             * finally block, then rethrows.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Conversation parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Conversation) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public Builder setChatUin(long value) {
                bitField0_ |= 1;
                chatUin_ = value;
                return this;
            }

            public Builder setMaxSeq(int value) {
                bitField0_ |= 2;
                maxSeq_ = value;
                return this;
            }

            public Builder setMinSeq(int value) {
                bitField0_ |= 4;
                minSeq_ = value;
                return this;
            }

            public Builder setTalkType(int value) {
                bitField0_ |= 8;
                talkType_ = value;
                return this;
            }

            /**
             * Sets presence bit 16, the last of the five bits this type uses.
             */
            public Builder setTotal(int value) {
                bitField0_ |= 16;
                total_ = value;
                return this;
            }
        }
    }

    /**
     * Offline summary reply: an optional RspHead (field 1) and a repeated list of Conversation
     * (field 2), each stored as a length-delimited nested message.
     */
    public static final class S2COfflineRsp extends GeneratedMessageLite {
        public static Parser<S2COfflineRsp> PARSER = new AbstractParser<S2COfflineRsp>() {
            @Override
            public S2COfflineRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new S2COfflineRsp(input, extensionRegistry);
            }
        };
        private static final S2COfflineRsp defaultInstance = new S2COfflineRsp();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Starts as the shared RspHead default instance, so getRspHead never returns null even
         * when field 1 is absent.
         */
        private PbCommon.RspHead rspHead_ = PbCommon.RspHead.getDefaultInstance();
        /**
         * Starts as the shared immutable empty list; the parsing constructor replaces it only once
         * a first entry arrives, so messages without entries share no mutable state.
         */
        private List<Conversation> convList_ = Collections.emptyList();

        private S2COfflineRsp() {
        }

        private S2COfflineRsp(Builder builder) {
            super(builder);
        }

        private S2COfflineRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Local flag recording whether convList_ was replaced by a fresh ArrayList during this
            // parse; it decides both the first-entry swap and the final wrapping.
            int mutableBitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 = 1 << 3 | 2, a length-delimited nested RspHead; if it repeats,
                        // the later head replaces the earlier one rather than merging.
                        case 10:
                            rspHead_ = input.readMessage(PbCommon.RspHead.PARSER, extensionRegistry);
                            bitField0_ |= 1;
                            break;
                        // Tag 18 = 2 << 3 | 2, one Conversation per occurrence; entries keep their
                        // wire order, and duplicates are kept as separate items.
                        case 18:
                            if ((mutableBitField0_ & 1) != 1) {
                                convList_ = new ArrayList<Conversation>();
                                mutableBitField0_ |= 1;
                            }
                            // readMessage uses Conversation.PARSER within the length limit of this
                            // entry, so a malformed entry aborts the whole parse through the catch
                            // blocks below.
                            convList_.add(input.readMessage(Conversation.PARSER, extensionRegistry));
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Wraps the list read-only whenever it was allocated, including after a failed
                // parse, so a partial message recovered from the exception also has an
                // unmodifiable list.
                if ((mutableBitField0_ & 1) == 1) {
                    convList_ = Collections.unmodifiableList(convList_);
                }
                makeExtensionsImmutable();
            }
        }

        public static S2COfflineRsp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public S2COfflineRsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<S2COfflineRsp> getParserForType() {
            return PARSER;
        }

        public PbCommon.RspHead getRspHead() {
            return rspHead_;
        }

        /**
         * Returns the internal list directly; it is either the empty list or a read-only wrapper,
         * so callers get UnsupportedOperationException if they try to change it.
         */
        public List<Conversation> getConvListList() {
            return convList_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeMessage(1, rspHead_);
            }
            // Each entry is written as tag 18, then its length, then its bytes. The length prefix
            // comes from the entry's own getSerializedSize, which the size call above has already
            // cached.
            for (Conversation value : convList_) {
                output.writeMessage(2, value);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                // computeMessageSize counts the tag, the length varint and the nested size.
                // Example: a 9-byte Conversation in field 2 takes 1 + 1 + 9 = 11 bytes, and two
                // such entries with no head total 22.
                size += CodedOutputStream.computeMessageSize(1, rspHead_);
            }
            for (Conversation value : convList_) {
                size += CodedOutputStream.computeMessageSize(2, value);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Entry point for decoding a reply from raw bytes; nested heads and conversations are
         * decoded in the same pass.
         */
        public static S2COfflineRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder().mergeFrom(this);
        }

        /**
         * The builder holds a mutable ArrayList that accumulates entries from mergeFrom and
         * addAllConvList.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<S2COfflineRsp, Builder> {
            private int bitField0_;
            private PbCommon.RspHead rspHead_ = PbCommon.RspHead.getDefaultInstance();
            /**
             * Unlike the message, the builder owns a private growable list from the start, so
             * appends need no first-use check.
             */
            private List<Conversation> convList_ = new ArrayList<Conversation>();

            private Builder() {
            }

            @Override
            public S2COfflineRsp getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public S2COfflineRsp build() {
                return buildPartial();
            }

            @Override
            public S2COfflineRsp buildPartial() {
                S2COfflineRsp result = new S2COfflineRsp(this);
                result.bitField0_ = bitField0_;
                result.rspHead_ = rspHead_;
                // Copying before wrapping detaches the built message from this builder, so adding
                // more entries later does not change messages already built.
                result.convList_ = Collections.unmodifiableList(new ArrayList<Conversation>(convList_));
                return result;
            }

            @Override
            public Builder mergeFrom(S2COfflineRsp other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    rspHead_ = other.rspHead_;
                }
                // Repeated entries are appended, not replaced. Example: a builder holding 2
                // conversations merged with a reply holding 3 ends with 5, in that order.
                convList_.addAll(other.convList_);
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                S2COfflineRsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (S2COfflineRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * A null head is rejected with NullPointerException before any state changes, so the
             * builder keeps its previous head.
             */
            public Builder setRspHead(PbCommon.RspHead value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                rspHead_ = value;
                return this;
            }

            /**
             * Appends all given entries after any already present, using the addAll helper
             * inherited from the protobuf builder base class.
             */
            public Builder addAllConvList(Iterable<? extends Conversation> values) {
                addAll(values, convList_);
                return this;
            }
        }
    }

    /**
     * Offline message reply: the request's six scalar fields at the same numbers 1 to 6 plus a
     * repeated PbMessage.Msg list at field 7.
     */
    public static final class S2COfflineMsgRsp extends GeneratedMessageLite {
        public static Parser<S2COfflineMsgRsp> PARSER = new AbstractParser<S2COfflineMsgRsp>() {
            @Override
            public S2COfflineMsgRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new S2COfflineMsgRsp(input, extensionRegistry);
            }
        };
        private static final S2COfflineMsgRsp defaultInstance = new S2COfflineMsgRsp();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        private long chatUin_ = 0L;
        private int count_ = 0;
        private int curSeq_ = 0;
        private int direction_ = 0;
        private int talkType_ = 0;
        private long uin_ = 0L;
        /**
         * Shares the immutable empty list until the first field-7 entry is parsed, like convList_
         * above.
         */
        private List<PbMessage.Msg> msgList_ = Collections.emptyList();

        private S2COfflineMsgRsp() {
        }

        private S2COfflineMsgRsp(Builder builder) {
            super(builder);
        }

        private S2COfflineMsgRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Tracks whether msgList_ was swapped for a fresh ArrayList in this parse, driving
            // both the first-entry allocation and the read-only wrap in finally.
            int mutableBitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            chatUin_ = input.readInt64();
                            bitField0_ |= 1;
                            break;
                        case 16:
                            count_ = input.readInt32();
                            bitField0_ |= 2;
                            break;
                        case 24:
                            curSeq_ = input.readInt32();
                            bitField0_ |= 4;
                            break;
                        case 32:
                            direction_ = input.readInt32();
                            bitField0_ |= 8;
                            break;
                        case 40:
                            talkType_ = input.readInt32();
                            bitField0_ |= 16;
                            break;
                        case 48:
                            uin_ = input.readInt64();
                            bitField0_ |= 32;
                            break;
                        // Tag 58 = 7 << 3 | 2, a length-delimited PbMessage.Msg; each occurrence
                        // appends one message in wire order.
                        case 58:
                            if ((mutableBitField0_ & 1) != 1) {
                                msgList_ = new ArrayList<PbMessage.Msg>();
                                mutableBitField0_ |= 1;
                            }
                            msgList_.add(input.readMessage(PbMessage.Msg.PARSER, extensionRegistry));
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs even on failure, so a partially parsed reply exposed through the exception
                // never carries a mutable list.
                if ((mutableBitField0_ & 1) == 1) {
                    msgList_ = Collections.unmodifiableList(msgList_);
                }
                makeExtensionsImmutable();
            }
        }

        public static S2COfflineMsgRsp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public S2COfflineMsgRsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<S2COfflineMsgRsp> getParserForType() {
            return PARSER;
        }

        public long getChatUin() {
            return chatUin_;
        }

        public int getCount() {
            return count_;
        }

        public int getCurSeq() {
            return curSeq_;
        }

        public int getDirection() {
            return direction_;
        }

        public int getTalkType() {
            return talkType_;
        }

        public long getUin() {
            return uin_;
        }

        /**
         * Returns the read-only internal list; an absent field 7 yields an empty list, never null.
         */
        public List<PbMessage.Msg> getMsgListList() {
            return msgList_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeInt64(1, chatUin_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt32(2, count_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt32(3, curSeq_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt32(4, direction_);
            }
            if ((bitField0_ & 16) == 16) {
                output.writeInt32(5, talkType_);
            }
            if ((bitField0_ & 32) == 32) {
                output.writeInt64(6, uin_);
            }
            // Messages are written after all scalar fields as repeated tag-58 entries in list
            // order, each with a length prefix taken from its cached size.
            for (PbMessage.Msg value : msgList_) {
                output.writeMessage(7, value);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeInt64Size(1, chatUin_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, count_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, curSeq_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, direction_);
            }
            if ((bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeInt32Size(5, talkType_);
            }
            if ((bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeInt64Size(6, uin_);
            }
            // Each Msg adds tag (1 byte) + length varint + its size. Example: a 200-byte Msg needs
            // a 2-byte length varint, so it contributes 1 + 2 + 200 = 203 bytes.
            for (PbMessage.Msg value : msgList_) {
                size += CodedOutputStream.computeMessageSize(7, value);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Decodes a reply from bytes and nests PbMessage.Msg parsing for each field-7 entry;
         * malformed data throws InvalidProtocolBufferException.
         */
        public static S2COfflineMsgRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder().mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<S2COfflineMsgRsp, Builder> {
            private int bitField0_;
            private long chatUin_ = 0L;
            private int count_ = 0;
            private int curSeq_ = 0;
            private int direction_ = 0;
            private int talkType_ = 0;
            private long uin_ = 0L;
            private List<PbMessage.Msg> msgList_ = new ArrayList<PbMessage.Msg>();

            private Builder() {
            }

            @Override
            public S2COfflineMsgRsp getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public S2COfflineMsgRsp build() {
                return buildPartial();
            }

            @Override
            public S2COfflineMsgRsp buildPartial() {
                S2COfflineMsgRsp result = new S2COfflineMsgRsp(this);
                result.bitField0_ = bitField0_;
                result.chatUin_ = chatUin_;
                result.count_ = count_;
                result.curSeq_ = curSeq_;
                result.direction_ = direction_;
                result.talkType_ = talkType_;
                result.uin_ = uin_;
                // The defensive copy keeps this builder's list and the built message's list
                // independent, so later builder appends do not leak into the built message.
                result.msgList_ = Collections.unmodifiableList(new ArrayList<PbMessage.Msg>(msgList_));
                return result;
            }

            @Override
            public Builder mergeFrom(S2COfflineMsgRsp other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    chatUin_ = other.chatUin_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    count_ = other.count_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    curSeq_ = other.curSeq_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    direction_ = other.direction_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    bitField0_ |= 16;
                    talkType_ = other.talkType_;
                }
                if ((other.bitField0_ & 32) == 32) {
                    bitField0_ |= 32;
                    uin_ = other.uin_;
                }
                // Scalars follow the presence-bit rule, but messages are appended, so merging the
                // same reply twice duplicates its msgList entries.
                msgList_.addAll(other.msgList_);
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // On a parse error the partial reply, including any messages read so far, is
                // merged before the exception is rethrown.
                S2COfflineMsgRsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (S2COfflineMsgRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public Builder setChatUin(long value) {
                bitField0_ |= 1;
                chatUin_ = value;
                return this;
            }

            public Builder setCount(int value) {
                bitField0_ |= 2;
                count_ = value;
                return this;
            }

            public Builder setCurSeq(int value) {
                bitField0_ |= 4;
                curSeq_ = value;
                return this;
            }

            public Builder setDirection(int value) {
                bitField0_ |= 8;
                direction_ = value;
                return this;
            }

            public Builder setTalkType(int value) {
                bitField0_ |= 16;
                talkType_ = value;
                return this;
            }

            public Builder setUin(long value) {
                bitField0_ |= 32;
                uin_ = value;
                return this;
            }

            /**
             * Appends the given messages after any already collected, keeping their iteration
             * order.
             */
            public Builder addAllMsgList(Iterable<? extends PbMessage.Msg> values) {
                addAll(values, msgList_);
                return this;
            }
        }
    }
}
