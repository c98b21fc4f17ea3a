/*
 * Protocol Buffers lite messages for a socket handshake: a client request, a server response
 * carrying an RspHead, a heartbeat response, and CryptoInfo. Each follows one pattern. A private
 * constructor reads tagged fields from a CodedInputStream and sets one presence bit per field
 * seen. writeTo and getSerializedSize emit only fields whose bit is set. A Builder collects values
 * and copies them into a new message that has no setters of its own. Parsing runs through each
 * class's static PARSER, which the Builder's stream mergeFrom also uses, so a failed parse can
 * still leave the fields read before the error.
 */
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

/**
 * Handshake messages (cmds 257, 258, 260) and the CryptoInfo carried in the login secret.
 */
public final class PbHandShake {

    /**
     * Client handshake request with eight optional fields. Of these, token and digest have getters
     * here.
     */
    public static final class C2SHandshakeReq extends GeneratedMessageLite {
        /**
         * parsePartialFrom wraps the private stream constructor. The static parse entry points and
         * the Builder's stream merge both go through this object.
         */
        public static Parser<C2SHandshakeReq> PARSER = new AbstractParser<C2SHandshakeReq>() {
            @Override
            public C2SHandshakeReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new C2SHandshakeReq(input, extensionRegistry);
            }
        };
        /**
         * Holds all defaults and no presence bits, so it serializes to zero bytes.
         */
        private static final C2SHandshakeReq defaultInstance = new C2SHandshakeReq();

        /**
         * -1 means the size has not been computed yet; 0 can't serve as the marker because an
         * empty message really is 0 bytes.
         */
        private int memoizedSerializedSize = -1;
        /**
         * One bit per field by position: 1 token, 2 random, 4 timestamp, 8 deviceId, 16 os, 32
         * appVersion, 64 lang, 128 digest.
         */
        private int bitField0_;
        /**
         * Defaults are non-null, so a getter on an absent field returns "" or EMPTY, never null.
         */
        private String token_ = "";
        private int random_ = 0;
        private long timestamp_ = 0L;
        private String deviceId_ = "";
        private String os_ = "";
        private String appVersion_ = "";
        private String lang_ = "";
        private ByteString digest_ = ByteString.EMPTY;

        private C2SHandshakeReq() {
        }

        private C2SHandshakeReq(Builder builder) {
            // Only the base state comes from the builder; buildPartial copies the field values in
            // afterwards.
            super(builder);
        }

        private C2SHandshakeReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which ends the loop through the
                    // case below.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Each case is a wire tag, (field number << 3) | wire type: 10 is field 1
                        // length-delimited (1<<3|2), 16 is field 2 varint (2<<3|0), and 66 is
                        // field 8 length-delimited (8<<3|2).
                        case 10:
                            token_ = input.readString();
                            // If a field occurs twice, the later value overwrites the earlier one
                            // and the bit stays set.
                            bitField0_ |= 1;
                            break;
                        case 16:
                            random_ = input.readInt32();
                            bitField0_ |= 2;
                            break;
                        case 24:
                            timestamp_ = input.readInt64();
                            bitField0_ |= 4;
                            break;
                        case 34:
                            deviceId_ = input.readString();
                            bitField0_ |= 8;
                            break;
                        case 42:
                            os_ = input.readString();
                            bitField0_ |= 16;
                            break;
                        case 50:
                            appVersion_ = input.readString();
                            bitField0_ |= 32;
                            break;
                        case 58:
                            lang_ = input.readString();
                            bitField0_ |= 64;
                            break;
                        case 66:
                            digest_ = input.readBytes();
                            bitField0_ |= 128;
                            break;
                        // Unknown tags are skipped and not kept. skipField returns false on an
                        // end-group tag, which also stops reading.
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message rides on the exception, so a caller can recover the
                // fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures, such as a truncated stream, are turned into the same
                // exception type with the partial message attached.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // This sits in finally, so it runs on success and on every failure path.
                makeExtensionsImmutable();
            }
        }

        public static C2SHandshakeReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public C2SHandshakeReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<C2SHandshakeReq> getParserForType() {
            return PARSER;
        }

        public String getToken() {
            return token_;
        }

        public ByteString getDigest() {
            return digest_;
        }

        /**
         * No field is checked here, so build and the library's parse methods never reject a
         * message for missing fields.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the cached size before any bytes are written, so later size queries need no
            // new computation.
            getSerializedSize();
            // Presence decides what is written, not the value: after setToken("") field 1 is still
            // sent, as 2 bytes (tag 10 and length 0).
            if ((bitField0_ & 1) == 1) {
                output.writeString(1, token_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt32(2, random_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt64(3, timestamp_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeString(4, deviceId_);
            }
            if ((bitField0_ & 16) == 16) {
                output.writeString(5, os_);
            }
            if ((bitField0_ & 32) == 32) {
                output.writeString(6, appVersion_);
            }
            if ((bitField0_ & 64) == 64) {
                output.writeString(7, lang_);
            }
            if ((bitField0_ & 128) == 128) {
                output.writeBytes(8, digest_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A cached value is returned as is; the fields can't change through the shown API once
            // the message exists.
            if (size != -1) {
                return size;
            }
            size = 0;
            // Each present field adds tag, length prefix and payload; for example, token "ab" adds
            // 1 + 1 + 2 = 4 bytes.
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeStringSize(1, token_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, random_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, timestamp_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeStringSize(4, deviceId_);
            }
            if ((bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeStringSize(5, os_);
            }
            if ((bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeStringSize(6, appVersion_);
            }
            if ((bitField0_ & 64) == 64) {
                size += CodedOutputStream.computeStringSize(7, lang_);
            }
            if ((bitField0_ & 128) == 128) {
                size += CodedOutputStream.computeBytesSize(8, digest_);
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
            // Only fields marked present in this message are copied into the new builder; absent
            // ones keep the builder's defaults.
            return newBuilder().mergeFrom(this);
        }

        /**
         * Mirrors the message's fields and bits. Each setter marks its field present even when it
         * stores a default value.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<C2SHandshakeReq, Builder> {
            private int bitField0_;
            private String token_ = "";
            private int random_ = 0;
            private long timestamp_ = 0L;
            private String deviceId_ = "";
            private String os_ = "";
            private String appVersion_ = "";
            private String lang_ = "";
            private ByteString digest_ = ByteString.EMPTY;

            private Builder() {
            }

            @Override
            public C2SHandshakeReq getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public C2SHandshakeReq build() {
                // There is no completeness check, so a builder with nothing set yields a message
                // equal in content to the default instance.
                return buildPartial();
            }

            @Override
            public C2SHandshakeReq buildPartial() {
                // Values are copied by reference; String and ByteString are immutable, so later
                // setter calls on the builder leave the built message unchanged.
                C2SHandshakeReq result = new C2SHandshakeReq(this);
                result.bitField0_ = bitField0_;
                result.token_ = token_;
                result.random_ = random_;
                result.timestamp_ = timestamp_;
                result.deviceId_ = deviceId_;
                result.os_ = os_;
                result.appVersion_ = appVersion_;
                result.lang_ = lang_;
                result.digest_ = digest_;
                return result;
            }

            @Override
            public Builder mergeFrom(C2SHandshakeReq other) {
                // Merging keeps the builder's own value for each field that is absent in other;
                // present fields overwrite it.
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    token_ = other.token_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    random_ = other.random_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    timestamp_ = other.timestamp_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    deviceId_ = other.deviceId_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    bitField0_ |= 16;
                    os_ = other.os_;
                }
                if ((other.bitField0_ & 32) == 32) {
                    bitField0_ |= 32;
                    appVersion_ = other.appVersion_;
                }
                if ((other.bitField0_ & 64) == 64) {
                    bitField0_ |= 64;
                    lang_ = other.lang_;
                }
                if ((other.bitField0_ & 128) == 128) {
                    bitField0_ |= 128;
                    digest_ = other.digest_;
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
                C2SHandshakeReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The partial message is taken from the exception before rethrowing, and the
                    // finally below merges it first, so fields read before the error still reach
                    // this builder.
                    parsedMessage = (C2SHandshakeReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public Builder setToken(String value) {
                // null is refused with NullPointerException; to send an empty token, pass "".
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                token_ = value;
                return this;
            }

            /**
             * Zero is accepted and still marks the field present, so it is written as field 2.
             */
            public Builder setRandom(int value) {
                bitField0_ |= 2;
                random_ = value;
                return this;
            }

            public Builder setTimestamp(long value) {
                bitField0_ |= 4;
                timestamp_ = value;
                return this;
            }

            public Builder setDeviceId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 8;
                deviceId_ = value;
                return this;
            }

            public Builder setOs(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 16;
                os_ = value;
                return this;
            }

            public Builder setAppVersion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 32;
                appVersion_ = value;
                return this;
            }

            public Builder setLang(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 64;
                lang_ = value;
                return this;
            }

            public Builder setDigest(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 128;
                digest_ = value;
                return this;
            }
        }
    }

    /**
     * Server handshake response: an RspHead at field 1 plus random, timestamp and digest. Its
     * builder has setters only for RspHead and timestamp.
     */
    public static final class S2CHandshakeRsp extends GeneratedMessageLite {
        public static Parser<S2CHandshakeRsp> PARSER = new AbstractParser<S2CHandshakeRsp>() {
            @Override
            public S2CHandshakeRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new S2CHandshakeRsp(input, extensionRegistry);
            }
        };
        private static final S2CHandshakeRsp defaultInstance = new S2CHandshakeRsp();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        /**
         * The default is RspHead's own empty instance, so getRspHead never returns null even when
         * field 1 was not sent.
         */
        private PbCommon.RspHead rspHead_ = PbCommon.RspHead.getDefaultInstance();
        private int random_ = 0;
        private long timestamp_ = 0L;
        private ByteString digest_ = ByteString.EMPTY;

        private S2CHandshakeRsp() {
        }

        private S2CHandshakeRsp(Builder builder) {
            super(builder);
        }

        private S2CHandshakeRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                            // A nested message is read in full through RspHead's parser. A second
                            // field-1 occurrence replaces the first instead of merging with it.
                            rspHead_ = input.readMessage(PbCommon.RspHead.PARSER, extensionRegistry);
                            bitField0_ |= 1;
                            break;
                        case 16:
                            random_ = input.readInt32();
                            bitField0_ |= 2;
                            break;
                        case 24:
                            timestamp_ = input.readInt64();
                            bitField0_ |= 4;
                            break;
                        case 34:
                            digest_ = input.readBytes();
                            bitField0_ |= 8;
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

        public static S2CHandshakeRsp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public S2CHandshakeRsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<S2CHandshakeRsp> getParserForType() {
            return PARSER;
        }

        public PbCommon.RspHead getRspHead() {
            return rspHead_;
        }

        /**
         * With no has-method here, a random that was not sent reads as 0, the same as a sent 0.
         */
        public int getRandom() {
            return random_;
        }

        public long getTimestamp() {
            return timestamp_;
        }

        public ByteString getDigest() {
            return digest_;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // writeMessage puts a length prefix before the nested RspHead, and that length comes
            // from its serialized size.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeMessage(1, rspHead_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt32(2, random_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt64(3, timestamp_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeBytes(4, digest_);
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
                // computeMessageSize counts the tag, the length prefix and the nested RspHead's
                // own bytes.
                size += CodedOutputStream.computeMessageSize(1, rspHead_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, random_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, timestamp_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, digest_);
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
            return newBuilder().mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<S2CHandshakeRsp, Builder> {
            private int bitField0_;
            private PbCommon.RspHead rspHead_ = PbCommon.RspHead.getDefaultInstance();
            private int random_ = 0;
            private long timestamp_ = 0L;
            private ByteString digest_ = ByteString.EMPTY;

            private Builder() {
            }

            @Override
            public S2CHandshakeRsp getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public S2CHandshakeRsp build() {
                return buildPartial();
            }

            @Override
            public S2CHandshakeRsp buildPartial() {
                S2CHandshakeRsp result = new S2CHandshakeRsp(this);
                result.bitField0_ = bitField0_;
                result.rspHead_ = rspHead_;
                result.random_ = random_;
                result.timestamp_ = timestamp_;
                result.digest_ = digest_;
                return result;
            }

            @Override
            public Builder mergeFrom(S2CHandshakeRsp other) {
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    // The same RspHead instance is shared, not merged field by field with the
                    // builder's current one.
                    rspHead_ = other.rspHead_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    random_ = other.random_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    timestamp_ = other.timestamp_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    digest_ = other.digest_;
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
                S2CHandshakeRsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (S2CHandshakeRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public Builder setRspHead(PbCommon.RspHead value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                rspHead_ = value;
                return this;
            }

            /**
             * Timestamp is field 3 but sits at presence bit 4, because bits follow field
             * positions, not field numbers.
             */
            public Builder setTimestamp(long value) {
                bitField0_ |= 4;
                timestamp_ = value;
                return this;
            }
        }
    }

    /**
     * Heartbeat response carrying a single int64 timestamp at field 1.
     */
    public static final class S2CHeartbeatRsp extends GeneratedMessageLite {
        public static Parser<S2CHeartbeatRsp> PARSER = new AbstractParser<S2CHeartbeatRsp>() {
            @Override
            public S2CHeartbeatRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new S2CHeartbeatRsp(input, extensionRegistry);
            }
        };
        private static final S2CHeartbeatRsp defaultInstance = new S2CHeartbeatRsp();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        private long timestamp_ = 0L;

        private S2CHeartbeatRsp() {
        }

        private S2CHeartbeatRsp(Builder builder) {
            super(builder);
        }

        private S2CHeartbeatRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 as a varint (1<<3|0).
                        case 8:
                            timestamp_ = input.readInt64();
                            bitField0_ |= 1;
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

        public static S2CHeartbeatRsp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public S2CHeartbeatRsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<S2CHeartbeatRsp> getParserForType() {
            return PARSER;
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
            getSerializedSize();
            // Without a timestamp the message writes nothing and its size is 0.
            if ((bitField0_ & 1) == 1) {
                output.writeInt64(1, timestamp_);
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
                // A timestamp of 1 costs 2 bytes (tag and one varint byte); a negative value costs
                // 11, because int64 varints then take 10 bytes.
                size += CodedOutputStream.computeInt64Size(1, timestamp_);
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
            return newBuilder().mergeFrom(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<S2CHeartbeatRsp, Builder> {
            private int bitField0_;
            private long timestamp_ = 0L;

            private Builder() {
            }

            @Override
            public S2CHeartbeatRsp getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public S2CHeartbeatRsp build() {
                return buildPartial();
            }

            @Override
            public S2CHeartbeatRsp buildPartial() {
                S2CHeartbeatRsp result = new S2CHeartbeatRsp(this);
                result.bitField0_ = bitField0_;
                result.timestamp_ = timestamp_;
                return result;
            }

            @Override
            public Builder mergeFrom(S2CHeartbeatRsp other) {
                // Only a present timestamp is copied; otherwise the builder keeps its own.
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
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
                S2CHeartbeatRsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (S2CHeartbeatRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public Builder setTimestamp(long value) {
                bitField0_ |= 1;
                timestamp_ = value;
                return this;
            }
        }
    }

    /**
     * Five scalar fields: key, uid, random, expiration and timestamp. This is the one message here
     * with has-methods and a byte-array parseFrom.
     */
    public static final class CryptoInfo extends GeneratedMessageLite {
        public static Parser<CryptoInfo> PARSER = new AbstractParser<CryptoInfo>() {
            @Override
            public CryptoInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new CryptoInfo(input, extensionRegistry);
            }
        };
        private static final CryptoInfo defaultInstance = new CryptoInfo();

        private int memoizedSerializedSize = -1;
        private int bitField0_;
        private String key_ = "";
        private long uid_ = 0L;
        private int random_ = 0;
        private long expiration_ = 0L;
        private long timestamp_ = 0L;

        private CryptoInfo() {
        }

        private CryptoInfo(Builder builder) {
            super(builder);
        }

        private CryptoInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tags 10, 16, 24, 32 and 40 are fields 1 through 5: key length-delimited,
                        // the rest varints.
                        case 10:
                            key_ = input.readString();
                            bitField0_ |= 1;
                            break;
                        case 16:
                            uid_ = input.readInt64();
                            bitField0_ |= 2;
                            break;
                        case 24:
                            random_ = input.readInt32();
                            bitField0_ |= 4;
                            break;
                        case 32:
                            expiration_ = input.readInt64();
                            bitField0_ |= 8;
                            break;
                        case 40:
                            timestamp_ = input.readInt64();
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

        public static CryptoInfo getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public CryptoInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<CryptoInfo> getParserForType() {
            return PARSER;
        }

        public boolean hasKey() {
            // Checks the presence bit, which lets callers tell an absent key from a sent "" that
            // getKey would return the same way.
            return (bitField0_ & 1) == 1;
        }

        public String getKey() {
            return key_;
        }

        public boolean hasUid() {
            return (bitField0_ & 2) == 2;
        }

        public long getUid() {
            return uid_;
        }

        public boolean hasRandom() {
            return (bitField0_ & 4) == 4;
        }

        public int getRandom() {
            return random_;
        }

        public boolean hasExpiration() {
            return (bitField0_ & 8) == 8;
        }

        public long getExpiration() {
            return expiration_;
        }

        /**
         * Bit 16 marks field 5; hasTimestamp is the only way to tell a sent 0 from an absent one.
         */
        public boolean hasTimestamp() {
            return (bitField0_ & 16) == 16;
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
            getSerializedSize();
            // Fields go out in field-number order, and each only when its presence bit is set.
            if ((bitField0_ & 1) == 1) {
                output.writeString(1, key_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeInt64(2, uid_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeInt32(3, random_);
            }
            if ((bitField0_ & 8) == 8) {
                output.writeInt64(4, expiration_);
            }
            if ((bitField0_ & 16) == 16) {
                output.writeInt64(5, timestamp_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // For example, a message holding only uid 5 has size 2: one tag byte and one varint
            // byte.
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeStringSize(1, key_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, uid_);
            }
            if ((bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, random_);
            }
            if ((bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt64Size(4, expiration_);
            }
            if ((bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeInt64Size(5, timestamp_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static CryptoInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Malformed or truncated bytes throw InvalidProtocolBufferException. An empty array
            // yields a message with every has-method false and every getter at its default.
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
         * This builder has no setters, so it is filled only through its mergeFrom methods.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<CryptoInfo, Builder> {
            private int bitField0_;
            private String key_ = "";
            private long uid_ = 0L;
            private int random_ = 0;
            private long expiration_ = 0L;
            private long timestamp_ = 0L;

            private Builder() {
            }

            @Override
            public CryptoInfo getDefaultInstanceForType() {
                return defaultInstance;
            }

            @Override
            public CryptoInfo build() {
                return buildPartial();
            }

            @Override
            public CryptoInfo buildPartial() {
                CryptoInfo result = new CryptoInfo(this);
                result.bitField0_ = bitField0_;
                result.key_ = key_;
                result.uid_ = uid_;
                result.random_ = random_;
                result.expiration_ = expiration_;
                result.timestamp_ = timestamp_;
                return result;
            }

            @Override
            public Builder mergeFrom(CryptoInfo other) {
                // Each field is copied only when its bit is set in other, and its bit is then set
                // here too.
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    key_ = other.key_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    bitField0_ |= 2;
                    uid_ = other.uid_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    random_ = other.random_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    expiration_ = other.expiration_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    bitField0_ |= 16;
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
                CryptoInfo parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The partial message is merged in the finally before the exception leaves, so
                    // the builder keeps the fields decoded before the error.
                    parsedMessage = (CryptoInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
        }
    }
}
