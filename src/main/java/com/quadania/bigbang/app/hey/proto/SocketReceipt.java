package com.quadania.bigbang.app.hey.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * These are receipt messages with their builders. Field numbers, tags and presence bits must stay
 * in step across the parser, the size computation and writeTo.
 */
public final class SocketReceipt {
    private SocketReceipt() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class RetRoomUserNoticeReceipt
            extends GeneratedMessageLite<RetRoomUserNoticeReceipt, RetRoomUserNoticeReceipt.Builder>
            implements RetRoomUserNoticeReceiptOrBuilder {
        public static final int MESSAGEID_FIELD_NUMBER = 1;
        private static final RetRoomUserNoticeReceipt DEFAULT_INSTANCE;
        private static volatile Parser<RetRoomUserNoticeReceipt> PARSER;
        private int bitField0_;
        private long messageId_;
        private byte memoizedIsInitialized = -1;

        static {
            // The default instance is made immutable before any caller can reach it. It serves as
            // the shared empty value and as the template for parsers and builders.
            RetRoomUserNoticeReceipt retRoomUserNoticeReceipt = new RetRoomUserNoticeReceipt();
            DEFAULT_INSTANCE = retRoomUserNoticeReceipt;
            GeneratedMessageLite.registerDefaultInstance(RetRoomUserNoticeReceipt.class, retRoomUserNoticeReceipt);
        }

        private RetRoomUserNoticeReceipt() {
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<RetRoomUserNoticeReceipt, RetRoomUserNoticeReceipt.Builder>
                implements RetRoomUserNoticeReceiptOrBuilder {
            private Builder() {
                // The builder starts out wrapping the shared immutable default and copies it on
                // the first write.
                super(RetRoomUserNoticeReceipt.DEFAULT_INSTANCE);
            }

            @Override // com.quadania.bigbang.app.hey.proto.SocketReceipt.RetRoomUserNoticeReceiptOrBuilder
            public boolean hasMessageId() {
                return instance.hasMessageId();
            }

            @Override // com.quadania.bigbang.app.hey.proto.SocketReceipt.RetRoomUserNoticeReceiptOrBuilder
            public long getMessageId() {
                return instance.getMessageId();
            }

            public Builder setMessageId(long value) {
                // copyOnWrite gives the builder its own instance before the change, so messages
                // already built from this builder do not see the edit.
                copyOnWrite();
                instance.setMessageId(value);
                return this;
            }

            public Builder clearMessageId() {
                copyOnWrite();
                instance.clearMessageId();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RetRoomUserNoticeReceipt();
                // The runtime checks the required messageId itself from the message info below and
                // caches the answer here: -1 while unknown, 1 when initialized and 0 when not.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return this.memoizedIsInitialized;
                case SET_MEMOIZED_IS_INITIALIZED:
                    this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Field numbers, wire types and presence bits for the runtime's parser, in step with
                // writeTo: messageId is field 1 (required uint64).
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{"bitField0_", "messageId_"};
                    String info = "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0001\u0001\u1503\u0000";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // This is double-checked lazy creation. PARSER is volatile so that a parser
                    // published by one thread is fully visible to others without locking again.
                    Parser<RetRoomUserNoticeReceipt> tmpParser = PARSER;
                    if (tmpParser == null) {
                        synchronized (RetRoomUserNoticeReceipt.class) {
                            tmpParser = PARSER;
                            if (tmpParser == null) {
                                tmpParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = tmpParser;
                            }
                        }
                    }
                    return tmpParser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * The size is computed on each call from the fields whose presence bit is set, so it is the
         * same as the runtime's own count for the message info above.
         */
        @Override
        public int getSerializedSize() {
            int size = 0;
            // Only fields whose presence bit is set count toward the size, so an explicit 0 that
            // was set is still written. For example, messageId 0 costs 1 tag byte plus 1 varint
            // byte, 2 in all.
            if ((this.bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeUInt64Size(1, this.messageId_);
            }
            size += this.unknownFields.getSerializedSize();
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // The write order and the presence tests must match getSerializedSize exactly, or the
            // length that has been reserved in advance will be wrong.
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt64(1, this.messageId_);
            }
            this.unknownFields.writeTo(output);
        }

        public static RetRoomUserNoticeReceipt getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RetRoomUserNoticeReceipt> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RetRoomUserNoticeReceipt prototype) {
            // This merges into a fresh builder, so only the fields set on prototype are copied.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The delimited form reads a varint length prefix first, then exactly that many bytes,
         * which allows several receipts to be read back to back from one stream.
         */
        public static RetRoomUserNoticeReceipt parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RetRoomUserNoticeReceipt parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite registry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
        }

        public static RetRoomUserNoticeReceipt parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RetRoomUserNoticeReceipt parseFrom(ByteString data, ExtensionRegistryLite registry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
        }

        public static RetRoomUserNoticeReceipt parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RetRoomUserNoticeReceipt parseFrom(CodedInputStream input, ExtensionRegistryLite registry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
        }

        public static RetRoomUserNoticeReceipt parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RetRoomUserNoticeReceipt parseFrom(InputStream input, ExtensionRegistryLite registry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
        }

        public static RetRoomUserNoticeReceipt parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RetRoomUserNoticeReceipt parseFrom(byte[] data, ExtensionRegistryLite registry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
        }

        @Override // com.quadania.bigbang.app.hey.proto.SocketReceipt.RetRoomUserNoticeReceiptOrBuilder
        public boolean hasMessageId() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override // com.quadania.bigbang.app.hey.proto.SocketReceipt.RetRoomUserNoticeReceiptOrBuilder
        public long getMessageId() {
            return this.messageId_;
        }

        private void setMessageId(long value) {
            this.bitField0_ |= 1;
            this.messageId_ = value;
        }

        private void clearMessageId() {
            // -2 is ~1, so only the messageId presence bit is cleared and the other bits are kept.
            this.bitField0_ &= -2;
            this.messageId_ = 0;
        }
    }

    public interface RetRoomUserNoticeReceiptOrBuilder extends MessageLiteOrBuilder {
        boolean hasMessageId();

        long getMessageId();
    }

    public static final class ReqRoomUserNoticeReceipt
            extends GeneratedMessageLite<ReqRoomUserNoticeReceipt, ReqRoomUserNoticeReceipt.Builder>
            implements ReqRoomUserNoticeReceiptOrBuilder {
        public static final int MESSAGEID_FIELD_NUMBER = 1;
        public static final int PUSHID_FIELD_NUMBER = 2;
        private static final ReqRoomUserNoticeReceipt DEFAULT_INSTANCE;
        private static volatile Parser<ReqRoomUserNoticeReceipt> PARSER;
        private int bitField0_;
        private long messageId_;
        private int pushID_;
        private byte memoizedIsInitialized = -1;

        static {
            ReqRoomUserNoticeReceipt reqRoomUserNoticeReceipt = new ReqRoomUserNoticeReceipt();
            DEFAULT_INSTANCE = reqRoomUserNoticeReceipt;
            GeneratedMessageLite.registerDefaultInstance(ReqRoomUserNoticeReceipt.class, reqRoomUserNoticeReceipt);
        }

        private ReqRoomUserNoticeReceipt() {
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<ReqRoomUserNoticeReceipt, ReqRoomUserNoticeReceipt.Builder>
                implements ReqRoomUserNoticeReceiptOrBuilder {
            private Builder() {
                super(ReqRoomUserNoticeReceipt.DEFAULT_INSTANCE);
            }

            @Override // com.quadania.bigbang.app.hey.proto.SocketReceipt.ReqRoomUserNoticeReceiptOrBuilder
            public boolean hasMessageId() {
                return instance.hasMessageId();
            }

            @Override // com.quadania.bigbang.app.hey.proto.SocketReceipt.ReqRoomUserNoticeReceiptOrBuilder
            public long getMessageId() {
                return instance.getMessageId();
            }

            public Builder setMessageId(long value) {
                copyOnWrite();
                instance.setMessageId(value);
                return this;
            }

            public Builder clearMessageId() {
                copyOnWrite();
                instance.clearMessageId();
                return this;
            }

            @Override
            public boolean hasPushID() {
                return instance.hasPushID();
            }

            @Override
            public int getPushID() {
                return instance.getPushID();
            }

            public Builder setPushID(int value) {
                copyOnWrite();
                instance.setPushID(value);
                return this;
            }

            public Builder clearPushID() {
                copyOnWrite();
                instance.clearPushID();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ReqRoomUserNoticeReceipt();
                // The runtime checks the required messageId itself from the message info below and
                // caches the answer here: -1 while unknown, 1 when initialized and 0 when not.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return this.memoizedIsInitialized;
                case SET_MEMOIZED_IS_INITIALIZED:
                    this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Field numbers, wire types and presence bits for the runtime's parser, in step with
                // writeTo: messageId is field 1 (required uint64), pushID field 2 (int32).
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{"bitField0_", "messageId_", "pushID_"};
                    String info = "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0001\u0001\u1503\u0000\u0002\u1004\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ReqRoomUserNoticeReceipt> tmpParser = PARSER;
                    if (tmpParser == null) {
                        synchronized (ReqRoomUserNoticeReceipt.class) {
                            tmpParser = PARSER;
                            if (tmpParser == null) {
                                tmpParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = tmpParser;
                            }
                        }
                    }
                    return tmpParser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeUInt64Size(1, this.messageId_);
            }
            // Bit 2 tracks pushID. It must agree with the bit used in hasPushID, setPushID,
            // clearPushID and the parser.
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.pushID_);
            }
            size += this.unknownFields.getSerializedSize();
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt64(1, this.messageId_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeInt32(2, this.pushID_);
            }
            this.unknownFields.writeTo(output);
        }

        public static ReqRoomUserNoticeReceipt getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ReqRoomUserNoticeReceipt> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ReqRoomUserNoticeReceipt prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static ReqRoomUserNoticeReceipt parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ReqRoomUserNoticeReceipt parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite registry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
        }

        public static ReqRoomUserNoticeReceipt parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReqRoomUserNoticeReceipt parseFrom(ByteString data, ExtensionRegistryLite registry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
        }

        public static ReqRoomUserNoticeReceipt parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReqRoomUserNoticeReceipt parseFrom(CodedInputStream input, ExtensionRegistryLite registry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
        }

        public static ReqRoomUserNoticeReceipt parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ReqRoomUserNoticeReceipt parseFrom(InputStream input, ExtensionRegistryLite registry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
        }

        public static ReqRoomUserNoticeReceipt parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ReqRoomUserNoticeReceipt parseFrom(byte[] data, ExtensionRegistryLite registry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
        }

        @Override // com.quadania.bigbang.app.hey.proto.SocketReceipt.ReqRoomUserNoticeReceiptOrBuilder
        public boolean hasMessageId() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override // com.quadania.bigbang.app.hey.proto.SocketReceipt.ReqRoomUserNoticeReceiptOrBuilder
        public long getMessageId() {
            return this.messageId_;
        }

        private void setMessageId(long value) {
            this.bitField0_ |= 1;
            this.messageId_ = value;
        }

        private void clearMessageId() {
            this.bitField0_ &= -2;
            this.messageId_ = 0;
        }

        @Override
        public boolean hasPushID() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public int getPushID() {
            return this.pushID_;
        }

        private void setPushID(int value) {
            this.bitField0_ |= 2;
            this.pushID_ = value;
        }

        private void clearPushID() {
            // -3 is ~2, so only the pushID bit is cleared and the messageId bit is kept.
            this.bitField0_ &= -3;
            this.pushID_ = 0;
        }
    }

    public interface ReqRoomUserNoticeReceiptOrBuilder extends MessageLiteOrBuilder {
        boolean hasMessageId();

        long getMessageId();

        boolean hasPushID();

        int getPushID();
    }

    /**
     * The numbers here are wire values. Reordering the constants is harmless, but changing a
     * number breaks peers that still use the old one.
     */
    public enum ReceiptCmd implements Internal.EnumLite {
        RoomChageUserNoticeReceipt(1);

        public static final int RoomChageUserNoticeReceipt_VALUE = 1;
        private static final Internal.EnumLiteMap<ReceiptCmd> internalValueMap =
                new Internal.EnumLiteMap<ReceiptCmd>() {
            @Override
            public ReceiptCmd findValueByNumber(int i) {
                return ReceiptCmd.forNumber(i);
            }
        };
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static ReceiptCmd valueOf(int i) {
            return forNumber(i);
        }

        /**
         * Only 1 maps to a constant. Any other number returns null, so callers must treat null as
         * an unknown command.
         */
        public static ReceiptCmd forNumber(int i) {
            if (i != 1) {
                return null;
            }
            return RoomChageUserNoticeReceipt;
        }

        public static Internal.EnumLiteMap<ReceiptCmd> internalGetValueMap() {
            return internalValueMap;
        }

        ReceiptCmd(int i) {
            this.value = i;
        }
    }
}
