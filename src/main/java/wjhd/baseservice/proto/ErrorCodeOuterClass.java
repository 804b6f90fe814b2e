/*
 * Defines a set of numeric error codes as a Java enum tied to a protobuf file descriptor that is
 * built once, when the class initializes. The static initializer hands serialized descriptor data
 * to the protobuf runtime, and the runtime's callback stores the result in a static field. The
 * outer getDescriptor and the enum's descriptor methods both read that field. ErrorCode maps in
 * both directions: each constant carries its number, forNumber turns a number back into a constant
 * or null, and valueOf turns a value descriptor into a constant by position. UNRECOGNIZED stands
 * for values outside the list and refuses to report a number.
 */
package wjhd.baseservice.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * The private constructor blocks instances, so all access goes through static members and the
 * nested enum.
 */
public final class ErrorCodeOuterClass {
    /**
     * Written only by the static initializer's callback, and only once; it is null only during
     * class initialization, before that block runs.
     */
    private static Descriptors.FileDescriptor descriptor;

    private ErrorCodeOuterClass() {
    }

    /**
     * The cast makes the call resolve to the ExtensionRegistryLite overload instead of this one;
     * without it the method would call itself forever. Because the lite overload is empty, either
     * registry type is left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Empty body: nothing is added to the registry, so calling it has no effect.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Returns the descriptor built in the static block. Calling a static method first triggers
     * class initialization, so callers outside that initialization see the assigned value.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Each constant pairs a name with the int used as its protobuf number. The numbers are not
     * contiguous, for example nothing uses 200100002 or 200100010, and declaration order matters
     * because VALUES and getValueDescriptor index by position.
     */
    public enum ErrorCode
            implements ProtocolMessageEnum {
        /**
         * <code>SUCCESS = 0;</code>
         */
        SUCCESS(0),

        /**
         * <code>UID_HAS_BEEN_BLOCKED = 100000000;</code>
         */
        UID_HAS_BEEN_BLOCKED(100000000),

        MARS_MARSHAL_ERR(100000001),
        MARS_PARTIAL_SUCCESS(100000002),
        HANDLE_REQ_TIMEOUT(100000003),
        MARS_AGENT_GET_ZERO_LEN_DATA(100099991),
        MARS_AGENT_GD_HTTP_ERR(100099992),
        MARS_AGENT_GD_SERVICE_LIMIT(100099993),
        MARS_AGENT_GD_ILLEGAL(100099994),
        MARS_AGENT_GD_BAD_REQ(100099995),
        MARS_AGENT_GET_BAD_PARAM(100099996),
        SHORT_LINK_REQUEST_DECODE_ERROR(100099997),
        SHORT_LINK_RECEIVE_REPEAT_REQ(100099998),
        MARS_AGENT_INTERNAL_ERROR(100099999),

        /**
         * <code>LOGIN_TOKEN_NOT_EXISTS = 200000001;</code>
         */
        LOGIN_TOKEN_NOT_EXISTS(200000001),

        /**
         * <code>CHATROOM_SERVICE_ERROR = 200100000;</code>
         */
        CHATROOM_SERVICE_ERROR(200100000),
        CHATROOM_ERROR_CANNOT_CONVERT(200100001),
        CHATROOM_NOT_EXISTS(200100003),
        CHATROOM_USER_NOT_IN_TARGET_ROOM(200100004),
        CHATROOM_UP_MIC_ERROR_MIC_HAS_BEEN_LOCKED(200100005),
        CHATROOM_UP_MIC_ERROR_MIC_HAS_USER(200100006),
        CHATROOM_MIC_INDEX_NOT_EXISTS(200100007),
        CHATROOM_DOWN_MIC_ERROR_MIC_HAS_NOT_USER(200100008),
        CHATROOM_DOWN_MIC_ERROR_USER_NOT_IN_TARGET_INDEX(200100009),

        /**
         * <code>CHATROOM_CLOSED = 200100011;</code>
         */
        CHATROOM_CLOSED(200100011),

        /**
         * <code>CHATROOM_ALREADY_IN_ROOM = 200100012;</code>
         */
        CHATROOM_ALREADY_IN_ROOM(200100012),

        /**
         * <code>CHATROOM_NOT_IN_ROOM = 200100013;</code>
         */
        CHATROOM_NOT_IN_ROOM(200100013),

        /**
         * <code>CHATROOM_USER_PERMISSION_ERROR = 200100014;</code>
         */
        CHATROOM_USER_PERMISSION_ERROR(200100014),

        /**
         * <code>CHATROOM_MIC_HAS_NOT_USER = 200100015;</code>
         */
        CHATROOM_MIC_HAS_NOT_USER(200100015),

        /**
         * <code>CHATROOM_USER_IN_BLOCK_LIST = 200100016;</code>
         */
        CHATROOM_USER_IN_BLOCK_LIST(200100016),

        /**
         * <code>CHATROOM_USER_IN_MUTE_LIST = 200100017;</code>
         */
        CHATROOM_USER_IN_MUTE_LIST(200100017),

        /**
         * <code>CHATROOM_IN_MUTE_STATUS = 200100018;</code>
         */
        CHATROOM_IN_MUTE_STATUS(200100018),

        /**
         * <code>CHATROOM_ENTER_TOKEN_ERR = 200100019;</code>
         */
        CHATROOM_ENTER_TOKEN_ERR(200100019),

        /**
         * <code>CHATROOM_MEMBER_MESSAGE_NOT_EXISTS = 200100020;</code>
         */
        CHATROOM_MEMBER_MESSAGE_NOT_EXISTS(200100020),

        /**
         * <code>CCHATROOM_MEMBER_NOT_MODIFY_PERMISSION = 200100021;</code>
         */
        CCHATROOM_MEMBER_NOT_MODIFY_PERMISSION(200100021),

        /**
         * <code>CHATROOM_MEMBER_NOT_KICK_PERMISSION = 200100022;</code>
         */
        CHATROOM_MEMBER_NOT_KICK_PERMISSION(200100022),

        /**
         * <code>CHATROOM_USER_IN_KICKED_LIST = 200100023;</code>
         */
        CHATROOM_USER_IN_KICKED_LIST(200100023),

        /**
         * <code>CHATROOM_ROOM_USER_LOCKED = 200100024;</code>
         */
        CHATROOM_ROOM_USER_LOCKED(200100024),

        /**
         * <code>CORESERVER_INTER_ERROR = 200200001;</code>
         */
        CORESERVER_INTER_ERROR(200200001),
        /**
         * Sentinel with no real number: getNumber throws for it, and forNumber never returns it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>SUCCESS = 0;</code>
         */
        public static final int SUCCESS_VALUE = 0;

        /**
         * <code>UID_HAS_BEEN_BLOCKED = 100000000;</code>
         */
        public static final int UID_HAS_BEEN_BLOCKED_VALUE = 100000000;
        /**
         * These constants repeat each enum number as a compile-time int, so they work where an
         * enum constant cannot, such as case labels in a switch on a raw int. Each must equal the
         * number passed to its constant above and the matching case in forNumber.
         */
        public static final int MARS_MARSHAL_ERR_VALUE = 100000001;
        public static final int MARS_PARTIAL_SUCCESS_VALUE = 100000002;
        public static final int HANDLE_REQ_TIMEOUT_VALUE = 100000003;
        public static final int MARS_AGENT_GET_ZERO_LEN_DATA_VALUE = 100099991;
        public static final int MARS_AGENT_GD_HTTP_ERR_VALUE = 100099992;
        public static final int MARS_AGENT_GD_SERVICE_LIMIT_VALUE = 100099993;
        public static final int MARS_AGENT_GD_ILLEGAL_VALUE = 100099994;
        public static final int MARS_AGENT_GD_BAD_REQ_VALUE = 100099995;
        public static final int MARS_AGENT_GET_BAD_PARAM_VALUE = 100099996;
        public static final int SHORT_LINK_REQUEST_DECODE_ERROR_VALUE = 100099997;
        public static final int SHORT_LINK_RECEIVE_REPEAT_REQ_VALUE = 100099998;
        public static final int MARS_AGENT_INTERNAL_ERROR_VALUE = 100099999;
        public static final int LOGIN_TOKEN_NOT_EXISTS_VALUE = 200000001;

        /**
         * <code>CHATROOM_SERVICE_ERROR = 200100000;</code>
         */
        public static final int CHATROOM_SERVICE_ERROR_VALUE = 200100000;
        public static final int CHATROOM_ERROR_CANNOT_CONVERT_VALUE = 200100001;
        public static final int CHATROOM_NOT_EXISTS_VALUE = 200100003;
        public static final int CHATROOM_USER_NOT_IN_TARGET_ROOM_VALUE = 200100004;
        public static final int CHATROOM_UP_MIC_ERROR_MIC_HAS_BEEN_LOCKED_VALUE = 200100005;
        public static final int CHATROOM_UP_MIC_ERROR_MIC_HAS_USER_VALUE = 200100006;
        public static final int CHATROOM_MIC_INDEX_NOT_EXISTS_VALUE = 200100007;
        public static final int CHATROOM_DOWN_MIC_ERROR_MIC_HAS_NOT_USER_VALUE = 200100008;
        public static final int CHATROOM_DOWN_MIC_ERROR_USER_NOT_IN_TARGET_INDEX_VALUE = 200100009;

        /**
         * <code>CHATROOM_CLOSED = 200100011;</code>
         */
        public static final int CHATROOM_CLOSED_VALUE = 200100011;

        /**
         * <code>CHATROOM_ALREADY_IN_ROOM = 200100012;</code>
         */
        public static final int CHATROOM_ALREADY_IN_ROOM_VALUE = 200100012;

        /**
         * <code>CHATROOM_NOT_IN_ROOM = 200100013;</code>
         */
        public static final int CHATROOM_NOT_IN_ROOM_VALUE = 200100013;

        /**
         * <code>CHATROOM_USER_PERMISSION_ERROR = 200100014;</code>
         */
        public static final int CHATROOM_USER_PERMISSION_ERROR_VALUE = 200100014;

        /**
         * <code>CHATROOM_MIC_HAS_NOT_USER = 200100015;</code>
         */
        public static final int CHATROOM_MIC_HAS_NOT_USER_VALUE = 200100015;

        /**
         * <code>CHATROOM_USER_IN_BLOCK_LIST = 200100016;</code>
         */
        public static final int CHATROOM_USER_IN_BLOCK_LIST_VALUE = 200100016;

        /**
         * <code>CHATROOM_USER_IN_MUTE_LIST = 200100017;</code>
         */
        public static final int CHATROOM_USER_IN_MUTE_LIST_VALUE = 200100017;

        /**
         * <code>CHATROOM_IN_MUTE_STATUS = 200100018;</code>
         */
        public static final int CHATROOM_IN_MUTE_STATUS_VALUE = 200100018;

        /**
         * <code>CHATROOM_ENTER_TOKEN_ERR = 200100019;</code>
         */
        public static final int CHATROOM_ENTER_TOKEN_ERR_VALUE = 200100019;

        /**
         * <code>CHATROOM_MEMBER_MESSAGE_NOT_EXISTS = 200100020;</code>
         */
        public static final int CHATROOM_MEMBER_MESSAGE_NOT_EXISTS_VALUE = 200100020;

        /**
         * <code>CCHATROOM_MEMBER_NOT_MODIFY_PERMISSION = 200100021;</code>
         */
        public static final int CCHATROOM_MEMBER_NOT_MODIFY_PERMISSION_VALUE = 200100021;

        /**
         * <code>CHATROOM_MEMBER_NOT_KICK_PERMISSION = 200100022;</code>
         */
        public static final int CHATROOM_MEMBER_NOT_KICK_PERMISSION_VALUE = 200100022;

        /**
         * <code>CHATROOM_USER_IN_KICKED_LIST = 200100023;</code>
         */
        public static final int CHATROOM_USER_IN_KICKED_LIST_VALUE = 200100023;

        /**
         * <code>CHATROOM_ROOM_USER_LOCKED = 200100024;</code>
         */
        public static final int CHATROOM_ROOM_USER_LOCKED_VALUE = 200100024;

        /**
         * <code>CORESERVER_INTER_ERROR = 200200001;</code>
         */
        public static final int CORESERVER_INTER_ERROR_VALUE = 200200001;

        /**
         * Number-to-constant lookup object shared by the whole enum; it delegates to forNumber, so
         * an unknown number gives null here too.
         */
        private static final Internal.EnumLiteMap<ErrorCode> internalValueMap =
                    new Internal.EnumLiteMap<ErrorCode>() {
                        public ErrorCode findValueByNumber(int number) {
                            return ErrorCode.forNumber(number);
                        }
                    };
        /**
         * Cached once because values() returns a new array on every call.
         * valueOf(EnumValueDescriptor) indexes it by descriptor position, which works only while
         * the constants are declared in the same order as the descriptor's values.
         */
        private static final ErrorCode[] VALUES = values();
        /**
         * Number fixed at construction and read only through getNumber.
         */
        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        /**
         * Deprecated alias with the same result as forNumber, including null for unknown numbers.
         */
        @Deprecated
        public static ErrorCode valueOf(int value) {
            return forNumber(value);
        }

        /**
         * A switch over every known number that returns null, not UNRECOGNIZED, for anything else.
         * For example, 200100003 returns CHATROOM_NOT_EXISTS, while 200100002, which falls between
         * two listed codes, reaches default and yields null, so callers must handle null.
         */
        public static ErrorCode forNumber(int value) {
            switch (value) {
                // Zero, the default value of an unset proto3 enum field, maps to SUCCESS.
                case 0:
                    return SUCCESS;
                case 100000000:
                    return UID_HAS_BEEN_BLOCKED;
                case 100000001:
                    return MARS_MARSHAL_ERR;
                case 100000002:
                    return MARS_PARTIAL_SUCCESS;
                case 100000003:
                    return HANDLE_REQ_TIMEOUT;
                case 100099991:
                    return MARS_AGENT_GET_ZERO_LEN_DATA;
                case 100099992:
                    return MARS_AGENT_GD_HTTP_ERR;
                case 100099993:
                    return MARS_AGENT_GD_SERVICE_LIMIT;
                case 100099994:
                    return MARS_AGENT_GD_ILLEGAL;
                case 100099995:
                    return MARS_AGENT_GD_BAD_REQ;
                case 100099996:
                    return MARS_AGENT_GET_BAD_PARAM;
                case 100099997:
                    return SHORT_LINK_REQUEST_DECODE_ERROR;
                case 100099998:
                    return SHORT_LINK_RECEIVE_REPEAT_REQ;
                case 100099999:
                    return MARS_AGENT_INTERNAL_ERROR;
                case 200000001:
                    return LOGIN_TOKEN_NOT_EXISTS;
                case 200100000:
                    return CHATROOM_SERVICE_ERROR;
                case 200100001:
                    return CHATROOM_ERROR_CANNOT_CONVERT;
                case 200100003:
                    return CHATROOM_NOT_EXISTS;
                case 200100004:
                    return CHATROOM_USER_NOT_IN_TARGET_ROOM;
                case 200100005:
                    return CHATROOM_UP_MIC_ERROR_MIC_HAS_BEEN_LOCKED;
                case 200100006:
                    return CHATROOM_UP_MIC_ERROR_MIC_HAS_USER;
                case 200100007:
                    return CHATROOM_MIC_INDEX_NOT_EXISTS;
                case 200100008:
                    return CHATROOM_DOWN_MIC_ERROR_MIC_HAS_NOT_USER;
                case 200100009:
                    return CHATROOM_DOWN_MIC_ERROR_USER_NOT_IN_TARGET_INDEX;
                case 200100011:
                    return CHATROOM_CLOSED;
                case 200100012:
                    return CHATROOM_ALREADY_IN_ROOM;
                case 200100013:
                    return CHATROOM_NOT_IN_ROOM;
                case 200100014:
                    return CHATROOM_USER_PERMISSION_ERROR;
                case 200100015:
                    return CHATROOM_MIC_HAS_NOT_USER;
                case 200100016:
                    return CHATROOM_USER_IN_BLOCK_LIST;
                case 200100017:
                    return CHATROOM_USER_IN_MUTE_LIST;
                case 200100018:
                    return CHATROOM_IN_MUTE_STATUS;
                case 200100019:
                    return CHATROOM_ENTER_TOKEN_ERR;
                case 200100020:
                    return CHATROOM_MEMBER_MESSAGE_NOT_EXISTS;
                case 200100021:
                    return CCHATROOM_MEMBER_NOT_MODIFY_PERMISSION;
                case 200100022:
                    return CHATROOM_MEMBER_NOT_KICK_PERMISSION;
                case 200100023:
                    return CHATROOM_USER_IN_KICKED_LIST;
                case 200100024:
                    return CHATROOM_ROOM_USER_LOCKED;
                case 200200001:
                    return CORESERVER_INTER_ERROR;
                // Negative numbers, gaps and any unlisted value land here. This includes -1, so
                // UNRECOGNIZED cannot be reached from a number.
                default:
                    return null;
            }
        }

        /**
         * Returns the single lookup instance created when the enum initializes; every call returns
         * the same object.
         */
        public static Internal.EnumLiteMap<ErrorCode>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Takes the first enum type in the file descriptor, so it depends on ErrorCode being
         * declared first there. Reaching it forces the outer class to initialize if it has not
         * yet.
         */
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            return ErrorCodeOuterClass.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Converts a value descriptor into a constant by its position, not by its number.
         */
        public static ErrorCode valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Reference comparison: a descriptor from any other enum type, even one with identical
            // names and numbers, is rejected with an exception.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // An index of -1 maps to the sentinel instead of being used as an array index, which
            // would throw.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Position selects the constant: index 2 gives VALUES[2], MARS_MARSHAL_ERR, whose
            // number is 100000001.
            return VALUES[desc.getIndex()];
        }

        /**
         * Returns the number stored at construction, for example 200100024 for
         * CHATROOM_ROOM_USER_LOCKED.
         */
        public final int getNumber() {
            // Throwing here keeps the sentinel's -1 from being reported as if it were a real code.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * Finds this constant's value descriptor by ordinal. It relies on the same rule as
         * valueOf(EnumValueDescriptor), used in reverse: declaration order must match the
         * descriptor's value order.
         */
        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        /**
         * Instance form of the static getDescriptor, so any constant can report its enum type
         * through the ProtocolMessageEnum interface.
         */
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

    }

    static {
        // Serialized descriptor for the proto file, split into string pieces that the runtime
        // joins and parses. The bytes must stay exactly as given and change only together with the
        // constants and numbers above, or lookups by position and number will disagree.
        String[] descriptorData = {
                "\n\020error_code.proto\022\026wjhd.baseservice.pro" +
                "to*\344\n\n\tErrorCode\022\013\n\007SUCCESS\020\000\022\033\n\024UID_HAS" +
                "_BEEN_BLOCKED\020\200\302\327/\022\027\n\020MARS_MARSHAL_ERR\020\201" +
                "\302\327/\022\033\n\024MARS_PARTIAL_SUCCESS\020\202\302\327/\022\031\n\022HAND" +
                "LE_REQ_TIMEOUT\020\203\302\327/\022#\n\034MARS_AGENT_GET_ZE" +
                "RO_LEN_DATA\020\227\317\335/\022\035\n\026MARS_AGENT_GD_HTTP_E" +
                "RR\020\230\317\335/\022\"\n\033MARS_AGENT_GD_SERVICE_LIMIT\020\231" +
                "\317\335/\022\034\n\025MARS_AGENT_GD_ILLEGAL\020\232\317\335/\022\034\n\025MAR" +
                "S_AGENT_GD_BAD_REQ\020\233\317\335/\022\037\n\030MARS_AGENT_GE" +
                "T_BAD_PARAM\020\234\317\335/\022&\n\037SHORT_LINK_REQUEST_D" +
                "ECODE_ERROR\020\235\317\335/\022$\n\035SHORT_LINK_RECEIVE_R" +
                "EPEAT_REQ\020\236\317\335/\022 \n\031MARS_AGENT_INTERNAL_ER" +
                "ROR\020\237\317\335/\022\035\n\026LOGIN_TOKEN_NOT_EXISTS\020\201\204\257_\022" +
                "\035\n\026CHATROOM_SERVICE_ERROR\020\240\221\265_\022$\n\035CHATRO" +
                "OM_ERROR_CANNOT_CONVERT\020\241\221\265_\022\032\n\023CHATROOM" +
                "_NOT_EXISTS\020\243\221\265_\022\'\n CHATROOM_USER_NOT_IN" +
                "_TARGET_ROOM\020\244\221\265_\0220\n)CHATROOM_UP_MIC_ERR" +
                "OR_MIC_HAS_BEEN_LOCKED\020\245\221\265_\022)\n\"CHATROOM_" +
                "UP_MIC_ERROR_MIC_HAS_USER\020\246\221\265_\022$\n\035CHATRO" +
                "OM_MIC_INDEX_NOT_EXISTS\020\247\221\265_\022/\n(CHATROOM" +
                "_DOWN_MIC_ERROR_MIC_HAS_NOT_USER\020\250\221\265_\0227\n" +
                "0CHATROOM_DOWN_MIC_ERROR_USER_NOT_IN_TAR" +
                "GET_INDEX\020\251\221\265_\022\026\n\017CHATROOM_CLOSED\020\253\221\265_\022\037" +
                "\n\030CHATROOM_ALREADY_IN_ROOM\020\254\221\265_\022\033\n\024CHATR" +
                "OOM_NOT_IN_ROOM\020\255\221\265_\022%\n\036CHATROOM_USER_PE" +
                "RMISSION_ERROR\020\256\221\265_\022 \n\031CHATROOM_MIC_HAS_" +
                "NOT_USER\020\257\221\265_\022\"\n\033CHATROOM_USER_IN_BLOCK_" +
                "LIST\020\260\221\265_\022!\n\032CHATROOM_USER_IN_MUTE_LIST\020" +
                "\261\221\265_\022\036\n\027CHATROOM_IN_MUTE_STATUS\020\262\221\265_\022\037\n\030" +
                "CHATROOM_ENTER_TOKEN_ERR\020\263\221\265_\022)\n\"CHATROO" +
                "M_MEMBER_MESSAGE_NOT_EXISTS\020\264\221\265_\022-\n&CCHA" +
                "TROOM_MEMBER_NOT_MODIFY_PERMISSION\020\265\221\265_\022" +
                "*\n#CHATROOM_MEMBER_NOT_KICK_PERMISSION\020\266" +
                "\221\265_\022#\n\034CHATROOM_USER_IN_KICKED_LIST\020\267\221\265_" +
                "\022 \n\031CHATROOM_ROOM_USER_LOCKED\020\270\221\265_\022\035\n\026CO" +
                "RESERVER_INTER_ERROR\020\301\236\273_B-\n\026wjhd.basese" +
                "rvice.protoB\023ErrorCodeOuterClassb\006proto3"
        };
        // Callback the runtime calls with the finished descriptor; this is the only place the
        // descriptor field gets its value.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                // Returning null tells the runtime there is no extension registry to apply.
                return null;
            }
        };
        // The empty dependency array means this file descriptor is built without reference to any
        // other descriptor. The build runs once, when the outer class initializes, and an
        // exception here makes that initialization fail, so every later use of the class fails
        // too.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                                       new Descriptors.FileDescriptor[]{
                                       }, assigner);
    }
}
