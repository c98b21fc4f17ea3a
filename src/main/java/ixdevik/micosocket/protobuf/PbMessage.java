package ixdevik.micosocket.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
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
 * Chat message, content and status messages (cmds 1281 to 1287 and 1312).
 */
public final class PbMessage {

    /**
     * Carries one chat message in eleven optional fields numbered 1 to 11, where field n owns
     * presence bit 1 << (n - 1): fromUin is bit 1, senderInfo (field 10) is bit 512 and content
     * (field 11) is bit 1024.
     */
    public static final class Msg extends GeneratedMessageLite {
        /**
         * Single parser shared by parseFrom, the Builder's stream merge and the nested-message
         * reads; all decoding ends in the private stream constructor below, so a change to how a
         * field is read belongs there.
         */
        public static Parser<Msg> PARSER = new AbstractParser<Msg>() {
            @Override
            public Msg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // No initialization check follows the decode, and none is needed because
                // isInitialized always returns true for Msg.
                return new Msg(input, extensionRegistry);
            }
        };
        /**
         * Created through the private no-argument constructor, so every presence bit is clear: it
         * encodes to zero bytes and every getter reports its field default. Creating it also
         * initializes SenderInfo, because the senderInfo_ initializer calls
         * SenderInfo.getDefaultInstance().
         */
        private static final Msg defaultInstance = new Msg();

        /**
         * Cached encoded length; -1 means not yet computed. It is filled on first use and never
         * reset, which is correct only because the fields are fixed once the constructor or
         * buildPartial has run.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence mask for fields 1 to 11. Getters ignore it, but writeTo, getSerializedSize and
         * Builder.mergeFrom act on a field only when its bit is set, so a field explicitly set to
         * 0 is still encoded while an untouched one is left out.
         */
        private int bitField0_;
        /**
         * Field 1, a 64-bit value; like every scalar here it defaults to 0 and reads as 0 when
         * absent.
         */
        private long fromUin_ = 0L;
        private long convId_ = 0L;
        private long timestamp_ = 0L;
        private long cookie_ = 0L;
        /**
         * Fields 5 to 9 start here; they are 32-bit varints on the wire, so negative values cost
         * 10 bytes each once sign-extended.
         */
        private int localId_ = 0;
        private int contentType_ = 0;
        private int relation_ = 0;
        private int talkType_ = 0;
        private int seq_ = 0;
        /**
         * Never null: it starts as SenderInfo's default instance, the decoder only stores what
         * readMessage returns and setSenderInfo rejects null, so getSenderInfo() can be read
         * without a null check.
         */
        private SenderInfo senderInfo_ = SenderInfo.getDefaultInstance();
        /**
         * Starts as ByteString.EMPTY and holds the content unparsed; turning it into a Text,
         * Picture or other payload type is left to whoever reads the message.
         */
        private ByteString content_ = ByteString.EMPTY;

        /**
         * Used only to build defaultInstance; every field keeps its declared initializer and the
         * presence mask stays 0.
         */
        private Msg() {
        }

        /**
         * Called only from Builder.buildPartial, which assigns the presence mask and every field
         * right after this constructor returns.
         */
        private Msg(Builder builder) {
            super(builder);
        }

        /**
         * Decodes one Msg from the stream. Each tag is (fieldNumber << 3) | wireType: 8 is field 1
         * as a varint, 82 = (10 << 3) | 2 is field 10 length-delimited and 90 = (11 << 3) | 2 is
         * field 11. The loop runs until readTag returns 0, and when a field appears twice the
         * later value overwrites the earlier one.
         */
        private Msg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, or at the end of the enclosing length
                    // limit when this message is nested, which is the normal way out of the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Field 1 with wire type 0. readInt64 accepts the whole signed range, and
                        // a negative value arrives as a 10-byte varint.
                        case 8:
                            fromUin_ = input.readInt64();
                            bitField0_ |= 1;
                            break;
                        case 16:
                            convId_ = input.readInt64();
                            bitField0_ |= 2;
                            break;
                        // Tags 24 and 32 are fields 3 and 4, also 64-bit varints, marked with bits
                        // 4 and 8.
                        case 24:
                            timestamp_ = input.readInt64();
                            bitField0_ |= 4;
                            break;
                        case 32:
                            cookie_ = input.readInt64();
                            bitField0_ |= 8;
                            break;
                        // Fields 5 to 9 arrive under tags 40, 48, 56, 64 and 72, each field number
                        // shifted left by 3 with wire type 0; readInt32 keeps the low 32 bits of
                        // the varint.
                        case 40:
                            localId_ = input.readInt32();
                            bitField0_ |= 16;
                            break;
                        case 48:
                            contentType_ = input.readInt32();
                            bitField0_ |= 32;
                            break;
                        case 56:
                            relation_ = input.readInt32();
                            bitField0_ |= 64;
                            break;
                        case 64:
                            talkType_ = input.readInt32();
                            bitField0_ |= 128;
                            break;
                        case 72:
                            seq_ = input.readInt32();
                            bitField0_ |= 256;
                            break;
                        // Field 10 is decoded by SenderInfo.PARSER inside the length limit of this
                        // field; a later copy of field 10 replaces the earlier SenderInfo outright
                        // rather than merging into it.
                        case 82:
                            senderInfo_ = input.readMessage(SenderInfo.PARSER, extensionRegistry);
                            bitField0_ |= 512;
                            break;
                        // readBytes reads the length prefix and returns that many bytes as they
                        // are; nothing about the content is checked here.
                        case 90:
                            content_ = input.readBytes();
                            bitField0_ |= 1024;
                            break;
                        // Any tag not listed is passed to skipField and not stored anywhere, so
                        // re-encoding a parsed Msg leaves such fields out. skipField returns false
                        // for an end-group tag, which also ends the loop.
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly decoded message to the exception so Builder.mergeFrom can
                // still merge the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is rewrapped as InvalidProtocolBufferException carrying
                // the same text and the partial message, so callers deal with one exception type.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on every exit, normal or exceptional, so the base class finishing step
                // always happens before the message leaves the constructor.
                makeExtensionsImmutable();
            }
        }

        /**
         * Returns the one shared empty Msg; it is the same object on every call.
         */
        public static Msg getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Lets code holding only a Msg reach the same shared default instance that the static
         * method returns.
         */
        @Override
        public Msg getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Exposes PARSER through the instance so code that works with any message type can parse
         * more of this one.
         */
        @Override
        public Parser<Msg> getParserForType() {
            return PARSER;
        }

        /**
         * Returns 0 both when field 1 is absent and when it was sent as 0; the presence bit is not
         * exposed, so the two cases cannot be told apart here.
         */
        public long getFromUin() {
            return fromUin_;
        }

        public long getConvId() {
            return convId_;
        }

        public long getTimestamp() {
            return timestamp_;
        }

        public long getCookie() {
            return cookie_;
        }

        public int getLocalId() {
            return localId_;
        }

        public int getContentType() {
            return contentType_;
        }

        public int getTalkType() {
            return talkType_;
        }

        public int getSeq() {
            return seq_;
        }

        /**
         * Returns SenderInfo's default instance, never null, when field 10 was not set.
         */
        public SenderInfo getSenderInfo() {
            return senderInfo_;
        }

        /**
         * Returns the raw bytes of field 11, or ByteString.EMPTY when the field is absent.
         */
        public ByteString getContent() {
            return content_;
        }

        /**
         * No field is required, so this is constant true and neither build() nor the parser can
         * reject a Msg for missing fields.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills memoizedSerializedSize before output starts; the returned size is not used
            // here. Fields are then written in ascending field number, each only when its bit is
            // set.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeInt64(1, fromUin_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt64(2, convId_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt64(3, timestamp_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt64(4, cookie_);
            }
            if ((bitField0_ & 16) == 16) {
                output.writeInt32(5, localId_);
            }
            if ((bitField0_ & 32) == 32) {
                output.writeInt32(6, contentType_);
            }
            if ((bitField0_ & 64) == 64) {
                output.writeInt32(7, relation_);
            }
            if ((bitField0_ & 128) == 128) {
                output.writeInt32(8, talkType_);
            }
            if ((bitField0_ & 256) == 256) {
                output.writeInt32(9, seq_);
            }
            if ((bitField0_ & 512) == 512) {
                // writeMessage writes tag 82, then senderInfo_'s size as a varint, then its
                // fields, so the nested size is computed and cached by that call.
                output.writeMessage(10, senderInfo_);
            }
            if ((bitField0_ & 1024) == 1024) {
                output.writeBytes(11, content_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached total when there is one. Example: with only fromUin = 300 and 5
            // content bytes set, computeInt64Size(1, 300) = 1 tag byte + 2 varint bytes = 3 and
            // computeBytesSize(11, ...) = 1 tag + 1 length + 5 data = 7, so 10 is cached and
            // returned.
            int size = memoizedSerializedSize;
            // Only -1 means not computed; a cached 0 for an empty message is returned as it is.
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeInt64Size(1, fromUin_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, convId_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, timestamp_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt64Size(4, cookie_);
            }
            if ((bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeInt32Size(5, localId_);
            }
            if ((bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeInt32Size(6, contentType_);
            }
            if ((bitField0_ & 64) == 64) {
                size += CodedOutputStream.computeInt32Size(7, relation_);
            }
            if ((bitField0_ & 128) == 128) {
                size += CodedOutputStream.computeInt32Size(8, talkType_);
            }
            if ((bitField0_ & 256) == 256) {
                size += CodedOutputStream.computeInt32Size(9, seq_);
            }
            if ((bitField0_ & 512) == 512) {
                // computeMessageSize counts the tag, the length varint and the nested size, and
                // asking for the nested size caches it inside senderInfo_ too.
                size += CodedOutputStream.computeMessageSize(10, senderInfo_);
            }
            if ((bitField0_ & 1024) == 1024) {
                size += CodedOutputStream.computeBytesSize(11, content_);
            }
            // Cached after the sum is complete, so every later call and writeTo return this same
            // figure.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a whole byte array as one Msg; malformed input throws
         * InvalidProtocolBufferException instead of returning a partial message.
         */
        public static Msg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * Every call returns a new Builder with all bits clear and every field at its default.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Instance form of newBuilder, used by code that only holds a Msg.
         */
        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // Copies only the present fields of this message, so the new Builder has the same
            // presence mask and builds an equal message if left unchanged.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable counterpart of Msg with the same fields and presence mask. Setters change one
         * field and its bit; buildPartial snapshots the whole state into a new Msg, and the
         * Builder can go on being changed without affecting messages already built, since the
         * copied values are primitives or references to unchanging objects.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Msg, Builder> {
            /**
             * Same bit layout as Msg.bitField0_; buildPartial copies it over unchanged, so bit n -
             * 1 always refers to field n on both sides.
             */
            private int bitField0_;
            private long fromUin_ = 0L;
            private long convId_ = 0L;
            private long timestamp_ = 0L;
            private long cookie_ = 0L;
            private int localId_ = 0;
            private int contentType_ = 0;
            private int relation_ = 0;
            private int talkType_ = 0;
            private int seq_ = 0;
            private SenderInfo senderInfo_ = SenderInfo.getDefaultInstance();
            private ByteString content_ = ByteString.EMPTY;

            private Builder() {
            }

            @Override
            public Msg getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public Msg build() {
                // Delegates straight to buildPartial; with isInitialized always true there is no
                // check to fail.
                return buildPartial();
            }

            @Override
            public Msg buildPartial() {
                // Copies the mask and every field, including the defaults held by unset fields;
                // the new Msg starts with memoizedSerializedSize at -1, so its size is computed
                // fresh.
                Msg result = new Msg(this);
                result.bitField0_ = bitField0_;
                result.fromUin_ = fromUin_;
                result.convId_ = convId_;
                result.timestamp_ = timestamp_;
                result.cookie_ = cookie_;
                result.localId_ = localId_;
                result.contentType_ = contentType_;
                result.relation_ = relation_;
                result.talkType_ = talkType_;
                result.seq_ = seq_;
                result.senderInfo_ = senderInfo_;
                result.content_ = content_;
                return result;
            }

            /**
             * For each field present in other, copies its value and sets the bit here; fields
             * absent in other keep this builder's state. SenderInfo is taken over as a whole, not
             * merged field by field, and merging Msg.getDefaultInstance() changes nothing since
             * all its bits are clear.
             */
            @Override
            public Builder mergeFrom(Msg other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    fromUin_ = other.fromUin_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    convId_ = other.convId_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    timestamp_ = other.timestamp_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    cookie_ = other.cookie_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    bitField0_ |= 16;
                    localId_ = other.localId_;
                }
                if ((other.bitField0_ & 32) == 32) {
                    bitField0_ |= 32;
                    contentType_ = other.contentType_;
                }
                if ((other.bitField0_ & 64) == 64) {
                    bitField0_ |= 64;
                    relation_ = other.relation_;
                }
                if ((other.bitField0_ & 128) == 128) {
                    bitField0_ |= 128;
                    talkType_ = other.talkType_;
                }
                if ((other.bitField0_ & 256) == 256) {
                    bitField0_ |= 256;
                    seq_ = other.seq_;
                }
                if ((other.bitField0_ & 512) == 512) {
                    bitField0_ |= 512;
                    senderInfo_ = other.senderInfo_;
                }
                if ((other.bitField0_ & 1024) == 1024) {
                    bitField0_ |= 1024;
                    content_ = other.content_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes a full Msg from the stream and merges it. If decoding fails, the partial
                // message taken from the exception is merged in the finally block before the
                // exception propagates, so the builder keeps every field read before the error.
                Msg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The cast holds because Msg's decoding constructor attaches itself as the
                    // unfinished message.
                    parsedMessage = (Msg) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // parsedMessage is null only when the exception carried no partial message,
                    // and then the builder stays as it was.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Sets the bit even for 0, so an explicit 0 is encoded and survives mergeFrom into
             * another builder, unlike an untouched field.
             */
            public Builder setFromUin(long value) {
                bitField0_ |= 1;
                fromUin_ = value;
                return this;
            }

            public Builder setConvId(long value) {
                bitField0_ |= 2;
                convId_ = value;
                return this;
            }

            public Builder setTimestamp(long value) {
                bitField0_ |= 4;
                timestamp_ = value;
                return this;
            }

            public Builder setCookie(long value) {
                bitField0_ |= 8;
                cookie_ = value;
                return this;
            }

            public Builder setLocalId(int value) {
                bitField0_ |= 16;
                localId_ = value;
                return this;
            }

            public Builder setContentType(int value) {
                bitField0_ |= 32;
                contentType_ = value;
                return this;
            }

            public Builder setRelation(int value) {
                bitField0_ |= 64;
                relation_ = value;
                return this;
            }

            public Builder setTalkType(int value) {
                bitField0_ |= 128;
                talkType_ = value;
                return this;
            }

            public Builder setSeq(int value) {
                bitField0_ |= 256;
                seq_ = value;
                return this;
            }

            /**
             * Rejects null before touching any state, so a failed call leaves bit 512 and the old
             * value in place.
             */
            public Builder setSenderInfo(SenderInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 512;
                senderInfo_ = value;
                return this;
            }

            /**
             * Same null rule as setSenderInfo; an empty ByteString is accepted and still marks
             * field 11 present, encoding as tag 90 followed by a zero length.
             */
            public Builder setContent(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1024;
                content_ = value;
                return this;
            }
        }
    }

    /**
     * Sender details embedded in Msg as field 10: two floats (fields 1 and 2) and two 32-bit
     * integers (fields 3 and 4), tracked by presence bits 1, 2, 4 and 8.
     */
    public static final class SenderInfo extends GeneratedMessageLite {
        /**
         * Used by Msg's decoding constructor through readMessage, which limits it to the nested
         * length, and by this type's Builder for stream merges.
         */
        public static Parser<SenderInfo> PARSER = new AbstractParser<SenderInfo>() {
            @Override
            public SenderInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Decoding happens entirely in the private constructor; the result is returned
                // without any required-field check.
                return new SenderInfo(input, extensionRegistry);
            }
        };
        /**
         * Shared empty instance; it is also the starting value of senderInfo_ in Msg and
         * Msg.Builder, so an absent field 10 reads as this object.
         */
        private static final SenderInfo defaultInstance = new SenderInfo();

        /**
         * -1 until first computed. The largest possible value is 32: each float costs 1 tag byte
         * plus 4, and a negative int32 costs 1 tag byte plus a 10-byte varint.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Bits 1 and 2 mark the floats, 4 and 8 the integers; a float explicitly set to 0.0f is
         * still marked and encoded.
         */
        private int bitField0_;
        /**
         * Defaults to 0F; with the presence bit clear it is not encoded, so 0F read back from the
         * getter may mean either absent or sent.
         */
        private float lat_ = 0F;
        private float lng_ = 0F;
        private int level_ = 0;
        private int privacy_ = 0;

        /**
         * Only builds defaultInstance; all fields keep their declared initial values.
         */
        private SenderInfo() {
        }

        /**
         * Called only by Builder.buildPartial, which fills every field right afterwards.
         */
        private SenderInfo(Builder builder) {
            super(builder);
        }

        /**
         * Decodes fields until input ends. Tags 13 = (1 << 3) | 5 and 21 = (2 << 3) | 5 are fixed
         * 32-bit floats, while 24 and 32 are varints for fields 3 and 4.
         */
        private SenderInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    // When nested in Msg, readTag returns 0 at the end of this message's length
                    // limit, which ends the loop without touching the rest of Msg.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 13:
                            // readFloat consumes exactly 4 little-endian bytes and reinterprets
                            // them as an IEEE 754 float, so NaN and infinities pass through
                            // unchanged.
                            lat_ = input.readFloat();
                            bitField0_ |= 1;
                            break;
                        case 21:
                            lng_ = input.readFloat();
                            bitField0_ |= 2;
                            break;
                        // Field 3 uses tag 24 here, the same number as field 3 of Msg; each type
                        // decodes its own bytes, so the numbers do not clash.
                        case 24:
                            level_ = input.readInt32();
                            bitField0_ |= 4;
                            break;
                        case 32:
                            privacy_ = input.readInt32();
                            bitField0_ |= 8;
                            break;
                        default:
                            // Any tag not listed, including field 1 or 2 sent with a different
                            // wire type, is skipped and not stored.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial SenderInfo travels with the exception so a failing decode still
                // carries the fields read so far.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O errors become InvalidProtocolBufferException with the same message
                // text.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs whether decoding ended normally or by exception.
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared empty SenderInfo; every call returns the same object.
         */
        public static SenderInfo getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public SenderInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<SenderInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Returns 0.0f when field 1 is absent; a 0.0f actually sent looks the same from here.
         */
        public float getLat() {
            return lat_;
        }

        public float getLng() {
            return lng_;
        }

        /**
         * Returns 0 when field 3 was never decoded or set.
         */
        public int getLevel() {
            return level_;
        }

        public int getPrivacy() {
            return privacy_;
        }

        @Override
        public final boolean isInitialized() {
            // SenderInfo has no required fields, so this never fails and build() never throws for
            // missing data.
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache first; present fields then go out under tags 13, 21, 24 and 32
            // in that order.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                // writeFloat emits the tag and the 4 raw bytes of the float, with no varint
                // encoding.
                output.writeFloat(1, lat_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeFloat(2, lng_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt32(3, level_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt32(4, privacy_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: lat and level = 3 present gives computeFloatSize(1, ...) = 5 plus
            // computeInt32Size(3, 3) = 2, so 7 is cached and returned.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // A float field always adds exactly 5 bytes, whatever its value.
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeFloatSize(1, lat_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeFloatSize(2, lng_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, level_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, privacy_);
            }
            // Stored once; every later call returns it through the early exit above.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Returns a new Builder with every bit clear.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // Copies the present fields of this instance into a new Builder, keeping its presence
            // mask.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable SenderInfo under construction; setters change one field and its bit, and
         * buildPartial copies the primitives into a new instance, so later changes to the Builder
         * do not reach messages already built.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SenderInfo, Builder> {
            private int bitField0_;
            private float lat_ = 0F;
            private float lng_ = 0F;
            private int level_ = 0;
            private int privacy_ = 0;

            private Builder() {
            }

            @Override
            public SenderInfo getDefaultInstanceForType() {
                // Points to the shared empty SenderInfo.
                return defaultInstance;
            }

            @Override
            public SenderInfo build() {
                // Same as buildPartial; nothing is required, so nothing can be rejected.
                return buildPartial();
            }

            @Override
            public SenderInfo buildPartial() {
                // Copies the presence mask and all four primitives; the new instance starts with
                // its size cache at -1.
                SenderInfo result = new SenderInfo(this);
                result.bitField0_ = bitField0_;
                result.lat_ = lat_;
                result.lng_ = lng_;
                result.level_ = level_;
                result.privacy_ = privacy_;
                return result;
            }

            @Override
            public Builder mergeFrom(SenderInfo other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    lat_ = other.lat_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    lng_ = other.lng_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    level_ = other.level_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    privacy_ = other.privacy_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes a whole SenderInfo from the stream and merges its present fields; on
                // failure the partial result recovered from the exception is merged before the
                // exception is rethrown.
                SenderInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message is a SenderInfo because the decoding constructor
                    // attaches itself.
                    parsedMessage = (SenderInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Merging here, in finally, is what keeps partly decoded fields on the error
                    // path.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Marks field 1 present whatever the value, so even 0.0f or NaN is encoded.
             */
            public Builder setLat(float value) {
                bitField0_ |= 1;
                lat_ = value;
                return this;
            }

            public Builder setLng(float value) {
                bitField0_ |= 2;
                lng_ = value;
                return this;
            }

            /**
             * Negative levels are accepted and encode as 10-byte varints once sign-extended by
             * writeInt32.
             */
            public Builder setLevel(int value) {
                bitField0_ |= 4;
                level_ = value;
                return this;
            }

            public Builder setPrivacy(int value) {
                bitField0_ |= 8;
                privacy_ = value;
                return this;
            }
        }
    }

    /**
     * Wraps a single bytes field (field 1, tag 10) holding text content; with bit 1 as its only
     * presence bit, an instance encodes either nothing or exactly one length-delimited field.
     */
    public static final class Text extends GeneratedMessageLite {
        /**
         * Parser used by parseFrom(ByteString) and the Builder's stream merge; it always decodes
         * through the private constructor.
         */
        public static Parser<Text> PARSER = new AbstractParser<Text>() {
            @Override
            public Text parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Text(input, extensionRegistry);
            }
        };
        /**
         * Empty Text: bit 1 is clear, so it encodes to zero bytes and getContent returns
         * ByteString.EMPTY.
         */
        private static final Text defaultInstance = new Text();

        /**
         * -1 until getSerializedSize first runs, then the fixed size of this instance.
         */
        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Stored as bytes rather than a String, so no UTF-8 decoding or validation happens while
         * parsing.
         */
        private ByteString content_ = ByteString.EMPTY;

        /**
         * Only builds the shared default instance.
         */
        private Text() {
        }

        private Text(Builder builder) {
            super(builder);
        }

        /**
         * Accepts only tag 10 = (1 << 3) | 2; every other tag is skipped and dropped.
         */
        private Text(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // When tag 10 appears more than once, the last occurrence wins because
                        // each assignment replaces the earlier content.
                        case 10:
                            // readBytes reads the length prefix, then exactly that many bytes.
                            content_ = input.readBytes();
                            bitField0_ |= 1;
                            break;
                        default:
                            // skipField returns false only for an end-group tag, which also stops
                            // decoding.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Passes the partial Text along so the Builder can keep what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared empty Text.
         */
        public static Text getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Text getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<Text> getParserForType() {
            return PARSER;
        }

        /**
         * Returns the stored bytes; decoding them as text, for example with
         * ByteString.toStringUtf8, is up to the caller.
         */
        public ByteString getContent() {
            return content_;
        }

        @Override
        public final boolean isInitialized() {
            // Nothing is required in Text, so this is always true.
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Ensures the size cache is filled before writing; only field 1 can be written.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                // Writes tag 10, the length varint, then the bytes, and only when bit 1 is set,
                // even if the content is empty.
                output.writeBytes(1, content_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: 5 bytes of content cost 1 tag + 1 length + 5 = 7. Content of 128 bytes or
            // more needs a 2-byte length, so 200 bytes give 1 + 2 + 200 = 203.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                // An empty but present content still adds 2 bytes: the tag and a zero length.
                size += CodedOutputStream.computeBytesSize(1, content_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Reads a whole ByteString, such as the value of Msg.getContent(), as one Text; an empty
         * ByteString yields a Text with no field present.
         */
        public static Text parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * Returns a fresh Builder with content unset.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // Copies content and bit 1 into a new Builder only when this Text has content set.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable Text; holds the content reference and its presence bit until buildPartial copies
         * them.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Text, Builder> {
            private int bitField0_;
            private ByteString content_ = ByteString.EMPTY;

            private Builder() {
            }

            @Override
            public Text getDefaultInstanceForType() {
                // Points to the shared empty Text.
                return defaultInstance;
            }

            @Override
            public Text build() {
                // Equivalent to buildPartial, as there is no required field to check.
                return buildPartial();
            }

            @Override
            public Text buildPartial() {
                // Copies the bit and the content reference; ByteString cannot change, so sharing
                // it is enough.
                Text result = new Text(this);
                result.bitField0_ = bitField0_;
                result.content_ = content_;
                return result;
            }

            @Override
            public Builder mergeFrom(Text other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    content_ = other.content_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes a full Text and merges it; on an error the partial Text is merged in the
                // finally block before the exception leaves.
                Text parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Text) e.getUnfinishedMessage();
                    // Rethrown after the partial message has been recorded, so the caller still
                    // sees the failure.
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Rejects null before changing state; an empty ByteString is allowed and still sets
             * bit 1.
             */
            public Builder setContent(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                content_ = value;
                return this;
            }
        }
    }

    /**
     * Describes an image: a string id fid (field 1), width and heigh (2 and 3), a type code (4),
     * md5 bytes (5) and an int32 size (6), with presence bits 1 to 32.
     */
    public static final class Picture extends GeneratedMessageLite {
        /**
         * Parser for Picture, used by parseFrom(ByteString) and the Builder's stream merge.
         */
        public static Parser<Picture> PARSER = new AbstractParser<Picture>() {
            @Override
            public Picture parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Picture(input, extensionRegistry);
            }
        };
        /**
         * Shared Picture with no fields present; it encodes to zero bytes.
         */
        private static final Picture defaultInstance = new Picture();

        /**
         * Encoded length cache; -1 until first computed.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Bit n - 1 marks field n for fields 1 to 6.
         */
        private int bitField0_;
        /**
         * Decoded with readString, so it holds UTF-8 text; the empty string is both the default
         * and a valid explicit value.
         */
        private String fid_ = "";
        private int width_ = 0;
        private int heigh_ = 0;
        private int type_ = 0;
        /**
         * Raw bytes, so no character decoding is applied to the md5 value.
         */
        private ByteString md5_ = ByteString.EMPTY;
        /**
         * An int32 on the wire, so it holds values up to Integer.MAX_VALUE; Voice and Video keep
         * their size fields as int64.
         */
        private int size_ = 0;

        private Picture() {
        }

        private Picture(Builder builder) {
            super(builder);
        }

        /**
         * Tags: 10 fid, 16 width, 24 heigh, 32 type, 42 = (5 << 3) | 2 md5 bytes and 48 size. Any
         * other tag is skipped.
         */
        private Picture(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            // readString reads a length prefix and that many bytes as UTF-8.
                            fid_ = input.readString();
                            bitField0_ |= 1;
                            break;
                        case 16:
                            width_ = input.readInt32();
                            bitField0_ |= 2;
                            break;
                        case 24:
                            heigh_ = input.readInt32();
                            bitField0_ |= 4;
                            break;
                        case 32:
                            type_ = input.readInt32();
                            bitField0_ |= 8;
                            break;
                        case 42:
                            // Field 5 is length-delimited like fid, but read with readBytes so the
                            // value is kept byte for byte.
                            md5_ = input.readBytes();
                            bitField0_ |= 16;
                            break;
                        case 48:
                            // A later size field overwrites an earlier one, as with every scalar
                            // here.
                            size_ = input.readInt32();
                            bitField0_ |= 32;
                            break;
                        default:
                            // Unknown fields are skipped and discarded, so they are absent when
                            // this Picture is encoded again.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial Picture attached for Builder.mergeFrom's error path.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Picture getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Picture getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<Picture> getParserForType() {
            return PARSER;
        }

        /**
         * Returns "" when field 1 is absent.
         */
        public String getFid() {
            return fid_;
        }

        public int getWidth() {
            return width_;
        }

        public int getHeigh() {
            return heigh_;
        }

        public int getType() {
            return type_;
        }

        /**
         * Returns the bytes as received; no length or format check is applied when decoding.
         */
        public ByteString getMd5() {
            return md5_;
        }

        /**
         * Returns 0 when field 6 was never sent or set.
         */
        public int getSize() {
            return size_;
        }

        @Override
        public final boolean isInitialized() {
            // No required fields, so always true.
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, then writes present fields in order 1 to 6.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeString(1, fid_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt32(2, width_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt32(3, heigh_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt32(4, type_);
            }
            if ((bitField0_ & 16) == 16) {
                // md5 is written as tag 42, a length and the raw bytes.
                output.writeBytes(5, md5_);
            }
            if ((bitField0_ & 32) == 32) {
                output.writeInt32(6, size_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Cached value returned when available; -1 forces a fresh sum.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                // computeStringSize counts UTF-8 bytes, not chars: a 3-char ASCII fid costs 1 + 1
                // + 3 = 5 bytes, while a char outside ASCII takes 2 to 4 bytes.
                size += CodedOutputStream.computeStringSize(1, fid_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, width_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, heigh_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, type_);
            }
            if ((bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeBytesSize(5, md5_);
            }
            if ((bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeInt32Size(6, size_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Reads a whole ByteString as one Picture; bytes of a different payload type may decode
         * without error, as unknown tags are skipped.
         */
        public static Picture parseFrom(ByteString data) throws InvalidProtocolBufferException {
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
            // Starts from a new Builder and merges this Picture's present fields, so every field
            // including type, md5 and size is carried over.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Builder offers setters for fid, width and heigh; type, md5 and size reach a Builder only
         * through mergeFrom, from another Picture or from a stream.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Picture, Builder> {
            private int bitField0_;
            private String fid_ = "";
            private int width_ = 0;
            private int heigh_ = 0;
            private int type_ = 0;
            private ByteString md5_ = ByteString.EMPTY;
            private int size_ = 0;

            private Builder() {
            }

            @Override
            public Picture getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public Picture build() {
                // Same as buildPartial.
                return buildPartial();
            }

            @Override
            public Picture buildPartial() {
                // Copies the presence mask and all six fields into a fresh Picture.
                Picture result = new Picture(this);
                result.bitField0_ = bitField0_;
                result.fid_ = fid_;
                result.width_ = width_;
                result.heigh_ = heigh_;
                result.type_ = type_;
                result.md5_ = md5_;
                result.size_ = size_;
                return result;
            }

            @Override
            public Builder mergeFrom(Picture other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    fid_ = other.fid_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    width_ = other.width_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    heigh_ = other.heigh_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    type_ = other.type_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    bitField0_ |= 16;
                    md5_ = other.md5_;
                }
                if ((other.bitField0_ & 32) == 32) {
                    bitField0_ |= 32;
                    size_ = other.size_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes a Picture from the stream and merges it; a partial result from a failed
                // decode is still merged before the exception propagates.
                Picture parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Picture) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Merge happens on both the normal and the error path.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Null is rejected; the empty string is accepted and marks field 1 present.
             */
            public Builder setFid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                fid_ = value;
                return this;
            }

            /**
             * Any int is accepted; negative widths encode as 10-byte varints.
             */
            public Builder setWidth(int value) {
                bitField0_ |= 2;
                width_ = value;
                return this;
            }

            /**
             * Sets field 3 and bit 4; no relation to width is checked.
             */
            public Builder setHeigh(int value) {
                bitField0_ |= 4;
                heigh_ = value;
                return this;
            }
        }
    }

    /**
     * Describes an audio clip: fid (field 1), name (2), type (3), duration (4) and a 64-bit size
     * (5), presence bits 1 to 16.
     */
    public static final class Voice extends GeneratedMessageLite {
        public static Parser<Voice> PARSER = new AbstractParser<Voice>() {
            @Override
            public Voice parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Voice(input, extensionRegistry);
            }
        };
        /**
         * Shared empty Voice with all five fields absent.
         */
        private static final Voice defaultInstance = new Voice();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Default "" until field 1 is decoded or set.
         */
        private String fid_ = "";
        /**
         * Second string field, tag 18 = (2 << 3) | 2.
         */
        private String name_ = "";
        private int type_ = 0;
        private int duration_ = 0;
        /**
         * int64, unlike Picture's int32 size, so sizes above Integer.MAX_VALUE fit.
         */
        private long size_ = 0L;

        private Voice() {
        }

        private Voice(Builder builder) {
            super(builder);
        }

        /**
         * Tags 10 and 18 are the two strings, 24 and 32 the int32 fields and 40 = (5 << 3) | 0 the
         * int64 size.
         */
        private Voice(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            fid_ = input.readString();
                            bitField0_ |= 1;
                            break;
                        case 18:
                            // A repeated name field replaces the earlier one.
                            name_ = input.readString();
                            bitField0_ |= 2;
                            break;
                        case 24:
                            type_ = input.readInt32();
                            bitField0_ |= 4;
                            break;
                        case 32:
                            duration_ = input.readInt32();
                            bitField0_ |= 8;
                            break;
                        case 40:
                            // readInt64 reads a varint of up to 10 bytes into a long.
                            size_ = input.readInt64();
                            bitField0_ |= 16;
                            break;
                        default:
                            // Unlisted tags are skipped and lost.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partial Voice so the Builder can merge what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Voice getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Voice getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<Voice> getParserForType() {
            return PARSER;
        }

        /**
         * Returns "" when fid was not present.
         */
        public String getFid() {
            return fid_;
        }

        public String getName() {
            return name_;
        }

        public int getType() {
            return type_;
        }

        public int getDuration() {
            return duration_;
        }

        /**
         * Returns 0 when field 5 is absent.
         */
        public long getSize() {
            return size_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, then writes the present fields in ascending order.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeString(1, fid_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeString(2, name_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt32(3, type_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt32(4, duration_);
            }
            if ((bitField0_ & 16) == 16) {
                // Writes tag 40 and the size as a varint; a negative size takes 10 bytes.
                output.writeInt64(5, size_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: fid "abc" and duration 60 present give (1 + 1 + 3) + (1 + 1) = 7.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeStringSize(1, fid_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, name_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, type_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, duration_);
            }
            if ((bitField0_ & 16) == 16) {
                // The int64 size adds 1 tag byte plus 1 to 10 varint bytes depending on its value.
                size += CodedOutputStream.computeInt64Size(5, size_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one Voice from a whole ByteString; malformed input throws
         * InvalidProtocolBufferException.
         */
        public static Voice parseFrom(ByteString data) throws InvalidProtocolBufferException {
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
            // Copies this Voice's present fields into a new Builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable Voice; every field has a setter, and buildPartial copies all of them with the
         * mask.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Voice, Builder> {
            private int bitField0_;
            private String fid_ = "";
            private String name_ = "";
            private int type_ = 0;
            private int duration_ = 0;
            private long size_ = 0L;

            private Builder() {
            }

            @Override
            public Voice getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public Voice build() {
                // Equivalent to buildPartial, as nothing is required.
                return buildPartial();
            }

            @Override
            public Voice buildPartial() {
                // Copies mask and fields; the two strings are shared references, which is enough
                // because String cannot change.
                Voice result = new Voice(this);
                result.bitField0_ = bitField0_;
                result.fid_ = fid_;
                result.name_ = name_;
                result.type_ = type_;
                result.duration_ = duration_;
                result.size_ = size_;
                return result;
            }

            @Override
            public Builder mergeFrom(Voice other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    fid_ = other.fid_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    name_ = other.name_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    type_ = other.type_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    duration_ = other.duration_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    bitField0_ |= 16;
                    size_ = other.size_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes a whole Voice from the stream, merging even a partial result before any
                // exception is rethrown.
                Voice parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Voice) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Null rejected; "" accepted and marks field 1 present.
             */
            public Builder setFid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                fid_ = value;
                return this;
            }

            /**
             * Same null rule as setFid, for field 2 and bit 2.
             */
            public Builder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                name_ = value;
                return this;
            }

            /**
             * Sets field 3; any int, including negative, is accepted.
             */
            public Builder setType(int value) {
                bitField0_ |= 4;
                type_ = value;
                return this;
            }

            public Builder setDuration(int value) {
                bitField0_ |= 8;
                duration_ = value;
                return this;
            }

            /**
             * Sets field 5 and bit 16; values outside the int range are kept as given.
             */
            public Builder setSize(long value) {
                bitField0_ |= 16;
                size_ = value;
                return this;
            }
        }
    }

    /**
     * Describes a video clip in nine fields: three strings fid, thumbFid and extra (1 to 3), four
     * int32 values type, width, duration and heigh (4 to 7), md5 bytes (8) and an int64 size (9).
     */
    public static final class Video extends GeneratedMessageLite {
        public static Parser<Video> PARSER = new AbstractParser<Video>() {
            @Override
            public Video parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Video(input, extensionRegistry);
            }
        };
        /**
         * Shared empty Video; encodes to zero bytes.
         */
        private static final Video defaultInstance = new Video();

        /**
         * Encoded length cache, -1 until computed.
         */
        private int memoizedSerializedSize = -1;
        private int bitField0_;
        private String fid_ = "";
        /**
         * Field 2, tag 18; default "" until set.
         */
        private String thumbFid_ = "";
        /**
         * Field 3, tag 26; decoded and encoded like the other strings, under bit 4.
         */
        private String extra_ = "";
        private int type_ = 0;
        private int width_ = 0;
        private int duration_ = 0;
        private int heigh_ = 0;
        /**
         * Field 8, raw bytes under bit 128.
         */
        private ByteString md5_ = ByteString.EMPTY;
        /**
         * Field 9, an int64 under bit 256.
         */
        private long size_ = 0L;

        private Video() {
        }

        private Video(Builder builder) {
            super(builder);
        }

        /**
         * Tags 10, 18 and 26 are the strings, 32 to 56 the int32 fields in steps of 8, 66 = (8 <<
         * 3) | 2 the md5 bytes and 72 the int64 size.
         */
        private Video(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            // A repeated fid replaces the earlier value.
                            fid_ = input.readString();
                            bitField0_ |= 1;
                            break;
                        case 18:
                            thumbFid_ = input.readString();
                            bitField0_ |= 2;
                            break;
                        case 26:
                            // Field 3 is read as a UTF-8 string like fid and thumbFid.
                            extra_ = input.readString();
                            bitField0_ |= 4;
                            break;
                        case 32:
                            type_ = input.readInt32();
                            bitField0_ |= 8;
                            break;
                        case 40:
                            width_ = input.readInt32();
                            bitField0_ |= 16;
                            break;
                        case 48:
                            duration_ = input.readInt32();
                            bitField0_ |= 32;
                            break;
                        case 56:
                            heigh_ = input.readInt32();
                            bitField0_ |= 64;
                            break;
                        case 66:
                            // readBytes keeps the md5 exactly as sent.
                            md5_ = input.readBytes();
                            bitField0_ |= 128;
                            break;
                        case 72:
                            // Field 9 is a 64-bit varint.
                            size_ = input.readInt64();
                            bitField0_ |= 256;
                            break;
                        default:
                            // Unlisted tags are skipped and not kept.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial Video attached for the Builder's error path.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on every exit from the constructor.
                makeExtensionsImmutable();
            }
        }

        public static Video getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Video getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<Video> getParserForType() {
            return PARSER;
        }

        public String getFid() {
            return fid_;
        }

        /**
         * Returns "" when field 2 was not present.
         */
        public String getThumbFid() {
            return thumbFid_;
        }

        public int getType() {
            return type_;
        }

        public int getWidth() {
            return width_;
        }

        public int getDuration() {
            return duration_;
        }

        public int getHeigh() {
            return heigh_;
        }

        /**
         * Returns ByteString.EMPTY when field 8 is absent.
         */
        public ByteString getMd5() {
            return md5_;
        }

        public long getSize() {
            return size_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, then writes present fields 1 to 9 in order.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeString(1, fid_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeString(2, thumbFid_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeString(3, extra_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt32(4, type_);
            }
            if ((bitField0_ & 16) == 16) {
                output.writeInt32(5, width_);
            }
            if ((bitField0_ & 32) == 32) {
                output.writeInt32(6, duration_);
            }
            if ((bitField0_ & 64) == 64) {
                output.writeInt32(7, heigh_);
            }
            if ((bitField0_ & 128) == 128) {
                // Writes tag 66, the length and the md5 bytes.
                output.writeBytes(8, md5_);
            }
            if ((bitField0_ & 256) == 256) {
                output.writeInt64(9, size_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: 16 md5 bytes cost 1 + 1 + 16 = 18, and size 1,000,000 costs 1 + 3 = 4,
            // since 1,000,000 needs 20 bits, three 7-bit varint groups.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                // Strings are measured in UTF-8 bytes plus the tag and a length varint.
                size += CodedOutputStream.computeStringSize(1, fid_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, thumbFid_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, extra_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, type_);
            }
            if ((bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeInt32Size(5, width_);
            }
            if ((bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeInt32Size(6, duration_);
            }
            if ((bitField0_ & 64) == 64) {
                size += CodedOutputStream.computeInt32Size(7, heigh_);
            }
            if ((bitField0_ & 128) == 128) {
                size += CodedOutputStream.computeBytesSize(8, md5_);
            }
            if ((bitField0_ & 256) == 256) {
                // The int64 size adds its tag and varint length.
                size += CodedOutputStream.computeInt64Size(9, size_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one Video from a whole ByteString.
         */
        public static Video parseFrom(ByteString data) throws InvalidProtocolBufferException {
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
            // Copies only the present fields into a new Builder, so the presence mask carries
            // over.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable Video with a setter for every field; buildPartial copies them all with the mask.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Video, Builder> {
            private int bitField0_;
            private String fid_ = "";
            private String thumbFid_ = "";
            private String extra_ = "";
            private int type_ = 0;
            private int width_ = 0;
            private int duration_ = 0;
            private int heigh_ = 0;
            private ByteString md5_ = ByteString.EMPTY;
            private long size_ = 0L;

            private Builder() {
            }

            @Override
            public Video getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public Video build() {
                // Equivalent to buildPartial.
                return buildPartial();
            }

            @Override
            public Video buildPartial() {
                // Copies the mask and all nine fields into a new Video whose size cache starts at
                // -1.
                Video result = new Video(this);
                result.bitField0_ = bitField0_;
                result.fid_ = fid_;
                result.thumbFid_ = thumbFid_;
                result.extra_ = extra_;
                result.type_ = type_;
                result.width_ = width_;
                result.duration_ = duration_;
                result.heigh_ = heigh_;
                result.md5_ = md5_;
                result.size_ = size_;
                return result;
            }

            @Override
            public Builder mergeFrom(Video other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    fid_ = other.fid_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    thumbFid_ = other.thumbFid_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    extra_ = other.extra_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    type_ = other.type_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    bitField0_ |= 16;
                    width_ = other.width_;
                }
                if ((other.bitField0_ & 32) == 32) {
                    bitField0_ |= 32;
                    duration_ = other.duration_;
                }
                if ((other.bitField0_ & 64) == 64) {
                    bitField0_ |= 64;
                    heigh_ = other.heigh_;
                }
                if ((other.bitField0_ & 128) == 128) {
                    bitField0_ |= 128;
                    md5_ = other.md5_;
                }
                if ((other.bitField0_ & 256) == 256) {
                    bitField0_ |= 256;
                    size_ = other.size_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes a Video from the stream and merges it, including a partial one recovered
                // from a failed decode.
                Video parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Video) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Null rejected before any change; "" accepted and marks field 1.
             */
            public Builder setFid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                fid_ = value;
                return this;
            }

            /**
             * Same null rule for field 2, bit 2.
             */
            public Builder setThumbFid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                thumbFid_ = value;
                return this;
            }

            /**
             * Same null rule for field 3, bit 4.
             */
            public Builder setExtra(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 4;
                extra_ = value;
                return this;
            }

            public Builder setType(int value) {
                bitField0_ |= 8;
                type_ = value;
                return this;
            }

            public Builder setWidth(int value) {
                bitField0_ |= 16;
                width_ = value;
                return this;
            }

            public Builder setDuration(int value) {
                bitField0_ |= 32;
                duration_ = value;
                return this;
            }

            public Builder setHeigh(int value) {
                bitField0_ |= 64;
                heigh_ = value;
                return this;
            }

            /**
             * Null rejected; an empty ByteString still marks field 8 present.
             */
            public Builder setMd5(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 128;
                md5_ = value;
                return this;
            }

            /**
             * Sets field 9 and bit 256; the full long range is accepted.
             */
            public Builder setSize(long value) {
                bitField0_ |= 256;
                size_ = value;
                return this;
            }
        }
    }

    /**
     * Identifies a sticker by three strings, fid, sid and packId (fields 1 to 3), plus an int32
     * type (field 4).
     */
    public static final class Sticker extends GeneratedMessageLite {
        public static Parser<Sticker> PARSER = new AbstractParser<Sticker>() {
            @Override
            public Sticker parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Sticker(input, extensionRegistry);
            }
        };
        /**
         * Shared Sticker with no fields present.
         */
        private static final Sticker defaultInstance = new Sticker();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Field 1, tag 10, bit 1.
         */
        private String fid_ = "";
        /**
         * Field 2, tag 18, bit 2.
         */
        private String sid_ = "";
        /**
         * Field 3, tag 26, bit 4.
         */
        private String packId_ = "";
        private int type_ = 0;

        private Sticker() {
        }

        private Sticker(Builder builder) {
            super(builder);
        }

        /**
         * Tags 10, 18 and 26 carry the three strings, 32 the int32 type; other tags are skipped.
         */
        private Sticker(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            // The last fid on the wire wins if the field repeats.
                            fid_ = input.readString();
                            bitField0_ |= 1;
                            break;
                        case 18:
                            sid_ = input.readString();
                            bitField0_ |= 2;
                            break;
                        case 26:
                            packId_ = input.readString();
                            bitField0_ |= 4;
                            break;
                        case 32:
                            type_ = input.readInt32();
                            bitField0_ |= 8;
                            break;
                        default:
                            // Unknown fields are dropped rather than kept for re-encoding.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial Sticker attached for the Builder's error path.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Sticker getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Sticker getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<Sticker> getParserForType() {
            return PARSER;
        }

        /**
         * Returns "" when field 1 is absent.
         */
        public String getFid() {
            return fid_;
        }

        public String getSid() {
            return sid_;
        }

        /**
         * Returns "" when field 3 is absent.
         */
        public String getPackId() {
            return packId_;
        }

        public int getType() {
            return type_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, then writes present fields 1 to 4.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeString(1, fid_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeString(2, sid_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeString(3, packId_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt32(4, type_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: fid "ab" and type 1 present give (1 + 1 + 2) + (1 + 1) = 6.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                // Counts UTF-8 bytes of fid plus tag and length.
                size += CodedOutputStream.computeStringSize(1, fid_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, sid_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, packId_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, type_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one Sticker from a whole ByteString.
         */
        public static Sticker parseFrom(ByteString data) throws InvalidProtocolBufferException {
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
            // Copies the present fields into a new Builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable Sticker; setters cover all four fields.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Sticker, Builder> {
            private int bitField0_;
            private String fid_ = "";
            private String sid_ = "";
            private String packId_ = "";
            private int type_ = 0;

            private Builder() {
            }

            @Override
            public Sticker getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public Sticker build() {
                return buildPartial();
            }

            @Override
            public Sticker buildPartial() {
                // Copies the mask and the four fields into a new Sticker.
                Sticker result = new Sticker(this);
                result.bitField0_ = bitField0_;
                result.fid_ = fid_;
                result.sid_ = sid_;
                result.packId_ = packId_;
                result.type_ = type_;
                return result;
            }

            @Override
            public Builder mergeFrom(Sticker other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    fid_ = other.fid_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    sid_ = other.sid_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    packId_ = other.packId_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    type_ = other.type_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes and merges a Sticker, merging a partial one before rethrowing on error.
                Sticker parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Sticker) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Null rejected; "" accepted and marks field 1.
             */
            public Builder setFid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                fid_ = value;
                return this;
            }

            public Builder setSid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                sid_ = value;
                return this;
            }

            /**
             * Null rejected for field 3, bit 4.
             */
            public Builder setPackId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 4;
                packId_ = value;
                return this;
            }

            /**
             * Sets field 4 and bit 8; any int accepted.
             */
            public Builder setType(int value) {
                bitField0_ |= 8;
                type_ = value;
                return this;
            }
        }
    }

    /**
     * Describes a gift: giftId, name and image strings (fields 1 to 3) and a float price (field
     * 4).
     */
    public static final class GiftInfo extends GeneratedMessageLite {
        public static Parser<GiftInfo> PARSER = new AbstractParser<GiftInfo>() {
            @Override
            public GiftInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new GiftInfo(input, extensionRegistry);
            }
        };
        /**
         * Shared GiftInfo with nothing present.
         */
        private static final GiftInfo defaultInstance = new GiftInfo();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Field 1, tag 10.
         */
        private String giftId_ = "";
        private String name_ = "";
        private String image_ = "";
        /**
         * Field 4, a 32-bit float sent as fixed 4 bytes.
         */
        private float price_ = 0F;

        private GiftInfo() {
        }

        private GiftInfo(Builder builder) {
            super(builder);
        }

        /**
         * Tags 10, 18 and 26 are the strings and 37 the float; other tags are skipped.
         */
        private GiftInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            giftId_ = input.readString();
                            bitField0_ |= 1;
                            break;
                        case 18:
                            name_ = input.readString();
                            bitField0_ |= 2;
                            break;
                        case 26:
                            image_ = input.readString();
                            bitField0_ |= 4;
                            break;
                        // 37 = (4 << 3) | 5: field 4 as a fixed 32-bit value.
                        case 37:
                            // readFloat reads 4 little-endian bytes into a float.
                            price_ = input.readFloat();
                            bitField0_ |= 8;
                            break;
                        default:
                            // Unknown fields are skipped and not stored.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial GiftInfo attached for the Builder's error path.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static GiftInfo getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public GiftInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<GiftInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Returns "" when field 1 is absent.
         */
        public String getGiftId() {
            return giftId_;
        }

        public String getName() {
            return name_;
        }

        public String getImage() {
            return image_;
        }

        /**
         * A float keeps about 7 significant decimal digits, so a price such as 0.1 is held as the
         * nearest binary float, not exactly.
         */
        public float getPrice() {
            return price_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, then writes present fields in order.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeString(1, giftId_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeString(2, name_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeString(3, image_);
            }
            if ((bitField0_ & 8) == 8) {
                // Writes tag 37 followed by the 4 raw bytes.
                output.writeFloat(4, price_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: giftId "g1" and price present give (1 + 1 + 2) + 5 = 9.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeStringSize(1, giftId_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, name_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, image_);
            }
            if ((bitField0_ & 8) == 8) {
                // The float price always adds exactly 5 bytes.
                size += CodedOutputStream.computeFloatSize(4, price_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one GiftInfo from a whole ByteString.
         */
        public static GiftInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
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
            // Copies present fields into a new Builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable GiftInfo with a setter per field.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<GiftInfo, Builder> {
            private int bitField0_;
            private String giftId_ = "";
            private String name_ = "";
            private String image_ = "";
            private float price_ = 0F;

            private Builder() {
            }

            @Override
            public GiftInfo getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public GiftInfo build() {
                return buildPartial();
            }

            @Override
            public GiftInfo buildPartial() {
                // Copies mask and fields into a new GiftInfo.
                GiftInfo result = new GiftInfo(this);
                result.bitField0_ = bitField0_;
                result.giftId_ = giftId_;
                result.name_ = name_;
                result.image_ = image_;
                result.price_ = price_;
                return result;
            }

            @Override
            public Builder mergeFrom(GiftInfo other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    giftId_ = other.giftId_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    name_ = other.name_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    image_ = other.image_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    price_ = other.price_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes and merges a GiftInfo, keeping a partial result when decoding fails.
                GiftInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GiftInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Null rejected; "" accepted and marks field 1.
             */
            public Builder setGiftId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                giftId_ = value;
                return this;
            }

            public Builder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                name_ = value;
                return this;
            }

            public Builder setImage(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 4;
                image_ = value;
                return this;
            }

            /**
             * Marks field 4 present for any float, including 0 and NaN.
             */
            public Builder setPrice(float value) {
                bitField0_ |= 8;
                price_ = value;
                return this;
            }
        }
    }

    /**
     * Two strings: text (field 1, tag 10) and productName (field 2, tag 18).
     */
    public static final class Vip extends GeneratedMessageLite {
        public static Parser<Vip> PARSER = new AbstractParser<Vip>() {
            @Override
            public Vip parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Vip(input, extensionRegistry);
            }
        };
        /**
         * Shared Vip with neither field present.
         */
        private static final Vip defaultInstance = new Vip();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Default "" until decoded or set.
         */
        private String text_ = "";
        private String productName_ = "";

        private Vip() {
        }

        private Vip(Builder builder) {
            super(builder);
        }

        /**
         * Reads tags 10 and 18 as UTF-8 strings; every other tag is skipped.
         */
        private Vip(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            // A repeated text field replaces the earlier value.
                            text_ = input.readString();
                            bitField0_ |= 1;
                            break;
                        case 18:
                            productName_ = input.readString();
                            bitField0_ |= 2;
                            break;
                        default:
                            // Unlisted tags are skipped and not kept.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial Vip attached for the Builder's error path.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static Vip getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Vip getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<Vip> getParserForType() {
            return PARSER;
        }

        /**
         * Returns "" when field 1 is absent.
         */
        public String getText() {
            return text_;
        }

        public String getProductName() {
            return productName_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, then writes text and productName when present.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeString(1, text_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeString(2, productName_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: text "hi" alone gives 1 + 1 + 2 = 4.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeStringSize(1, text_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, productName_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one Vip from a whole ByteString.
         */
        public static Vip parseFrom(ByteString data) throws InvalidProtocolBufferException {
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
            // Copies present fields into a new Builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable Vip with setters for both strings.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Vip, Builder> {
            private int bitField0_;
            private String text_ = "";
            private String productName_ = "";

            private Builder() {
            }

            @Override
            public Vip getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public Vip build() {
                return buildPartial();
            }

            @Override
            public Vip buildPartial() {
                // Copies mask and both strings into a new Vip.
                Vip result = new Vip(this);
                result.bitField0_ = bitField0_;
                result.text_ = text_;
                result.productName_ = productName_;
                return result;
            }

            @Override
            public Builder mergeFrom(Vip other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    text_ = other.text_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    productName_ = other.productName_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes and merges a Vip, partial result included on error.
                Vip parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Vip) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Null rejected; "" accepted and marks field 1.
             */
            public Builder setText(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                text_ = value;
                return this;
            }

            /**
             * Null rejected for field 2, bit 2.
             */
            public Builder setProductName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                productName_ = value;
                return this;
            }
        }
    }

    /**
     * A text string (field 1) and an int32 followMeType (field 2).
     */
    public static final class FollowMeInfo extends GeneratedMessageLite {
        public static Parser<FollowMeInfo> PARSER = new AbstractParser<FollowMeInfo>() {
            @Override
            public FollowMeInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new FollowMeInfo(input, extensionRegistry);
            }
        };
        /**
         * Shared FollowMeInfo with no fields present.
         */
        private static final FollowMeInfo defaultInstance = new FollowMeInfo();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        private String text_ = "";
        /**
         * Field 2, a 32-bit varint under bit 2.
         */
        private int followMeType_ = 0;

        private FollowMeInfo() {
        }

        private FollowMeInfo(Builder builder) {
            super(builder);
        }

        /**
         * Tag 10 is the string, 16 = (2 << 3) | 0 the int32; others are skipped.
         */
        private FollowMeInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            text_ = input.readString();
                            bitField0_ |= 1;
                            break;
                        case 16:
                            // A negative followMeType arrives as a 10-byte varint and is read back
                            // into an int.
                            followMeType_ = input.readInt32();
                            bitField0_ |= 2;
                            break;
                        default:
                            // Unknown fields are dropped.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial FollowMeInfo attached for the Builder's error path.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static FollowMeInfo getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public FollowMeInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<FollowMeInfo> getParserForType() {
            return PARSER;
        }

        public String getText() {
            return text_;
        }

        /**
         * Returns 0 when field 2 is absent.
         */
        public int getFollowMeType() {
            return followMeType_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, then writes the present fields.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeString(1, text_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt32(2, followMeType_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: text "ok" and followMeType 2 give (1 + 1 + 2) + (1 + 1) = 6.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeStringSize(1, text_);
            }
            if ((bitField0_ & 2) == 2) {
                // A negative value costs 1 + 10 = 11 bytes.
                size += CodedOutputStream.computeInt32Size(2, followMeType_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one FollowMeInfo from a whole ByteString.
         */
        public static FollowMeInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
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
            // Copies present fields into a new Builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable FollowMeInfo with a setter per field.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<FollowMeInfo, Builder> {
            private int bitField0_;
            private String text_ = "";
            private int followMeType_ = 0;

            private Builder() {
            }

            @Override
            public FollowMeInfo getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public FollowMeInfo build() {
                return buildPartial();
            }

            @Override
            public FollowMeInfo buildPartial() {
                // Copies mask and both fields into a new instance.
                FollowMeInfo result = new FollowMeInfo(this);
                result.bitField0_ = bitField0_;
                result.text_ = text_;
                result.followMeType_ = followMeType_;
                return result;
            }

            @Override
            public Builder mergeFrom(FollowMeInfo other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    text_ = other.text_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    followMeType_ = other.followMeType_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes and merges, including a partial result on error.
                FollowMeInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (FollowMeInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Null rejected; "" accepted and marks field 1.
             */
            public Builder setText(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                text_ = value;
                return this;
            }

            /**
             * Sets field 2 and bit 2 for any int.
             */
            public Builder setFollowMeType(int value) {
                bitField0_ |= 2;
                followMeType_ = value;
                return this;
            }
        }
    }

    /**
     * Describes a shared feed item: ownerUin int64 (field 1), five strings ownerName, ownerAvatar,
     * feedId, image and content (2 to 6) and an int32 feedType (7); ShareFeedReply embeds it as
     * its field 1.
     */
    public static final class ShareFeedInfo extends GeneratedMessageLite {
        public static Parser<ShareFeedInfo> PARSER = new AbstractParser<ShareFeedInfo>() {
            @Override
            public ShareFeedInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ShareFeedInfo(input, extensionRegistry);
            }
        };
        /**
         * Shared ShareFeedInfo with nothing present; also the starting value of
         * ShareFeedReply.feed_.
         */
        private static final ShareFeedInfo defaultInstance = new ShareFeedInfo();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Field 1, a 64-bit varint under bit 1.
         */
        private long ownerUin_ = 0L;
        private String ownerName_ = "";
        private String ownerAvatar_ = "";
        private String feedId_ = "";
        private String image_ = "";
        /**
         * Field 6 is a UTF-8 String here, unlike the ByteString content fields of Msg, Text and
         * ShareFeedReply.
         */
        private String content_ = "";
        private int feedType_ = 0;

        private ShareFeedInfo() {
        }

        private ShareFeedInfo(Builder builder) {
            super(builder);
        }

        /**
         * Tag 8 is the int64, tags 18 to 50 in steps of 8 the five strings, and 56 the int32
         * feedType.
         */
        private ShareFeedInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            // readInt64 reads the full signed range.
                            ownerUin_ = input.readInt64();
                            bitField0_ |= 1;
                            break;
                        case 18:
                            // Strings are read as UTF-8 text of the prefixed length.
                            ownerName_ = input.readString();
                            bitField0_ |= 2;
                            break;
                        case 26:
                            ownerAvatar_ = input.readString();
                            bitField0_ |= 4;
                            break;
                        case 34:
                            feedId_ = input.readString();
                            bitField0_ |= 8;
                            break;
                        case 42:
                            image_ = input.readString();
                            bitField0_ |= 16;
                            break;
                        case 50:
                            // Field 6 is decoded as text, so byte sequences that are not valid
                            // UTF-8 cannot be carried through unchanged.
                            content_ = input.readString();
                            bitField0_ |= 32;
                            break;
                        case 56:
                            feedType_ = input.readInt32();
                            bitField0_ |= 64;
                            break;
                        default:
                            // Unknown fields are dropped.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial ShareFeedInfo attached; when nested in ShareFeedReply the outer
                // constructor attaches its own partial message instead.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static ShareFeedInfo getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ShareFeedInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<ShareFeedInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Returns 0 when field 1 is absent.
         */
        public long getOwnerUin() {
            return ownerUin_;
        }

        public String getOwnerName() {
            return ownerName_;
        }

        public String getOwnerAvatar() {
            return ownerAvatar_;
        }

        public String getFeedId() {
            return feedId_;
        }

        public String getImage() {
            return image_;
        }

        /**
         * Returns "" when field 6 is absent.
         */
        public String getContent() {
            return content_;
        }

        public int getFeedType() {
            return feedType_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, then writes present fields 1 to 7.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeInt64(1, ownerUin_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeString(2, ownerName_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeString(3, ownerAvatar_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeString(4, feedId_);
            }
            if ((bitField0_ & 16) == 16) {
                output.writeString(5, image_);
            }
            if ((bitField0_ & 32) == 32) {
                output.writeString(6, content_);
            }
            if ((bitField0_ & 64) == 64) {
                output.writeInt32(7, feedType_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size; ShareFeedReply's size computation reads this through
            // computeMessageSize.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                // Example: ownerUin 1 costs 1 + 1 = 2 bytes.
                size += CodedOutputStream.computeInt64Size(1, ownerUin_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, ownerName_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, ownerAvatar_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeStringSize(4, feedId_);
            }
            if ((bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeStringSize(5, image_);
            }
            if ((bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeStringSize(6, content_);
            }
            if ((bitField0_ & 64) == 64) {
                size += CodedOutputStream.computeInt32Size(7, feedType_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one ShareFeedInfo from a whole ByteString.
         */
        public static ShareFeedInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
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
            // Copies present fields into a new Builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable ShareFeedInfo with a setter for each of the seven fields.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ShareFeedInfo, Builder> {
            private int bitField0_;
            private long ownerUin_ = 0L;
            private String ownerName_ = "";
            private String ownerAvatar_ = "";
            private String feedId_ = "";
            private String image_ = "";
            private String content_ = "";
            private int feedType_ = 0;

            private Builder() {
            }

            @Override
            public ShareFeedInfo getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public ShareFeedInfo build() {
                return buildPartial();
            }

            @Override
            public ShareFeedInfo buildPartial() {
                // Copies mask and fields into a new instance.
                ShareFeedInfo result = new ShareFeedInfo(this);
                result.bitField0_ = bitField0_;
                result.ownerUin_ = ownerUin_;
                result.ownerName_ = ownerName_;
                result.ownerAvatar_ = ownerAvatar_;
                result.feedId_ = feedId_;
                result.image_ = image_;
                result.content_ = content_;
                result.feedType_ = feedType_;
                return result;
            }

            @Override
            public Builder mergeFrom(ShareFeedInfo other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    ownerUin_ = other.ownerUin_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    ownerName_ = other.ownerName_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    ownerAvatar_ = other.ownerAvatar_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    feedId_ = other.feedId_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    bitField0_ |= 16;
                    image_ = other.image_;
                }
                if ((other.bitField0_ & 32) == 32) {
                    bitField0_ |= 32;
                    content_ = other.content_;
                }
                if ((other.bitField0_ & 64) == 64) {
                    bitField0_ |= 64;
                    feedType_ = other.feedType_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes and merges, keeping a partial result on error.
                ShareFeedInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ShareFeedInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Sets field 1 and bit 1 even for 0.
             */
            public Builder setOwnerUin(long value) {
                bitField0_ |= 1;
                ownerUin_ = value;
                return this;
            }

            public Builder setOwnerName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                ownerName_ = value;
                return this;
            }

            public Builder setOwnerAvatar(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 4;
                ownerAvatar_ = value;
                return this;
            }

            public Builder setFeedId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 8;
                feedId_ = value;
                return this;
            }

            public Builder setImage(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 16;
                image_ = value;
                return this;
            }

            /**
             * Null rejected; "" accepted and marks field 6.
             */
            public Builder setContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 32;
                content_ = value;
                return this;
            }

            /**
             * Sets field 7 and bit 64 for any int.
             */
            public Builder setFeedType(int value) {
                bitField0_ |= 64;
                feedType_ = value;
                return this;
            }
        }
    }

    /**
     * Pairs a ShareFeedInfo (field 1, tag 10) with reply content kept as raw bytes (field 2, tag
     * 18).
     */
    public static final class ShareFeedReply extends GeneratedMessageLite {
        public static Parser<ShareFeedReply> PARSER = new AbstractParser<ShareFeedReply>() {
            @Override
            public ShareFeedReply parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ShareFeedReply(input, extensionRegistry);
            }
        };
        /**
         * Shared ShareFeedReply with neither field present.
         */
        private static final ShareFeedReply defaultInstance = new ShareFeedReply();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Never null: starts as ShareFeedInfo's default and setFeed rejects null.
         */
        private ShareFeedInfo feed_ = ShareFeedInfo.getDefaultInstance();
        /**
         * Raw bytes, default ByteString.EMPTY.
         */
        private ByteString content_ = ByteString.EMPTY;

        private ShareFeedReply() {
        }

        private ShareFeedReply(Builder builder) {
            super(builder);
        }

        /**
         * Tag 10 is the nested feed, 18 the content bytes; other tags are skipped.
         */
        private ShareFeedReply(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            // The nested feed is decoded inside its length limit; a second field 1
                            // replaces the first instead of merging.
                            feed_ = input.readMessage(ShareFeedInfo.PARSER, extensionRegistry);
                            bitField0_ |= 1;
                            break;
                        case 18:
                            // Content bytes are taken as they are.
                            content_ = input.readBytes();
                            bitField0_ |= 2;
                            break;
                        default:
                            // Unknown fields are dropped.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial ShareFeedReply attached, including a feed if one was fully read before
                // the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static ShareFeedReply getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ShareFeedReply getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<ShareFeedReply> getParserForType() {
            return PARSER;
        }

        /**
         * Returns the default ShareFeedInfo, not null, when field 1 is absent.
         */
        public ShareFeedInfo getFeed() {
            return feed_;
        }

        /**
         * Returns ByteString.EMPTY when field 2 is absent.
         */
        public ByteString getContent() {
            return content_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, which also caches the nested feed's size.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                // writeMessage writes tag 10, the feed's size as a varint, then its fields.
                output.writeMessage(1, feed_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeBytes(2, content_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: a feed encoding to 20 bytes plus 3 content bytes gives (1 + 1 + 20) + (1 +
            // 1 + 3) = 27.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                // Counts tag, length varint and the nested feed size.
                size += CodedOutputStream.computeMessageSize(1, feed_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, content_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one ShareFeedReply from a whole ByteString.
         */
        public static ShareFeedReply parseFrom(ByteString data) throws InvalidProtocolBufferException {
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
            // Copies present fields into a new Builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable ShareFeedReply; holds a feed reference and content bytes until buildPartial.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ShareFeedReply, Builder> {
            private int bitField0_;
            /**
             * Starts as ShareFeedInfo's default instance, matching the message's own default.
             */
            private ShareFeedInfo feed_ = ShareFeedInfo.getDefaultInstance();
            private ByteString content_ = ByteString.EMPTY;

            private Builder() {
            }

            @Override
            public ShareFeedReply getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public ShareFeedReply build() {
                return buildPartial();
            }

            @Override
            public ShareFeedReply buildPartial() {
                // Copies mask, feed reference and content reference into a new instance.
                ShareFeedReply result = new ShareFeedReply(this);
                result.bitField0_ = bitField0_;
                result.feed_ = feed_;
                result.content_ = content_;
                return result;
            }

            @Override
            public Builder mergeFrom(ShareFeedReply other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    feed_ = other.feed_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    content_ = other.content_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes and merges, keeping a partial result on error.
                ShareFeedReply parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ShareFeedReply) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Null rejected before any change; sets bit 1.
             */
            public Builder setFeed(ShareFeedInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                feed_ = value;
                return this;
            }

            /**
             * Null rejected; an empty ByteString still marks field 2 present.
             */
            public Builder setContent(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                content_ = value;
                return this;
            }
        }
    }

    /**
     * Profile card: uid int64 (field 1), strings nick, userDescription, avatar and flag (2 to 5),
     * gendar int32 (6), birthday int64 (7), and lat and lng floats (8 and 9).
     */
    public static final class ShareUserInfo extends GeneratedMessageLite {
        public static Parser<ShareUserInfo> PARSER = new AbstractParser<ShareUserInfo>() {
            @Override
            public ShareUserInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ShareUserInfo(input, extensionRegistry);
            }
        };
        /**
         * Shared ShareUserInfo with nothing present.
         */
        private static final ShareUserInfo defaultInstance = new ShareUserInfo();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Field 1, a 64-bit varint under bit 1.
         */
        private long uid_ = 0L;
        private String nick_ = "";
        private String userDescription_ = "";
        private String avatar_ = "";
        private String flag_ = "";
        /**
         * Field 6 under bit 32, a 32-bit varint.
         */
        private int gendar_ = 0;
        /**
         * Field 7 under bit 64, a 64-bit varint.
         */
        private long birthday_ = 0L;
        /**
         * Fields 8 and 9 are fixed 32-bit floats under bits 128 and 256.
         */
        private float lat_ = 0F;
        private float lng_ = 0F;

        private ShareUserInfo() {
        }

        private ShareUserInfo(Builder builder) {
            super(builder);
        }

        /**
         * Tags 8, 48 and 56 are varints, 18 to 42 the four strings, and 69 and 77 the floats;
         * other tags are skipped.
         */
        private ShareUserInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            // readInt64 reads the full signed range.
                            uid_ = input.readInt64();
                            bitField0_ |= 1;
                            break;
                        case 18:
                            nick_ = input.readString();
                            bitField0_ |= 2;
                            break;
                        case 26:
                            userDescription_ = input.readString();
                            bitField0_ |= 4;
                            break;
                        case 34:
                            avatar_ = input.readString();
                            bitField0_ |= 8;
                            break;
                        case 42:
                            flag_ = input.readString();
                            bitField0_ |= 16;
                            break;
                        case 48:
                            gendar_ = input.readInt32();
                            bitField0_ |= 32;
                            break;
                        case 56:
                            // Field 7 is read as a 64-bit varint.
                            birthday_ = input.readInt64();
                            bitField0_ |= 64;
                            break;
                        // 69 = (8 << 3) | 5: field 8 as a fixed 32-bit float.
                        case 69:
                            lat_ = input.readFloat();
                            bitField0_ |= 128;
                            break;
                        // 77 = (9 << 3) | 5: field 9 as a fixed 32-bit float.
                        case 77:
                            lng_ = input.readFloat();
                            bitField0_ |= 256;
                            break;
                        default:
                            // Unknown fields are skipped and lost.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial ShareUserInfo attached for the Builder's error path.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static ShareUserInfo getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ShareUserInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<ShareUserInfo> getParserForType() {
            return PARSER;
        }

        public long getUid() {
            return uid_;
        }

        public String getNick() {
            return nick_;
        }

        public String getUserDescription() {
            return userDescription_;
        }

        public String getAvatar() {
            return avatar_;
        }

        public String getFlag() {
            return flag_;
        }

        /**
         * Returns 0 when field 6 is absent.
         */
        public int getGendar() {
            return gendar_;
        }

        /**
         * Returns 0 when field 7 is absent.
         */
        public long getBirthday() {
            return birthday_;
        }

        /**
         * Returns 0.0f when field 8 is absent, the same as a sent 0.0f.
         */
        public float getLat() {
            return lat_;
        }

        public float getLng() {
            return lng_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, then writes present fields 1 to 9.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeInt64(1, uid_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeString(2, nick_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeString(3, userDescription_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeString(4, avatar_);
            }
            if ((bitField0_ & 16) == 16) {
                output.writeString(5, flag_);
            }
            if ((bitField0_ & 32) == 32) {
                output.writeInt32(6, gendar_);
            }
            if ((bitField0_ & 64) == 64) {
                output.writeInt64(7, birthday_);
            }
            // Writes tag 69 and the 4 raw float bytes.
            if ((bitField0_ & 128) == 128) {
                output.writeFloat(8, lat_);
            }
            if ((bitField0_ & 256) == 256) {
                output.writeFloat(9, lng_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: uid 1, nick "ab" and lat present give 2 + 4 + 5 = 11.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeInt64Size(1, uid_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, nick_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, userDescription_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeStringSize(4, avatar_);
            }
            if ((bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeStringSize(5, flag_);
            }
            if ((bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeInt32Size(6, gendar_);
            }
            if ((bitField0_ & 64) == 64) {
                size += CodedOutputStream.computeInt64Size(7, birthday_);
            }
            if ((bitField0_ & 128) == 128) {
                // Each float adds exactly 5 bytes.
                size += CodedOutputStream.computeFloatSize(8, lat_);
            }
            if ((bitField0_ & 256) == 256) {
                size += CodedOutputStream.computeFloatSize(9, lng_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one ShareUserInfo from a whole ByteString.
         */
        public static ShareUserInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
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
            // Copies present fields into a new Builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable ShareUserInfo with a setter for all nine fields.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ShareUserInfo, Builder> {
            private int bitField0_;
            private long uid_ = 0L;
            private String nick_ = "";
            private String userDescription_ = "";
            private String avatar_ = "";
            private String flag_ = "";
            private int gendar_ = 0;
            private long birthday_ = 0L;
            private float lat_ = 0F;
            private float lng_ = 0F;

            private Builder() {
            }

            @Override
            public ShareUserInfo getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public ShareUserInfo build() {
                return buildPartial();
            }

            @Override
            public ShareUserInfo buildPartial() {
                // Copies mask and fields into a new instance.
                ShareUserInfo result = new ShareUserInfo(this);
                result.bitField0_ = bitField0_;
                result.uid_ = uid_;
                result.nick_ = nick_;
                result.userDescription_ = userDescription_;
                result.avatar_ = avatar_;
                result.flag_ = flag_;
                result.gendar_ = gendar_;
                result.birthday_ = birthday_;
                result.lat_ = lat_;
                result.lng_ = lng_;
                return result;
            }

            @Override
            public Builder mergeFrom(ShareUserInfo other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    uid_ = other.uid_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    nick_ = other.nick_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    userDescription_ = other.userDescription_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    avatar_ = other.avatar_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    bitField0_ |= 16;
                    flag_ = other.flag_;
                }
                if ((other.bitField0_ & 32) == 32) {
                    bitField0_ |= 32;
                    gendar_ = other.gendar_;
                }
                if ((other.bitField0_ & 64) == 64) {
                    bitField0_ |= 64;
                    birthday_ = other.birthday_;
                }
                if ((other.bitField0_ & 128) == 128) {
                    bitField0_ |= 128;
                    lat_ = other.lat_;
                }
                if ((other.bitField0_ & 256) == 256) {
                    bitField0_ |= 256;
                    lng_ = other.lng_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes and merges, keeping a partial result on error.
                ShareUserInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ShareUserInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Sets field 1 and bit 1 even for 0.
             */
            public Builder setUid(long value) {
                bitField0_ |= 1;
                uid_ = value;
                return this;
            }

            public Builder setNick(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                nick_ = value;
                return this;
            }

            public Builder setUserDescription(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 4;
                userDescription_ = value;
                return this;
            }

            public Builder setAvatar(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 8;
                avatar_ = value;
                return this;
            }

            public Builder setFlag(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 16;
                flag_ = value;
                return this;
            }

            /**
             * Sets field 6 and bit 32 for any int.
             */
            public Builder setGendar(int value) {
                bitField0_ |= 32;
                gendar_ = value;
                return this;
            }

            /**
             * Sets field 7 and bit 64 for any long.
             */
            public Builder setBirthday(long value) {
                bitField0_ |= 64;
                birthday_ = value;
                return this;
            }

            /**
             * Marks field 8 present for any float, including 0 and NaN.
             */
            public Builder setLat(float value) {
                bitField0_ |= 128;
                lat_ = value;
                return this;
            }

            public Builder setLng(float value) {
                bitField0_ |= 256;
                lng_ = value;
                return this;
            }
        }
    }

    /**
     * Four strings: sayHiText, text, avatar and displayName (fields 1 to 4, tags 10, 18, 26 and
     * 34).
     */
    public static final class SayHiPlaza extends GeneratedMessageLite {
        public static Parser<SayHiPlaza> PARSER = new AbstractParser<SayHiPlaza>() {
            @Override
            public SayHiPlaza parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SayHiPlaza(input, extensionRegistry);
            }
        };
        /**
         * Shared SayHiPlaza with nothing present.
         */
        private static final SayHiPlaza defaultInstance = new SayHiPlaza();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Field 1, bit 1, default "".
         */
        private String sayHiText_ = "";
        private String text_ = "";
        private String avatar_ = "";
        private String displayName_ = "";

        private SayHiPlaza() {
        }

        private SayHiPlaza(Builder builder) {
            super(builder);
        }

        /**
         * Reads the four string tags as UTF-8; other tags are skipped.
         */
        private SayHiPlaza(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            // A repeated field 1 replaces the earlier value.
                            sayHiText_ = input.readString();
                            bitField0_ |= 1;
                            break;
                        case 18:
                            text_ = input.readString();
                            bitField0_ |= 2;
                            break;
                        case 26:
                            avatar_ = input.readString();
                            bitField0_ |= 4;
                            break;
                        case 34:
                            displayName_ = input.readString();
                            bitField0_ |= 8;
                            break;
                        default:
                            // Unknown fields are dropped.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial SayHiPlaza attached for the Builder's error path.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static SayHiPlaza getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public SayHiPlaza getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<SayHiPlaza> getParserForType() {
            return PARSER;
        }

        /**
         * Returns "" when field 1 is absent.
         */
        public String getSayHiText() {
            return sayHiText_;
        }

        public String getText() {
            return text_;
        }

        public String getAvatar() {
            return avatar_;
        }

        public String getDisplayName() {
            return displayName_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, then writes present strings in field order.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeString(1, sayHiText_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeString(2, text_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeString(3, avatar_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeString(4, displayName_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: sayHiText "hi" and displayName "a" give (1 + 1 + 2) + (1 + 1 + 1) = 7.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeStringSize(1, sayHiText_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, text_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, avatar_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeStringSize(4, displayName_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one SayHiPlaza from a whole ByteString.
         */
        public static SayHiPlaza parseFrom(ByteString data) throws InvalidProtocolBufferException {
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
            // Copies present fields into a new Builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable SayHiPlaza with a setter for each string.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SayHiPlaza, Builder> {
            private int bitField0_;
            private String sayHiText_ = "";
            private String text_ = "";
            private String avatar_ = "";
            private String displayName_ = "";

            private Builder() {
            }

            @Override
            public SayHiPlaza getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public SayHiPlaza build() {
                return buildPartial();
            }

            @Override
            public SayHiPlaza buildPartial() {
                // Copies mask and four strings into a new instance.
                SayHiPlaza result = new SayHiPlaza(this);
                result.bitField0_ = bitField0_;
                result.sayHiText_ = sayHiText_;
                result.text_ = text_;
                result.avatar_ = avatar_;
                result.displayName_ = displayName_;
                return result;
            }

            @Override
            public Builder mergeFrom(SayHiPlaza other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    sayHiText_ = other.sayHiText_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    text_ = other.text_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    avatar_ = other.avatar_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    displayName_ = other.displayName_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes and merges, keeping a partial result on error.
                SayHiPlaza parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SayHiPlaza) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Null rejected; "" accepted and marks field 1.
             */
            public Builder setSayHiText(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                sayHiText_ = value;
                return this;
            }

            public Builder setText(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                text_ = value;
                return this;
            }

            public Builder setAvatar(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 4;
                avatar_ = value;
                return this;
            }

            /**
             * Null rejected for field 4, bit 8.
             */
            public Builder setDisplayName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 8;
                displayName_ = value;
                return this;
            }
        }
    }

    /**
     * Holds a repeated list of int64 cookies as field 1; the list keeps wire order and duplicates,
     * and no presence bit applies to it.
     */
    public static final class C2SOfflineMsgStatusReq extends GeneratedMessageLite {
        /**
         * Parser used by the Builder's stream merge; this type offers no static parseFrom.
         */
        public static Parser<C2SOfflineMsgStatusReq> PARSER = new AbstractParser<C2SOfflineMsgStatusReq>() {
            @Override
            public C2SOfflineMsgStatusReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new C2SOfflineMsgStatusReq(input, extensionRegistry);
            }
        };
        /**
         * Shared instance whose cookie list is the empty immutable list, so it encodes to zero
         * bytes.
         */
        private static final C2SOfflineMsgStatusReq defaultInstance = new C2SOfflineMsgStatusReq();

        private int memoizedSerializedSize = -1;
        /**
         * Copied by buildPartial, but the repeated field is tracked by the list itself, not by
         * this mask.
         */
        private int bitField0_;
        /**
         * Starts as the shared immutable empty list; the decoder swaps in a fresh ArrayList only
         * on the first cookie, so messages without cookies share Collections.emptyList().
         */
        private List<Long> cookies_ = Collections.emptyList();

        /**
         * Only builds defaultInstance.
         */
        private C2SOfflineMsgStatusReq() {
        }

        private C2SOfflineMsgStatusReq(Builder builder) {
            super(builder);
        }

        /**
         * Decodes every tag 8 into the cookie list; other tags are skipped.
         */
        private C2SOfflineMsgStatusReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Local flag recording whether cookies_ now points to a new ArrayList; it decides in
            // the finally block whether that list must be wrapped.
            int mutableBitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 = (1 << 3) | 0: one int64 per occurrence, appended in wire order;
                        // duplicates are kept.
                        case 8:
                            // Allocates the list once, on the first cookie, so the shared empty
                            // list is never added to.
                            if ((mutableBitField0_ & 1) != 1) {
                                cookies_ = new ArrayList<Long>();
                                mutableBitField0_ |= 1;
                            }
                            // Each value is boxed to Long as it is appended.
                            cookies_.add(input.readInt64());
                            break;
                        default:
                            // Unlisted tags are skipped and their values dropped.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial request attached; the finally block below still makes its list
                // read-only.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Wraps only a list this constructor created, since the shared empty list is
                // already immutable; doing it in finally means a partial message handed out with
                // an exception also has a read-only list.
                if ((mutableBitField0_ & 1) == 1) {
                    cookies_ = Collections.unmodifiableList(cookies_);
                }
                makeExtensionsImmutable();
            }
        }

        public static C2SOfflineMsgStatusReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public C2SOfflineMsgStatusReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<C2SOfflineMsgStatusReq> getParserForType() {
            return PARSER;
        }

        /**
         * Returns an unmodifiable list: parsed lists are wrapped in the decoder, built ones in
         * buildPartial, and the default is Collections.emptyList(), so add or set on it throws
         * UnsupportedOperationException.
         */
        public List<Long> getCookiesList() {
            return cookies_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache before writing.
            getSerializedSize();
            // Each cookie is written as its own tag 8 plus varint, one entry per element in list
            // order.
            for (Long value : cookies_) {
                output.writeInt64(1, value);
            }
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size if computed.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Example: cookies 1, 2 and 300 cost 2 + 2 + 3 = 7 bytes, a 1-byte tag each plus 1, 1
            // and 2 varint bytes.
            for (Long value : cookies_) {
                size += CodedOutputStream.computeInt64Size(1, value);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Returns a Builder with an empty, growable cookie list.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // Starts a new Builder and appends this message's cookies to it.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Accumulates cookies in a private ArrayList; it may keep growing after build because
         * buildPartial copies it.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<C2SOfflineMsgStatusReq, Builder> {
            private int bitField0_;
            /**
             * Growable from the start, unlike the message's initial empty list.
             */
            private List<Long> cookies_ = new ArrayList<Long>();

            private Builder() {
            }

            @Override
            public C2SOfflineMsgStatusReq getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public C2SOfflineMsgStatusReq build() {
                // Same as buildPartial.
                return buildPartial();
            }

            @Override
            public C2SOfflineMsgStatusReq buildPartial() {
                // The new request gets its own list below, independent of this builder's.
                C2SOfflineMsgStatusReq result = new C2SOfflineMsgStatusReq(this);
                result.bitField0_ = bitField0_;
                // Copies into a new ArrayList before wrapping, so later addAllCookies calls on
                // this builder do not show through the built message's list.
                result.cookies_ = Collections.unmodifiableList(new ArrayList<Long>(cookies_));
                return result;
            }

            @Override
            public Builder mergeFrom(C2SOfflineMsgStatusReq other) {
                // Appends every cookie of other to the end, with no presence check and no
                // deduplication; merging the same message twice doubles its entries.
                cookies_.addAll(other.cookies_);
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes a whole request and appends its cookies; on a decode error the partial
                // list is appended before the exception is rethrown.
                C2SOfflineMsgStatusReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (C2SOfflineMsgStatusReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Cookies decoded before a failure are still appended.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Appends values in iteration order through the base builder helper; cookies already
             * present stay in front.
             */
            public Builder addAllCookies(Iterable<? extends Long> values) {
                addAll(values, cookies_);
                return this;
            }
        }
    }

    /**
     * Status of one message: viewTime int64 (field 1), cookie int64 (2), status int32 (3) and seq
     * int32 (4); C2SMsgStatusReport holds a list of these.
     */
    public static final class SingleMsgStatus extends GeneratedMessageLite {
        public static Parser<SingleMsgStatus> PARSER = new AbstractParser<SingleMsgStatus>() {
            @Override
            public SingleMsgStatus parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SingleMsgStatus(input, extensionRegistry);
            }
        };
        /**
         * Shared SingleMsgStatus with nothing present.
         */
        private static final SingleMsgStatus defaultInstance = new SingleMsgStatus();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Field 1, a 64-bit varint under bit 1.
         */
        private long viewTime_ = 0L;
        /**
         * Field 2, a 64-bit varint under bit 2.
         */
        private long cookie_ = 0L;
        private int status_ = 0;
        private int seq_ = 0;

        private SingleMsgStatus() {
        }

        private SingleMsgStatus(Builder builder) {
            super(builder);
        }

        /**
         * Tags 8 and 16 are the int64 fields, 24 and 32 the int32 fields; other tags are skipped.
         */
        private SingleMsgStatus(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            // readInt64 reads the full signed range.
                            viewTime_ = input.readInt64();
                            bitField0_ |= 1;
                            break;
                        case 16:
                            // A repeated cookie field replaces the earlier value.
                            cookie_ = input.readInt64();
                            bitField0_ |= 2;
                            break;
                        case 24:
                            status_ = input.readInt32();
                            bitField0_ |= 4;
                            break;
                        case 32:
                            seq_ = input.readInt32();
                            bitField0_ |= 8;
                            break;
                        default:
                            // Unknown fields are dropped.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial status attached; when nested in C2SMsgStatusReport the outer constructor
                // attaches its own partial message instead.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static SingleMsgStatus getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public SingleMsgStatus getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<SingleMsgStatus> getParserForType() {
            return PARSER;
        }

        /**
         * Returns 0 when field 1 is absent.
         */
        public long getViewTime() {
            return viewTime_;
        }

        /**
         * Returns 0 when field 3 is absent.
         */
        public int getStatus() {
            return status_;
        }

        /**
         * Returns 0 when field 4 is absent.
         */
        public int getSeq() {
            return seq_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, then writes present fields 1 to 4.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeInt64(1, viewTime_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt64(2, cookie_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt32(3, status_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt32(4, seq_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: viewTime 5, cookie 7 and seq 1 give 2 + 2 + 2 = 6.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeInt64Size(1, viewTime_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, cookie_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, status_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, seq_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Returns a Builder with every bit clear.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            // Copies present fields into a new Builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable SingleMsgStatus with a setter for each field.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SingleMsgStatus, Builder> {
            private int bitField0_;
            private long viewTime_ = 0L;
            private long cookie_ = 0L;
            private int status_ = 0;
            private int seq_ = 0;

            private Builder() {
            }

            @Override
            public SingleMsgStatus getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public SingleMsgStatus build() {
                return buildPartial();
            }

            @Override
            public SingleMsgStatus buildPartial() {
                // Copies mask and four fields into a new instance.
                SingleMsgStatus result = new SingleMsgStatus(this);
                result.bitField0_ = bitField0_;
                result.viewTime_ = viewTime_;
                result.cookie_ = cookie_;
                result.status_ = status_;
                result.seq_ = seq_;
                return result;
            }

            @Override
            public Builder mergeFrom(SingleMsgStatus other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    viewTime_ = other.viewTime_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    cookie_ = other.cookie_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    status_ = other.status_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    seq_ = other.seq_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes and merges, keeping a partial result on error.
                SingleMsgStatus parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SingleMsgStatus) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Sets field 1 and bit 1 even for 0.
             */
            public Builder setViewTime(long value) {
                bitField0_ |= 1;
                viewTime_ = value;
                return this;
            }

            /**
             * Sets field 2 and bit 2 for any long.
             */
            public Builder setCookie(long value) {
                bitField0_ |= 2;
                cookie_ = value;
                return this;
            }

            /**
             * Sets field 3 and bit 4 for any int.
             */
            public Builder setStatus(int value) {
                bitField0_ |= 4;
                status_ = value;
                return this;
            }

            /**
             * Sets field 4 and bit 8 for any int.
             */
            public Builder setSeq(int value) {
                bitField0_ |= 8;
                seq_ = value;
                return this;
            }
        }
    }

    /**
     * Holds a repeated list of SingleMsgStatus as field 1, each entry its own length-delimited
     * message, in wire order.
     */
    public static final class C2SMsgStatusReport extends GeneratedMessageLite {
        public static Parser<C2SMsgStatusReport> PARSER = new AbstractParser<C2SMsgStatusReport>() {
            @Override
            public C2SMsgStatusReport parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new C2SMsgStatusReport(input, extensionRegistry);
            }
        };
        /**
         * Shared instance with an empty immutable status list.
         */
        private static final C2SMsgStatusReport defaultInstance = new C2SMsgStatusReport();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Starts as the shared immutable empty list; the decoder swaps in a new ArrayList on the
         * first entry.
         */
        private List<SingleMsgStatus> msgStatus_ = Collections.emptyList();

        private C2SMsgStatusReport() {
        }

        private C2SMsgStatusReport(Builder builder) {
            super(builder);
        }

        /**
         * Decodes every tag 10 into the status list; other tags are skipped.
         */
        private C2SMsgStatusReport(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Records whether msgStatus_ was replaced with a new list, so only that list gets
            // wrapped.
            int mutableBitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 = (1 << 3) | 2: one length-delimited SingleMsgStatus per
                        // occurrence.
                        case 10:
                            if ((mutableBitField0_ & 1) != 1) {
                                msgStatus_ = new ArrayList<SingleMsgStatus>();
                                mutableBitField0_ |= 1;
                            }
                            // Each entry is decoded on its own within its length limit and
                            // appended in wire order.
                            msgStatus_.add(input.readMessage(SingleMsgStatus.PARSER, extensionRegistry));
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
                // Makes a list this constructor built read-only, on both the normal and the error
                // path.
                if ((mutableBitField0_ & 1) == 1) {
                    msgStatus_ = Collections.unmodifiableList(msgStatus_);
                }
                makeExtensionsImmutable();
            }
        }

        public static C2SMsgStatusReport getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public C2SMsgStatusReport getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<C2SMsgStatusReport> getParserForType() {
            return PARSER;
        }

        /**
         * Returns an unmodifiable list; for an empty report it is the shared empty list.
         */
        public List<SingleMsgStatus> getMsgStatusList() {
            return msgStatus_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            // Each entry is written as tag 10, its size and its fields, in list order.
            for (SingleMsgStatus value : msgStatus_) {
                output.writeMessage(1, value);
            }
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached total when available.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Example: two entries each encoding to 4 bytes give 2 × (1 + 1 + 4) = 12.
            for (SingleMsgStatus value : msgStatus_) {
                size += CodedOutputStream.computeMessageSize(1, value);
            }
            memoizedSerializedSize = size;
            return size;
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
            // Starts a new Builder and appends this report's entries.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Accumulates entries in a private ArrayList that buildPartial copies.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<C2SMsgStatusReport, Builder> {
            private int bitField0_;
            /**
             * Growable list owned by this builder.
             */
            private List<SingleMsgStatus> msgStatus_ = new ArrayList<SingleMsgStatus>();

            private Builder() {
            }

            @Override
            public C2SMsgStatusReport getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public C2SMsgStatusReport build() {
                return buildPartial();
            }

            @Override
            public C2SMsgStatusReport buildPartial() {
                // The new report gets its own list below.
                C2SMsgStatusReport result = new C2SMsgStatusReport(this);
                result.bitField0_ = bitField0_;
                // Copies before wrapping, so later addAllMsgStatus calls on this builder do not
                // change the built report.
                result.msgStatus_ = Collections.unmodifiableList(new ArrayList<SingleMsgStatus>(msgStatus_));
                return result;
            }

            @Override
            public Builder mergeFrom(C2SMsgStatusReport other) {
                // Appends all of other's entries without deduplication.
                msgStatus_.addAll(other.msgStatus_);
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes a report and appends its entries, including those read before a decode
                // error.
                C2SMsgStatusReport parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (C2SMsgStatusReport) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Appends values in iteration order through the base builder helper.
             */
            public Builder addAllMsgStatus(Iterable<? extends SingleMsgStatus> values) {
                addAll(values, msgStatus_);
                return this;
            }
        }
    }

    /**
     * Holds a PbCommon.RspHead (field 1) followed by fromUin and toUin int64 (2 and 3), seq and
     * localId int32 (4 and 5) and timestamp int64 (6).
     */
    public static final class S2CMsgRsp extends GeneratedMessageLite {
        public static Parser<S2CMsgRsp> PARSER = new AbstractParser<S2CMsgRsp>() {
            @Override
            public S2CMsgRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new S2CMsgRsp(input, extensionRegistry);
            }
        };
        /**
         * Shared S2CMsgRsp with nothing present.
         */
        private static final S2CMsgRsp defaultInstance = new S2CMsgRsp();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Starts as RspHead's default instance, so getRspHead never returns null.
         */
        private PbCommon.RspHead rspHead_ = PbCommon.RspHead.getDefaultInstance();
        /**
         * Field 2, a 64-bit varint under bit 2.
         */
        private long fromUin_ = 0L;
        private long toUin_ = 0L;
        private int seq_ = 0;
        private int localId_ = 0;
        /**
         * Field 6, a 64-bit varint under bit 32.
         */
        private long timestamp_ = 0L;

        private S2CMsgRsp() {
        }

        private S2CMsgRsp(Builder builder) {
            super(builder);
        }

        /**
         * Tag 10 is the nested head, 16 and 24 the int64 fields, 32 and 40 the int32 fields and 48
         * the timestamp.
         */
        private S2CMsgRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            // Field 1 is decoded by PbCommon.RspHead.PARSER within its nested
                            // length; a repeated field 1 replaces the earlier head.
                            rspHead_ = input.readMessage(PbCommon.RspHead.PARSER, extensionRegistry);
                            bitField0_ |= 1;
                            break;
                        case 16:
                            // readInt64 reads the full signed range.
                            fromUin_ = input.readInt64();
                            bitField0_ |= 2;
                            break;
                        case 24:
                            toUin_ = input.readInt64();
                            bitField0_ |= 4;
                            break;
                        case 32:
                            seq_ = input.readInt32();
                            bitField0_ |= 8;
                            break;
                        case 40:
                            localId_ = input.readInt32();
                            bitField0_ |= 16;
                            break;
                        case 48:
                            // Field 6, tag 48 = (6 << 3) | 0.
                            timestamp_ = input.readInt64();
                            bitField0_ |= 32;
                            break;
                        default:
                            // Unknown fields are dropped.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial response attached for the Builder's error path.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static S2CMsgRsp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public S2CMsgRsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<S2CMsgRsp> getParserForType() {
            return PARSER;
        }

        /**
         * Returns RspHead's default instance when field 1 is absent.
         */
        public PbCommon.RspHead getRspHead() {
            return rspHead_;
        }

        public long getFromUin() {
            return fromUin_;
        }

        /**
         * Returns 0 when field 3 is absent.
         */
        public long getToUin() {
            return toUin_;
        }

        public int getSeq() {
            return seq_;
        }

        public int getLocalId() {
            return localId_;
        }

        public long getTimestamp() {
            return timestamp_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, including the nested head's, before writing.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                // writeMessage writes tag 10, the head's size and its fields.
                output.writeMessage(1, rspHead_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt64(2, fromUin_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt64(3, toUin_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt32(4, seq_);
            }
            if ((bitField0_ & 16) == 16) {
                output.writeInt32(5, localId_);
            }
            if ((bitField0_ & 32) == 32) {
                output.writeInt64(6, timestamp_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: only seq 1 and localId 2 present give 2 + 2 = 4.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                // Counts tag, length varint and the nested head's size.
                size += CodedOutputStream.computeMessageSize(1, rspHead_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, fromUin_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, toUin_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, seq_);
            }
            if ((bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeInt32Size(5, localId_);
            }
            if ((bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeInt64Size(6, timestamp_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one S2CMsgRsp from a whole byte array; malformed input throws
         * InvalidProtocolBufferException.
         */
        public static S2CMsgRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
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
            // Copies present fields into a new Builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable S2CMsgRsp with a setter for each of the six fields.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<S2CMsgRsp, Builder> {
            private int bitField0_;
            /**
             * Starts as RspHead's default instance, matching the message default.
             */
            private PbCommon.RspHead rspHead_ = PbCommon.RspHead.getDefaultInstance();
            private long fromUin_ = 0L;
            private long toUin_ = 0L;
            private int seq_ = 0;
            private int localId_ = 0;
            private long timestamp_ = 0L;

            private Builder() {
            }

            @Override
            public S2CMsgRsp getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public S2CMsgRsp build() {
                return buildPartial();
            }

            @Override
            public S2CMsgRsp buildPartial() {
                // Copies mask and fields into a new response.
                S2CMsgRsp result = new S2CMsgRsp(this);
                result.bitField0_ = bitField0_;
                result.rspHead_ = rspHead_;
                result.fromUin_ = fromUin_;
                result.toUin_ = toUin_;
                result.seq_ = seq_;
                result.localId_ = localId_;
                result.timestamp_ = timestamp_;
                return result;
            }

            @Override
            public Builder mergeFrom(S2CMsgRsp other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    rspHead_ = other.rspHead_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    fromUin_ = other.fromUin_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    toUin_ = other.toUin_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    seq_ = other.seq_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    bitField0_ |= 16;
                    localId_ = other.localId_;
                }
                if ((other.bitField0_ & 32) == 32) {
                    bitField0_ |= 32;
                    timestamp_ = other.timestamp_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes and merges, keeping a partial result on error.
                S2CMsgRsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (S2CMsgRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Null rejected before any change; sets bit 1.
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
             * Sets field 2 and bit 2 even for 0.
             */
            public Builder setFromUin(long value) {
                bitField0_ |= 2;
                fromUin_ = value;
                return this;
            }

            public Builder setToUin(long value) {
                bitField0_ |= 4;
                toUin_ = value;
                return this;
            }

            public Builder setSeq(int value) {
                bitField0_ |= 8;
                seq_ = value;
                return this;
            }

            public Builder setLocalId(int value) {
                bitField0_ |= 16;
                localId_ = value;
                return this;
            }

            /**
             * Sets field 6 and bit 32 for any long.
             */
            public Builder setTimestamp(long value) {
                bitField0_ |= 32;
                timestamp_ = value;
                return this;
            }
        }
    }

    /**
     * Holds a repeated list of S2CMsgStatus as field 1, in wire order.
     */
    public static final class S2CMsgStatusChangeNotify extends GeneratedMessageLite {
        public static Parser<S2CMsgStatusChangeNotify> PARSER = new AbstractParser<S2CMsgStatusChangeNotify>() {
            @Override
            public S2CMsgStatusChangeNotify parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new S2CMsgStatusChangeNotify(input, extensionRegistry);
            }
        };
        /**
         * Shared notify with an empty immutable list.
         */
        private static final S2CMsgStatusChangeNotify defaultInstance = new S2CMsgStatusChangeNotify();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Starts as the shared immutable empty list; replaced by a new ArrayList only on the first
         * entry.
         */
        private List<S2CMsgStatus> statusList_ = Collections.emptyList();

        private S2CMsgStatusChangeNotify() {
        }

        private S2CMsgStatusChangeNotify(Builder builder) {
            super(builder);
        }

        /**
         * Decodes every tag 10 into the status list; other tags are skipped.
         */
        private S2CMsgStatusChangeNotify(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Records whether statusList_ was replaced, so only a new list gets wrapped.
            int mutableBitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 = (1 << 3) | 2: one nested S2CMsgStatus per occurrence.
                        case 10:
                            if ((mutableBitField0_ & 1) != 1) {
                                statusList_ = new ArrayList<S2CMsgStatus>();
                                mutableBitField0_ |= 1;
                            }
                            // Each entry is decoded within its own length limit and appended in
                            // wire order.
                            statusList_.add(input.readMessage(S2CMsgStatus.PARSER, extensionRegistry));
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
                // Wraps a list built here as unmodifiable, on both the normal and the error path.
                if ((mutableBitField0_ & 1) == 1) {
                    statusList_ = Collections.unmodifiableList(statusList_);
                }
                makeExtensionsImmutable();
            }
        }

        public static S2CMsgStatusChangeNotify getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public S2CMsgStatusChangeNotify getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<S2CMsgStatusChangeNotify> getParserForType() {
            return PARSER;
        }

        /**
         * Returns an unmodifiable list, the shared empty list when there are no entries.
         */
        public List<S2CMsgStatus> getStatusListList() {
            return statusList_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            // Each entry is written as tag 10, its size and its fields, in list order.
            for (S2CMsgStatus value : statusList_) {
                output.writeMessage(1, value);
            }
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached total when available.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Example: one entry with chatUin 1 and readedSeq 2 encodes to 4 bytes, so it adds 1 +
            // 1 + 4 = 6.
            for (S2CMsgStatus value : statusList_) {
                size += CodedOutputStream.computeMessageSize(1, value);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one notify from a whole byte array.
         */
        public static S2CMsgStatusChangeNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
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
            // Starts a new Builder and appends this notify's entries.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Accumulates entries in a private ArrayList that buildPartial copies.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<S2CMsgStatusChangeNotify, Builder> {
            private int bitField0_;
            /**
             * Growable list owned by this builder.
             */
            private List<S2CMsgStatus> statusList_ = new ArrayList<S2CMsgStatus>();

            private Builder() {
            }

            @Override
            public S2CMsgStatusChangeNotify getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public S2CMsgStatusChangeNotify build() {
                return buildPartial();
            }

            @Override
            public S2CMsgStatusChangeNotify buildPartial() {
                S2CMsgStatusChangeNotify result = new S2CMsgStatusChangeNotify(this);
                result.bitField0_ = bitField0_;
                // Copies before wrapping, so later additions to this builder do not change the
                // built notify.
                result.statusList_ = Collections.unmodifiableList(new ArrayList<S2CMsgStatus>(statusList_));
                return result;
            }

            @Override
            public Builder mergeFrom(S2CMsgStatusChangeNotify other) {
                // Appends all of other's entries without deduplication.
                statusList_.addAll(other.statusList_);
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes a notify and appends its entries, including those read before a decode
                // error.
                S2CMsgStatusChangeNotify parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (S2CMsgStatusChangeNotify) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Appends values in iteration order through the base builder helper.
             */
            public Builder addAllStatusList(Iterable<? extends S2CMsgStatus> values) {
                addAll(values, statusList_);
                return this;
            }
        }
    }

    /**
     * Three values per entry: chatUin int64 (field 1), readedSeq int32 (2) and recvUnreadSeq int32
     * (3), under presence bits 1, 2 and 4.
     */
    public static final class S2CMsgStatus extends GeneratedMessageLite {
        public static Parser<S2CMsgStatus> PARSER = new AbstractParser<S2CMsgStatus>() {
            @Override
            public S2CMsgStatus parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new S2CMsgStatus(input, extensionRegistry);
            }
        };
        /**
         * Shared S2CMsgStatus with nothing present.
         */
        private static final S2CMsgStatus defaultInstance = new S2CMsgStatus();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * Field 1, a 64-bit varint under bit 1.
         */
        private long chatUin_ = 0L;
        /**
         * Field 2, a 32-bit varint under bit 2.
         */
        private int readedSeq_ = 0;
        /**
         * Field 3, a 32-bit varint under bit 4.
         */
        private int recvUnreadSeq_ = 0;

        private S2CMsgStatus() {
        }

        private S2CMsgStatus(Builder builder) {
            super(builder);
        }

        /**
         * Tags 8, 16 and 24 are the three varints; other tags are skipped.
         */
        private S2CMsgStatus(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            // readInt64 reads the full signed range.
                            chatUin_ = input.readInt64();
                            bitField0_ |= 1;
                            break;
                        case 16:
                            // A repeated readedSeq field replaces the earlier value.
                            readedSeq_ = input.readInt32();
                            bitField0_ |= 2;
                            break;
                        case 24:
                            // Field 3, tag 24 = (3 << 3) | 0.
                            recvUnreadSeq_ = input.readInt32();
                            bitField0_ |= 4;
                            break;
                        default:
                            // Unknown fields are dropped.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial status attached; when nested in the notify, the outer constructor
                // attaches its own partial message.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static S2CMsgStatus getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public S2CMsgStatus getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<S2CMsgStatus> getParserForType() {
            return PARSER;
        }

        /**
         * Returns 0 when field 1 is absent.
         */
        public long getChatUin() {
            return chatUin_;
        }

        /**
         * Returns 0 when field 2 is absent.
         */
        public int getReadedSeq() {
            return readedSeq_;
        }

        public int getRecvUnreadSeq() {
            return recvUnreadSeq_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache, then writes present fields 1 to 3.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeInt64(1, chatUin_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt32(2, readedSeq_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt32(3, recvUnreadSeq_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: chatUin 300 and recvUnreadSeq 1 give (1 + 2) + (1 + 1) = 5.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                // chatUin adds 1 tag byte plus 1 to 10 varint bytes.
                size += CodedOutputStream.computeInt64Size(1, chatUin_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, readedSeq_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, recvUnreadSeq_);
            }
            memoizedSerializedSize = size;
            return size;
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
            // Copies present fields into a new Builder.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mutable S2CMsgStatus with a setter per field.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<S2CMsgStatus, Builder> {
            private int bitField0_;
            private long chatUin_ = 0L;
            private int readedSeq_ = 0;
            private int recvUnreadSeq_ = 0;

            private Builder() {
            }

            @Override
            public S2CMsgStatus getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public S2CMsgStatus build() {
                return buildPartial();
            }

            @Override
            public S2CMsgStatus buildPartial() {
                // Copies mask and three fields into a new instance.
                S2CMsgStatus result = new S2CMsgStatus(this);
                result.bitField0_ = bitField0_;
                result.chatUin_ = chatUin_;
                result.readedSeq_ = readedSeq_;
                result.recvUnreadSeq_ = recvUnreadSeq_;
                return result;
            }

            @Override
            public Builder mergeFrom(S2CMsgStatus other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    chatUin_ = other.chatUin_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    readedSeq_ = other.readedSeq_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    recvUnreadSeq_ = other.recvUnreadSeq_;
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Decodes and merges, keeping a partial result on error.
                S2CMsgStatus parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (S2CMsgStatus) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Sets field 1 and bit 1 even for 0.
             */
            public Builder setChatUin(long value) {
                bitField0_ |= 1;
                chatUin_ = value;
                return this;
            }

            /**
             * Sets field 2 and bit 2 for any int.
             */
            public Builder setReadedSeq(int value) {
                bitField0_ |= 2;
                readedSeq_ = value;
                return this;
            }

            /**
             * Sets field 3 and bit 4 for any int.
             */
            public Builder setRecvUnreadSeq(int value) {
                bitField0_ |= 4;
                recvUnreadSeq_ = value;
                return this;
            }
        }
    }
}
