/*
 * Defines a protobuf-lite response header, RspHead, with an int32 code as field 1 and a string
 * desc as field 2, plus the Cmd enum that maps command numbers to constants. Bytes enter through
 * PARSER, whose private stream constructor decodes tags straight into a new message, while Builder
 * sets fields and buildPartial copies them across. Fields the parser does not recognise are kept
 * as raw bytes in unknownFields and written back on serialization, so a round trip keeps them. A
 * message counts as initialized only when code is present, and build and the checking parse
 * methods enforce this.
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
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class PbCommon {

    public interface RspHeadOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Fixed after construction apart from its memo fields and the cached form of desc_. The has
     * bits in bitField0_ (bit 1 for code, bit 2 for desc) record which fields were set, whatever
     * their values.
     */
    public static final class RspHead extends com.google.protobuf.GeneratedMessageLite
            implements RspHeadOrBuilder {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int DESC_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;

        /**
         * AbstractParser builds the public parse methods on parsePartialFrom, which returns the
         * message even when code is missing.
         */
        public static Parser<RspHead> PARSER = new AbstractParser<RspHead>() {
            @Override
            public RspHead parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new RspHead(input, extensionRegistry);
            }
        };

        /**
         * Built with the no-init constructor and given default values in the static block below.
         * mergeFrom compares against this instance by identity to skip empty merges.
         */
        private static final RspHead defaultInstance = new RspHead(true);

        /**
         * Memo states: -1 not yet computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 means the size has not been computed yet.
         */
        private int memoizedSerializedSize = -1;
        private int bitField0_;
        private int code_;
        private final ByteString unknownFields;
        // holds either a String or a ByteString
        private Object desc_;

        static {
            defaultInstance.initFields();
        }

        /**
         * Called by Builder.buildPartial, which assigns the field values afterwards.
         */
        private RspHead(GeneratedMessageLite.Builder builder) {
            super(builder);
            unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only for the default instance, whose fields are then set by initFields in the
         * static block.
         */
        private RspHead(boolean noInit) {
            unknownFields = ByteString.EMPTY;
        }

        public static RspHead getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public RspHead getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads tags until the input ends. A tag is (field number << 3) | wire type, so 8 is field
         * 1 as a varint and 18 is field 2 as length-delimited. initFields runs first, so fields
         * missing from the input keep their defaults of 0 and the empty string.
         */
        private RspHead(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // A tag of 0 means the input is exhausted.
                        case 0:
                            done = true;
                            break;
                        case 8:
                            bitField0_ |= 1;
                            code_ = input.readInt32();
                            break;
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 2;
                            // desc is stored as raw bytes and decoded only when getDesc asks for
                            // it.
                            desc_ = bs;
                            break;
                        }
                        default:
                            // Any other field is copied into the unknown-field buffer.
                            // parseUnknownField returns false on an end-group tag, which also ends
                            // this message.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message is attached so callers such as Builder.mergeFrom can
                // still use what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Runs whether parsing succeeded or failed, so an unfinished message still
                    // carries the unknown fields read so far.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        @Override
        public Parser<RspHead> getParserForType() {
            return PARSER;
        }

        public boolean hasCode() {
            return (bitField0_ & 1) == 1;
        }

        public int getCode() {
            return code_;
        }

        public boolean hasDesc() {
            return (bitField0_ & 2) == 2;
        }

        /**
         * Decodes on first use and may replace desc_ with the String. Bytes that are not valid
         * UTF-8 stay as the raw ByteString, so getDescBytes and writeTo still emit the original
         * bytes.
         */
        public String getDesc() {
            Object ref = desc_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            // cache the decoded string only when the bytes are valid UTF-8
            if (bs.isValidUtf8()) {
                desc_ = s;
            }
            return s;
        }

        /**
         * Reverse of getDesc: encodes a cached String as UTF-8 once and keeps the ByteString for
         * later serialization.
         */
        public ByteString getDescBytes() {
            Object ref = desc_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                desc_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        private void initFields() {
            code_ = 0;
            desc_ = "";
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!hasCode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size memo before any bytes are written.
            getSerializedSize();
            // Fields go out in field-number order, and the unknown bytes are appended unchanged.
            if ((bitField0_ & 1) == 1) {
                output.writeInt32(1, code_);
            }
            if ((bitField0_ & 2) == 2) {
                output.writeBytes(2, getDescBytes());
            }
            output.writeRawBytes(unknownFields);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeInt32Size(1, code_);
            }
            if ((bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, getDescBytes());
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parse method delegates to PARSER. Unlike parsePartialFrom, these throw
         * InvalidProtocolBufferException when the parsed message lacks code.
         */
        public static RspHead parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RspHead parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RspHead parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RspHead parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RspHead parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RspHead parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix before the message bytes.
         */
        public static RspHead parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static RspHead parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static RspHead parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static RspHead parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns a new builder filled from prototype; toBuilder relies on it.
         */
        public static Builder newBuilder(RspHead prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of RspHead with its own has bits. desc_ starts as the empty string
         * to match the message default.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RspHead, Builder>
                implements RspHeadOrBuilder {
            private int bitField0_;
            private int code_;
            private Object desc_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clone() {
                // Takes a snapshot through buildPartial, so clone works even when code is unset.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public RspHead getDefaultInstanceForType() {
                return RspHead.getDefaultInstance();
            }

            @Override
            public RspHead build() {
                RspHead result = buildPartial();
                // Rejects a message without code, so build on a fresh builder throws until setCode
                // is called.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public RspHead buildPartial() {
                // The RspHead(Builder) constructor takes the builder's unknown fields. Values are
                // copied whatever the bits say, and only the has bits decide what counts as set
                // and gets serialized.
                RspHead result = new RspHead(this);
                int fromBitField0 = bitField0_;
                int toBitField0 = 0;
                if ((fromBitField0 & 1) == 1) {
                    toBitField0 |= 1;
                }
                result.code_ = code_;
                if ((fromBitField0 & 2) == 2) {
                    toBitField0 |= 2;
                }
                result.desc_ = desc_;
                result.bitField0_ = toBitField0;
                return result;
            }

            @Override
            public Builder mergeFrom(RspHead other) {
                // The identity check against the shared default skips a merge that could add
                // nothing.
                if (other == RspHead.getDefaultInstance()) {
                    return this;
                }
                if (other.hasCode()) {
                    setCode(other.getCode());
                }
                if (other.hasDesc()) {
                    bitField0_ |= 2;
                    // Copies the stored object itself, String or ByteString, so no UTF-8
                    // conversion happens here. Set fields in a later merge overwrite earlier ones.
                    desc_ = other.desc_;
                }
                // Unknown bytes accumulate, with the other message's bytes appended after those
                // already in the builder.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return hasCode();
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                RspHead parsedMessage = null;
                try {
                    parsedMessage = RspHead.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RspHead) e.getUnfinishedMessage();
                    // The exception still reaches the caller after the finally block has merged
                    // the partial result.
                    throw e;
                } finally {
                    // merge whatever was parsed, even when parsing failed part way
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasCode() {
                return (bitField0_ & 1) == 1;
            }

            /**
             * Also sets has bit 1, so even setCode(0) marks code present and satisfies
             * isInitialized.
             */
            public Builder setCode(int value) {
                bitField0_ |= 1;
                code_ = value;
                return this;
            }
        }
    }

    /**
     * Command identifiers. getNumber returns each constant's wire number, not its declaration
     * index.
     */
    public enum Cmd
            implements com.google.protobuf.Internal.EnumLite {
        kHandshakeReq(0, 257),
        kHandshakeRsp(1, 258),
        kHeartbeatReport(2, 259),
        kHeartbeatRsp(3, 260),
        kKickout(4, 262),
        kLogout(5, 265),
        kOnlineStatusReport(6, 273),
        kOnlineStatusReportRsp(7, 274),
        kUploadLogNotify(8, 786),
        kUploadLogNotifyRsp(9, 787),
        kSendChatMsgReq(10, 1281),
        kSendChatMsgRsp(11, 1282),
        kSyncMsgStatus(12, 1283),
        kMsgStatusNty(13, 1284),
        kNewChatMsg(14, 1286),
        kMsgStatusReport(15, 1287),
        kMsgStatusReportRsp(16, 1288),
        kQueryMyOfflineMsgReq(17, 1297),
        kQueryMyOfflineMsgRsp(18, 1298),
        kQueryConversationMsgReq(19, 1299),
        kQueryConversationMsgRsp(20, 1300),
        kOldMsgPassThroughS2C(21, 1312),
        ;

        /**
         * Constant int copies of the wire numbers, usable as case labels in a switch over a raw
         * int command.
         */
        public static final int kHandshakeReq_VALUE = 257;
        public static final int kHandshakeRsp_VALUE = 258;
        public static final int kHeartbeatReport_VALUE = 259;
        public static final int kHeartbeatRsp_VALUE = 260;
        public static final int kKickout_VALUE = 262;
        public static final int kLogout_VALUE = 265;
        public static final int kOnlineStatusReport_VALUE = 273;
        public static final int kOnlineStatusReportRsp_VALUE = 274;
        public static final int kUploadLogNotify_VALUE = 786;
        public static final int kUploadLogNotifyRsp_VALUE = 787;
        public static final int kSendChatMsgReq_VALUE = 1281;
        public static final int kSendChatMsgRsp_VALUE = 1282;
        public static final int kSyncMsgStatus_VALUE = 1283;
        public static final int kMsgStatusNty_VALUE = 1284;
        public static final int kNewChatMsg_VALUE = 1286;
        public static final int kMsgStatusReport_VALUE = 1287;
        public static final int kMsgStatusReportRsp_VALUE = 1288;
        public static final int kQueryMyOfflineMsgReq_VALUE = 1297;
        public static final int kQueryMyOfflineMsgRsp_VALUE = 1298;
        public static final int kQueryConversationMsgReq_VALUE = 1299;
        public static final int kQueryConversationMsgRsp_VALUE = 1300;
        public static final int kOldMsgPassThroughS2C_VALUE = 1312;

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Maps a wire number back to its constant and returns null for any number not listed, such
         * as 261, so callers must check for null. It overloads Enum.valueOf(String) rather than
         * replacing it.
         */
        public static Cmd valueOf(int value) {
            switch (value) {
                case 257:
                    return kHandshakeReq;
                case 258:
                    return kHandshakeRsp;
                case 259:
                    return kHeartbeatReport;
                case 260:
                    return kHeartbeatRsp;
                case 262:
                    return kKickout;
                case 265:
                    return kLogout;
                case 273:
                    return kOnlineStatusReport;
                case 274:
                    return kOnlineStatusReportRsp;
                case 786:
                    return kUploadLogNotify;
                case 787:
                    return kUploadLogNotifyRsp;
                case 1281:
                    return kSendChatMsgReq;
                case 1282:
                    return kSendChatMsgRsp;
                case 1283:
                    return kSyncMsgStatus;
                case 1284:
                    return kMsgStatusNty;
                case 1286:
                    return kNewChatMsg;
                case 1287:
                    return kMsgStatusReport;
                case 1288:
                    return kMsgStatusReportRsp;
                case 1297:
                    return kQueryMyOfflineMsgReq;
                case 1298:
                    return kQueryMyOfflineMsgRsp;
                case 1299:
                    return kQueryConversationMsgReq;
                case 1300:
                    return kQueryConversationMsgRsp;
                case 1312:
                    return kOldMsgPassThroughS2C;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<Cmd>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Lookup the protobuf runtime uses to resolve enum numbers; it delegates to valueOf(int).
         */
        private static com.google.protobuf.Internal.EnumLiteMap<Cmd>
                internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<Cmd>() {
                    public Cmd findValueByNumber(int number) {
                        return Cmd.valueOf(number);
                    }
                };


        private final int value;

        /**
         * Only the wire number is kept, and getNumber returns it.
         */
        private Cmd(int index, int value) {
            this.value = value;
        }

    }


}
