/*
 * Defines a protocol-buffer enum of numeric command ids, together with a holder class that builds
 * and keeps the file descriptor that the enum's reflection goes through. The holder's static
 * initializer passes descriptor data to the protobuf runtime, and the runtime's callback stores
 * the built root in a static field. Both getDescriptor methods read that field, so enum reflection
 * works only after the holder class has initialized. The enum converts in both directions:
 * getNumber reads the number stored on a constant, while forNumber and the shared value map turn a
 * number back into a constant. valueOf(EnumValueDescriptor) instead looks constants up by
 * descriptor index.
 */
package wjhd.baseservice.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public final class CmdIdOuterClass {

    /**
     * The private constructor keeps this a static-only holder, so no instances can be created.
     */
    private CmdIdOuterClass() {
    }

    /**
     * Widens the registry to its lite supertype and delegates, so both overloads share one body.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * The body is empty because no extensions are declared here, so any registry passed in comes
     * back unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Written only inside the assigner callback below, during class initialization. It is null
     * until that callback has run.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // These are the serialized descriptor pieces handed to the runtime to parse. The
        // dependency array passed with them is empty, so this descriptor is built without
        // referring to any other file.
        String[] descriptorData = {""};
        // The runtime calls this callback with the built root, and this is the only place that
        // stores it.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // Returning null tells the runtime that no extension registry is needed to
                        // re-parse options.
                        return null;
                    }
                };
        // Runs during class initialization, so any later call to getDescriptor finds the stored
        // root. If building throws here, class initialization fails and the class cannot be used.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData,
                new Descriptors.FileDescriptor[]{
                },
                assigner);
    }

    /**
     * Every reflective method on CmdId reaches the descriptor through this accessor.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Each constant carries its wire number, but the declaration order is not the numeric order.
     * For example, UPLOAD_LOG_REPORT(996) is declared after MESSAGE_HISTORY_QUERY(2010).
     * getValueDescriptor and valueOf(EnumValueDescriptor) both work by position, so reordering or
     * inserting constants changes which descriptor value each constant pairs with.
     */
    public enum CmdId implements ProtocolMessageEnum {
        /**
         * <code>NOT_USED = 0;</code>
         */
        NOT_USED(0),
        /**
         * <code>NOOPING = 6;</code>
         */
        NOOPING(6),
        /**
         * <code>AUTH = 800;</code>
         */
        AUTH(800),
        /**
         * <code>LOGOUT = 801;</code>
         */
        LOGOUT(801),
        /**
         * <code>KICK = 802;</code>
         */
        KICK(802),
        /**
         * <code>ECHO_BCST = 998;</code>
         */
        ECHO_BCST(998),
        /**
         * <code>ECHO = 999;</code>
         */
        ECHO(999),
        /**
         * <code>CHATROOM_BUSINESS_BEGIN = 1000;</code>
         */
        CHATROOM_BUSINESS_BEGIN(1000),
        /**
         * <code>CHATROOM_ENTER = 1001;</code>
         */
        CHATROOM_ENTER(1001),
        /**
         * <code>CHATROOM_OUT = 1002;</code>
         */
        CHATROOM_OUT(1002),
        /**
         * <code>CHATROOM_MUTE = 1003;</code>
         */
        CHATROOM_MUTE(1003),
        /**
         * <code>CHATROOM_BATCH_OUT = 1005;</code>
         */
        CHATROOM_BATCH_OUT(1005),
        /**
         * <code>CHATROOM_GET_INFO = 1010;</code>
         */
        CHATROOM_GET_INFO(1010),
        /**
         * <code>CHATROOM_EDIT_INFO = 1011;</code>
         */
        CHATROOM_EDIT_INFO(1011),
        /**
         * <code>CHATROOM_GET_LAST_OPERATION_EXT = 1012;</code>
         */
        CHATROOM_GET_LAST_OPERATION_EXT(1012),
        /**
         * <code>CHATROOM_POSITION_UP = 1020;</code>
         */
        CHATROOM_POSITION_UP(1020),
        /**
         * <code>CHATROOM_POSITION_DOWN = 1021;</code>
         */
        CHATROOM_POSITION_DOWN(1021),
        /**
         * <code>CHATROOM_POSITION_INVITE = 1022;</code>
         */
        CHATROOM_POSITION_INVITE(1022),
        /**
         * <code>CHATROOM_POSITION_KICK = 1023;</code>
         */
        CHATROOM_POSITION_KICK(1023),
        /**
         * <code>CHATROOM_POSITION_EDIT = 1024;</code>
         */
        CHATROOM_POSITION_EDIT(1024),
        /**
         * <code>CHATROOM_POSITION_INFO = 1025;</code>
         */
        CHATROOM_POSITION_INFO(1025),
        /**
         * <code>CHATROOM_FETCH_MEMBER_BY_TYPE = 1030;</code>
         */
        CHATROOM_FETCH_MEMBER_BY_TYPE(1030),
        /**
         * <code>CHATROOM_FETCH_MEMBER_BY_IDS = 1031;</code>
         */
        CHATROOM_FETCH_MEMBER_BY_IDS(1031),
        /**
         * <code>CHATROOM_FETCH_MEMBER_BY_KEYWORDS = 1032;</code>
         */
        CHATROOM_FETCH_MEMBER_BY_KEYWORDS(1032),
        /**
         * <code>CHATROOM_FETCH_MEMBER_BY_ROLE = 1033;</code>
         */
        CHATROOM_FETCH_MEMBER_BY_ROLE(1033),
        /**
         * <code>CHATROOM_MEMBER_KICK = 1041;</code>
         */
        CHATROOM_MEMBER_KICK(1041),
        /**
         * <code>CHATROOM_MEMBER_BLOCK = 1042;</code>
         */
        CHATROOM_MEMBER_BLOCK(1042),
        /**
         * <code>CHATROOM_MEMBER_MUTE = 1043;</code>
         */
        CHATROOM_MEMBER_MUTE(1043),
        /**
         * <code>CHATROOM_SEND_MESSAGE = 1050;</code>
         */
        CHATROOM_SEND_MESSAGE(1050),
        /**
         * <code>CHATROOM_MESSAGE_RECEIPT_FOR_RECEIVE = 1051;</code>
         */
        CHATROOM_MESSAGE_RECEIPT_FOR_RECEIVE(1051),
        /**
         * <code>MESSAGE_HISTORY_QUERY = 2010;</code>
         */
        MESSAGE_HISTORY_QUERY(2010),
        /**
         * <code>UPLOAD_LOG_REPORT = 996;</code>
         */
        UPLOAD_LOG_REPORT(996),
        /**
         * <code>UPLOAD_LOG_BROADCAST = 997;</code>
         */
        UPLOAD_LOG_BROADCAST(997),
        /**
         * <code>CHATROOM_IN_STATUS_BCST = 1004;</code>
         */
        CHATROOM_IN_STATUS_BCST(1004),
        /**
         * <code>CHATROOM_HAS_BEEN_KICKED = 1060;</code>
         */
        CHATROOM_HAS_BEEN_KICKED(1060),
        /**
         * <code>CHATROOM_RECEIVE_MESSAGE = 1070;</code>
         */
        CHATROOM_RECEIVE_MESSAGE(1070),
        /**
         * The -1 given here is never handed out as a number: getNumber throws for this constant,
         * and forNumber never returns it. The only way to obtain it is through
         * valueOf(EnumValueDescriptor) with a descriptor index of -1.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>NOT_USED = 0;</code>
         */
        public static final int NOT_USED_VALUE = 0;
        /**
         * <code>NOOPING = 6;</code>
         */
        public static final int NOOPING_VALUE = 6;
        /**
         * <code>AUTH = 800;</code>
         */
        public static final int AUTH_VALUE = 800;
        /**
         * <code>LOGOUT = 801;</code>
         */
        public static final int LOGOUT_VALUE = 801;
        /**
         * <code>KICK = 802;</code>
         */
        public static final int KICK_VALUE = 802;
        /**
         * <code>ECHO_BCST = 998;</code>
         */
        public static final int ECHO_BCST_VALUE = 998;
        /**
         * <code>ECHO = 999;</code>
         */
        public static final int ECHO_VALUE = 999;
        /**
         * <code>CHATROOM_BUSINESS_BEGIN = 1000;</code>
         */
        public static final int CHATROOM_BUSINESS_BEGIN_VALUE = 1000;
        /**
         * <code>CHATROOM_ENTER = 1001;</code>
         */
        public static final int CHATROOM_ENTER_VALUE = 1001;
        /**
         * <code>CHATROOM_OUT = 1002;</code>
         */
        public static final int CHATROOM_OUT_VALUE = 1002;
        /**
         * <code>CHATROOM_MUTE = 1003;</code>
         */
        public static final int CHATROOM_MUTE_VALUE = 1003;
        /**
         * <code>CHATROOM_BATCH_OUT = 1005;</code>
         */
        public static final int CHATROOM_BATCH_OUT_VALUE = 1005;
        /**
         * <code>CHATROOM_GET_INFO = 1010;</code>
         */
        public static final int CHATROOM_GET_INFO_VALUE = 1010;
        /**
         * <code>CHATROOM_EDIT_INFO = 1011;</code>
         */
        public static final int CHATROOM_EDIT_INFO_VALUE = 1011;
        /**
         * <code>CHATROOM_GET_LAST_OPERATION_EXT = 1012;</code>
         */
        public static final int CHATROOM_GET_LAST_OPERATION_EXT_VALUE = 1012;
        /**
         * <code>CHATROOM_POSITION_UP = 1020;</code>
         */
        public static final int CHATROOM_POSITION_UP_VALUE = 1020;
        /**
         * <code>CHATROOM_POSITION_DOWN = 1021;</code>
         */
        public static final int CHATROOM_POSITION_DOWN_VALUE = 1021;
        /**
         * <code>CHATROOM_POSITION_INVITE = 1022;</code>
         */
        public static final int CHATROOM_POSITION_INVITE_VALUE = 1022;
        /**
         * <code>CHATROOM_POSITION_KICK = 1023;</code>
         */
        public static final int CHATROOM_POSITION_KICK_VALUE = 1023;
        /**
         * <code>CHATROOM_POSITION_EDIT = 1024;</code>
         */
        public static final int CHATROOM_POSITION_EDIT_VALUE = 1024;
        /**
         * <code>CHATROOM_POSITION_INFO = 1025;</code>
         */
        public static final int CHATROOM_POSITION_INFO_VALUE = 1025;
        /**
         * <code>CHATROOM_FETCH_MEMBER_BY_TYPE = 1030;</code>
         */
        public static final int CHATROOM_FETCH_MEMBER_BY_TYPE_VALUE = 1030;
        /**
         * <code>CHATROOM_FETCH_MEMBER_BY_IDS = 1031;</code>
         */
        public static final int CHATROOM_FETCH_MEMBER_BY_IDS_VALUE = 1031;
        /**
         * <code>CHATROOM_FETCH_MEMBER_BY_KEYWORDS = 1032;</code>
         */
        public static final int CHATROOM_FETCH_MEMBER_BY_KEYWORDS_VALUE = 1032;
        /**
         * <code>CHATROOM_FETCH_MEMBER_BY_ROLE = 1033;</code>
         */
        public static final int CHATROOM_FETCH_MEMBER_BY_ROLE_VALUE = 1033;
        /**
         * <code>CHATROOM_MEMBER_KICK = 1041;</code>
         */
        public static final int CHATROOM_MEMBER_KICK_VALUE = 1041;
        /**
         * <code>CHATROOM_MEMBER_BLOCK = 1042;</code>
         */
        public static final int CHATROOM_MEMBER_BLOCK_VALUE = 1042;
        /**
         * <code>CHATROOM_MEMBER_MUTE = 1043;</code>
         */
        public static final int CHATROOM_MEMBER_MUTE_VALUE = 1043;
        /**
         * <code>CHATROOM_SEND_MESSAGE = 1050;</code>
         */
        public static final int CHATROOM_SEND_MESSAGE_VALUE = 1050;
        /**
         * <code>CHATROOM_MESSAGE_RECEIPT_FOR_RECEIVE = 1051;</code>
         */
        public static final int CHATROOM_MESSAGE_RECEIPT_FOR_RECEIVE_VALUE = 1051;
        /**
         * <code>MESSAGE_HISTORY_QUERY = 2010;</code>
         */
        public static final int MESSAGE_HISTORY_QUERY_VALUE = 2010;
        /**
         * <code>UPLOAD_LOG_REPORT = 996;</code>
         */
        public static final int UPLOAD_LOG_REPORT_VALUE = 996;
        /**
         * <code>UPLOAD_LOG_BROADCAST = 997;</code>
         */
        public static final int UPLOAD_LOG_BROADCAST_VALUE = 997;
        /**
         * <code>CHATROOM_IN_STATUS_BCST = 1004;</code>
         */
        public static final int CHATROOM_IN_STATUS_BCST_VALUE = 1004;
        /**
         * <code>CHATROOM_HAS_BEEN_KICKED = 1060;</code>
         */
        public static final int CHATROOM_HAS_BEEN_KICKED_VALUE = 1060;
        /**
         * <code>CHATROOM_RECEIVE_MESSAGE = 1070;</code>
         */
        public static final int CHATROOM_RECEIVE_MESSAGE_VALUE = 1070;


        /**
         * Returns the number stored by the constructor; for example, CHATROOM_ENTER.getNumber()
         * gives 1001.
         */
        @Override
        public final int getNumber() {
            // UNRECOGNIZED has no real wire number, so the call throws instead of returning its
            // stored -1.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static CmdId valueOf(int value) {
            // Behaves exactly like forNumber, including returning null for numbers it does not
            // know.
            return forNumber(value);
        }

        /**
         * Reverse lookup by switch, with the cases listed in numeric order rather than declaration
         * order. For example, forNumber(1004) returns CHATROOM_IN_STATUS_BCST and forNumber(1006)
         * returns null, so callers must check for null.
         */
        public static CmdId forNumber(int value) {
            switch (value) {
                case 0:
                    return NOT_USED;
                case 6:
                    return NOOPING;
                case 800:
                    return AUTH;
                case 801:
                    return LOGOUT;
                case 802:
                    return KICK;
                case 996:
                    return UPLOAD_LOG_REPORT;
                case 997:
                    return UPLOAD_LOG_BROADCAST;
                case 998:
                    return ECHO_BCST;
                case 999:
                    return ECHO;
                case 1000:
                    return CHATROOM_BUSINESS_BEGIN;
                case 1001:
                    return CHATROOM_ENTER;
                case 1002:
                    return CHATROOM_OUT;
                case 1003:
                    return CHATROOM_MUTE;
                case 1004:
                    return CHATROOM_IN_STATUS_BCST;
                case 1005:
                    return CHATROOM_BATCH_OUT;
                case 1010:
                    return CHATROOM_GET_INFO;
                case 1011:
                    return CHATROOM_EDIT_INFO;
                case 1012:
                    return CHATROOM_GET_LAST_OPERATION_EXT;
                case 1020:
                    return CHATROOM_POSITION_UP;
                case 1021:
                    return CHATROOM_POSITION_DOWN;
                case 1022:
                    return CHATROOM_POSITION_INVITE;
                case 1023:
                    return CHATROOM_POSITION_KICK;
                case 1024:
                    return CHATROOM_POSITION_EDIT;
                case 1025:
                    return CHATROOM_POSITION_INFO;
                case 1030:
                    return CHATROOM_FETCH_MEMBER_BY_TYPE;
                case 1031:
                    return CHATROOM_FETCH_MEMBER_BY_IDS;
                case 1032:
                    return CHATROOM_FETCH_MEMBER_BY_KEYWORDS;
                case 1033:
                    return CHATROOM_FETCH_MEMBER_BY_ROLE;
                case 1041:
                    return CHATROOM_MEMBER_KICK;
                case 1042:
                    return CHATROOM_MEMBER_BLOCK;
                case 1043:
                    return CHATROOM_MEMBER_MUTE;
                case 1050:
                    return CHATROOM_SEND_MESSAGE;
                case 1051:
                    return CHATROOM_MESSAGE_RECEIPT_FOR_RECEIVE;
                case 1060:
                    return CHATROOM_HAS_BEEN_KICKED;
                case 1070:
                    return CHATROOM_RECEIVE_MESSAGE;
                case 2010:
                    return MESSAGE_HISTORY_QUERY;
                // Any number without a case, including 6's neighbours and -1, falls through to
                // null rather than UNRECOGNIZED.
                default:
                    return null;
            }
        }

        /**
         * Exposes the shared number-to-constant map for code that resolves numbers through the
         * EnumLiteMap interface.
         */
        public static Internal.EnumLiteMap<CmdId>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * A single stateless instance whose findValueByNumber calls forNumber, so the map and
         * forNumber always give the same answer for the same number.
         */
        private static final Internal.EnumLiteMap<
                CmdId> internalValueMap =
                new Internal.EnumLiteMap<CmdId>() {
                    public CmdId findValueByNumber(int number) {
                        return CmdId.forNumber(number);
                    }
                };

        /**
         * Looks up the descriptor value at this constant's ordinal, not at its wire number. For
         * AUTH, which is third in declaration order (ordinal 2), it reads entry 2 of the values
         * list rather than anything tied to 800.
         */
        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        /**
         * Instance form of the static getDescriptor below, so every constant reports the same enum
         * descriptor.
         */
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * Takes the first enum type of the holder's file descriptor; the index 0 is fixed in code,
         * and this is the only enum declared in the file. The call depends on the holder's static
         * initializer having stored the root.
         */
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            return CmdIdOuterClass.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * A cached copy of values(), because values() returns a fresh array on each call; caching
         * means valueOf(desc) only indexes an existing array.
         */
        private static final CmdId[] VALUES = values();

        /**
         * Converts a descriptor value back into a constant by its index, after checking that the
         * descriptor belongs to this enum type.
         */
        public static CmdId valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Compares by reference, so the descriptor must come from this enum's own descriptor
            // object; a descriptor for any other enum type is rejected.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // An index of -1 yields UNRECOGNIZED; any other index is used directly as a position
            // in VALUES, so it follows declaration order.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * The wire number, fixed once per constant when the constant is constructed.
         */
        private final int value;

        /**
         * Runs once for each constant during enum class initialization, storing the number written
         * after that constant's name.
         */
        CmdId(int value) {
            this.value = value;
        }
    }


}
