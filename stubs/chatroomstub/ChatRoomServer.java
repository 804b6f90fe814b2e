/*
 * Stand-in for the app's chat-room long-link server, run in the app's own process and held in
 * memory. The Tencent Mars stand-in (com.tencent.mars.stn.StnLogic) opens a Link here for the
 * app and carries each task of the IM layer to Link.handle; what the server pushes goes back
 * through the Link's PushSink. It answers the layer's protobuf commands (CmdIdOuterClass): log in
 * (800, the identify handshake: a token given to addToken) and out (801), enter and leave rooms
 * (1001, 1002, 1005), room info (1010, 1011), seats (1020-1025), members (1030-1033), kick, block
 * and mute (1041-1043), messages (1050, 1051) and their history (2010). A room's messages are
 * pushed (1070) to the others in it; its notifications (enter, exit, seats, ...) to all in it, and at
 * each entering and leaving of an opened room its 人气 (the app's attachment 89/891: how many are in it).
 * Other users' clients are Links from connectAs. The app's API tells it what changes on its side:
 * a room's info (updateRoomInfo), its seats' data (setSeatExt), its managers (setManager), its mic queue
 * mode (lockFreeSeats) and its
 * closing (closeRoom).
 */
package chatroomstub;

import com.evveza.im.process.Xxtea;
import com.google.protobuf.InvalidProtocolBufferException;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import wjhd.baseservice.proto.BaseService;
import wjhd.baseservice.proto.ErrorCodeOuterClass.ErrorCode;
import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;
import wjhd.baseservice.proto.chatroom_kick.ChatroomKick;
import wjhd.baseservice.proto.chatroom_member.ChatroomMember;
import wjhd.baseservice.proto.chatroom_micro.ChatroomMicroOuterClass;
import wjhd.baseservice.proto.chatroom_notification.ChatroomNotification;
import wjhd.baseservice.proto.chatroom_notification.ChatroomNotification.ChatroomEventType;
import wjhd.baseservice.proto.message.MessageOuterClass;
import wjhd.baseservice.proto.notification.BaseServiceNotification;

/**
 * Keeps all state in one shared instance, and every public entry point locks that instance, so
 * requests, pushes and the app-side setters run one at a time. A Link must pass identify, or come
 * from connectAs, before handle will run answer. identify reads the first 8 bytes as the session
 * key and decrypts the rest with the decimal text of the bitwise complement of those bytes, taken
 * as an unsigned 64-bit number. On a known token it stores a random mask key, which then encrypts
 * that link's pushes. Rooms are made on first reference with seats -1 through 7, and their
 * members, seats, blocks, mutes and kicks are held on the room. Changes go out from push as
 * command 1070 to each member with a link, stamped by now so that times strictly rise. Leaving,
 * kicking and blocking all pass through removeMember, which frees the user's seats and, for an
 * opened room, pushes the new head count.
 */
public final class ChatRoomServer {

    /** Where a link's pushes go: the command id and the body (encrypted with the link's mask). */
    public interface PushSink {
        void push(int cmdId, byte[] body);
    }

    // role values of the app's AppMemberType
    private static final int ROLE_OWNER = 2;
    private static final int ROLE_MANAGER = 3;
    private static final int ROLE_NORMAL = 5;
    // seat states of the protocol (ChatroomMicro)
    private static final int POSITION_UNLOCK = 1;
    private static final int POSITION_LOCK = 2;
    private static final int MICRO_OPEN = 1;
    // the app's ChatRoomNotifyType.MEMBER_ROLE_UPDATE, which the protocol's event enum has no name for
    private static final int EVENT_MEMBER_ROLE_UPDATE = 18;
    // member types of GetChatroomMemberByTypeReq
    private static final int TYPE_BLOCK = 1;
    private static final int TYPE_MUTE = 2;
    private static final int TYPE_KICK = 3;
    private static final int SORT_DESC = 1;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final ChatRoomServer INSTANCE = new ChatRoomServer();

    private final Map<String, Long> uidByToken = new HashMap<>();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<Long, Room> rooms = new HashMap<>();
    private final List<Link> links = new ArrayList<>();
    private final List<MessageOuterClass.Message> history = new ArrayList<>();
    private long lastTime;

    public static ChatRoomServer get() {
        return INSTANCE;
    }

    /** A login token (what the app's API hands out for the IM) and its user. */
    public synchronized void addToken(String token, long uid) {
        uidByToken.put(token, uid);
    }

    /** What rooms show of a user; customInfo as the app reads it (e.g. "userInfo" JSON). */
    public synchronized void putUser(long uid, String nick, String avatar, Map<String, String> customInfo) {
        User user = user(uid);
        user.nick = nick == null ? "" : nick;
        user.avatar = avatar == null ? "" : avatar;
        user.customInfo = customInfo == null ? Collections.<String, String>emptyMap() : new HashMap<>(customInfo);
    }

    /** A room with its owner and name; a room nobody opened is made at its first entry. */
    public synchronized void openRoom(long roomId, long owner, String name) {
        Room room = room(roomId);
        room.owner = owner;
        room.name = name == null ? "" : name;
    }

    /** What the app's API writes on a room for its clients (its remote ext), as the room info they rebuild. */
    public synchronized void setRemoteExt(long roomId, Map<String, String> remoteExt) {
        Room room = room(roomId);
        room.remoteExt.clear();
        room.remoteExt.putAll(remoteExt);
    }

    /** The room's remote ext changed by the app's server, told to all in the room as a room info update. */
    public synchronized void updateRoomInfo(long roomId, long actor, Map<String, String> remoteExt) {
        setRemoteExt(roomId, remoteExt);
        notifyRoom(room(roomId), actor, ChatroomEventType.CHATROOM_EVENTTYPE_INFOUPDATED, null, null);
    }

    /** A custom message (the app's attachment JSON) from the app's server to everyone in a room, as its API sends room notices. */
    public synchronized void pushCustom(long roomId, long from, String attachment) {
        pushCustom(roomId, from, attachment, true);
    }

    /** As pushCustom, to all in the room but the sender (whose client showed its own message). */
    public synchronized void pushCustomToOthers(long roomId, long from, String attachment) {
        pushCustom(roomId, from, attachment, false);
    }

    /** A custom message of the system session (the app's IM broadcast: a whole-site red packet) to every logged-in client. */
    public synchronized void pushSystem(long from, String attachment) {
        byte[] body = MessageOuterClass.Message.newBuilder()
                .setMessageId(UUID.randomUUID().toString())
                .setMessageType(MessageOuterClass.MessageType.MESSAGE_TYPE_CUSTOM)
                .setFrom(from)
                .setSession(MessageOuterClass.Session.newBuilder()
                        .setSessionType(MessageOuterClass.SessionType.SESSION_TYPE_SYSTEM))
                .setMessageObject(com.google.protobuf.ByteString.copyFrom(attachment, UTF_8))
                .setSetting(MessageOuterClass.MessageSetting.newBuilder())
                .setTimestamp(now())
                .setSenderClientType(BaseService.ClientType.CLIENT_TYPE_UNKNOWN)
                .build().toByteArray();
        for (Link link : links) {
            if (link.authed) {
                link.push(1070, body);
            }
        }
    }

    private void pushCustom(long roomId, long from, String attachment, boolean toSender) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return;
        }
        byte[] body = MessageOuterClass.Message.newBuilder()
                .setMessageId(UUID.randomUUID().toString())
                .setMessageType(MessageOuterClass.MessageType.MESSAGE_TYPE_CUSTOM)
                .setFrom(from)
                .setSession(MessageOuterClass.Session.newBuilder().setSessionId(room.id)
                        .setSessionType(MessageOuterClass.SessionType.SESSION_TYPE_CHATROOM))
                .setMessageObject(com.google.protobuf.ByteString.copyFrom(attachment, UTF_8))
                .setSetting(MessageOuterClass.MessageSetting.newBuilder())
                .setTimestamp(now())
                .setSenderClientType(BaseService.ClientType.CLIENT_TYPE_UNKNOWN)
                .build().toByteArray();
        for (Member member : room.members.values()) {
            if (member.link != null && (toSender || member.uid != from)) {
                member.link.push(1070, body);
            }
        }
    }

    /** The app's API wrote data on seats of a room (position → ext entries, e.g. a CP game's lightStatus); everyone in it hears of those seats. */
    public synchronized void setSeatExt(long roomId, long actor, Map<Integer, Map<String, String>> extBySeat) {
        Room room = room(roomId);
        List<Seat> changed = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, String>> entry : extBySeat.entrySet()) {
            Seat seat = room.seats.get(entry.getKey());
            if (seat != null) {
                seat.ext.putAll(entry.getValue());
                changed.add(seat);
            }
        }
        if (!changed.isEmpty()) {
            notifySeats(room, actor, ChatroomEventType.CHATROOM_EVENTTYPE_MICROSTATUSCHANGE, changed.toArray(new Seat[0]));
        }
    }

    /** Who sits where in a room (position → uid), for the app's API. */
    public synchronized Map<Integer, Long> seated(long roomId) {
        Map<Integer, Long> seated = new TreeMap<>();
        for (Seat seat : room(roomId).seats.values()) {
            if (seat.uid != 0) {
                seated.put(seat.position, seat.uid);
            }
        }
        return seated;
    }

    /** How many are in a room now (none in a room it doesn't hold), for the app's API. */
    public synchronized int headcount(long roomId) {
        Room room = rooms.get(roomId);
        return room == null ? 0 : room.members.size();
    }

    /** The app's API made a user a manager of a room or took it back; everyone in it hears of the role. */
    public synchronized void setManager(long roomId, long uid, boolean manager) {
        Room room = room(roomId);
        if (manager) {
            room.managers.add(uid);
        } else {
            room.managers.remove(uid);
        }
        push(room, room.owner, content(room, room.owner, ChatroomEventType.CHATROOM_EVENTTYPE_UNDEFINED,
                Collections.singletonList(uid), null).setEventTypeValue(EVENT_MEMBER_ROLE_UPDATE));
    }

    /**
     * The app's API turned a room's mic queue on (its free open seats are locked) or off (the seats it locked are opened;
     * one the owner or a manager locked by hand stays locked); all in it hear of them.
     */
    public synchronized void lockFreeSeats(long roomId, long actor, boolean lock) {
        Room room = room(roomId);
        List<Seat> changed = new ArrayList<>();
        for (Seat seat : room.seats.values()) {
            if (seat.position >= 0 && (lock ? seat.uid == 0 && seat.positionStatus != POSITION_LOCK : seat.queueLocked)) {
                seat.positionStatus = lock ? POSITION_LOCK : POSITION_UNLOCK;
                seat.queueLocked = lock;
                changed.add(seat);
            }
        }
        notifySeats(room, actor, ChatroomEventType.CHATROOM_EVENTTYPE_MICROSTATUSCHANGE, changed.toArray(new Seat[0]));
    }

    /** The room was closed by its owner: everyone in it is put out (CHATROOM_INVALID) and its seats are emptied. */
    public synchronized void closeRoom(long roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return;
        }
        byte[] kicked = ChatroomKick.ChatRoomMemberBeKickedBcst.newBuilder().setRoomId(room.id)
                .setKickedReason(ChatroomKick.ChatroomKickedReason.CHATROOM_KICKED_REASON_CHATROOM_INVALID)
                .build().toByteArray();
        for (Member member : new ArrayList<>(room.members.values())) {
            if (member.link != null) {
                member.link.push(1060, kicked);
            }
        }
        room.members.clear();
        for (Seat seat : room.seats.values()) {
            vacate(seat);
        }
    }

    /** The app's link: logged in by the identify handshake. */
    public synchronized Link connect(PushSink sink) {
        Link link = new Link(sink);
        links.add(link);
        return link;
    }

    /** Another user's client, already logged in; its pushes are not encrypted. */
    public synchronized Link connectAs(long uid, PushSink sink) {
        Link link = connect(sink);
        link.uid = uid;
        link.authed = true;
        return link;
    }

    /** Forgets all rooms, messages, tokens and links. */
    public synchronized void reset() {
        for (Link link : new ArrayList<>(links)) {
            link.close();
        }
        uidByToken.clear();
        users.clear();
        rooms.clear();
        history.clear();
    }

    public final class Link {
        private final PushSink sink;
        private long uid;
        private String maskKey;
        private boolean authed;

        private Link(PushSink sink) {
            this.sink = sink;
        }

        /**
         * The identify handshake: an 8-byte session key, then AuthReq encrypted with the mask of
         * that key. Answers AuthResp encrypted with the key, or null for a buffer it cannot read.
         */
        public byte[] identify(byte[] buffer) {
            synchronized (ChatRoomServer.this) {
                if (buffer == null || buffer.length <= 8) {
                    return null;
                }
                long key = ByteBuffer.wrap(buffer, 0, 8).getLong();
                byte[] maskBytes = Arrays.copyOf(buffer, 8);
                for (int i = 0; i < maskBytes.length; i++) {
                    maskBytes[i] = (byte) ~maskBytes[i];
                }
                BigInteger mask = new BigInteger(maskBytes);
                if (mask.signum() < 0) {
                    mask = mask.add(BigInteger.ONE.shiftLeft(Long.SIZE));
                }
                byte[] plain = Xxtea.decrypt(Arrays.copyOfRange(buffer, 8, buffer.length), mask.toString().getBytes(UTF_8));
                BaseService.AuthReq req;
                try {
                    req = BaseService.AuthReq.parseFrom(plain == null ? new byte[0] : plain);
                } catch (InvalidProtocolBufferException e) {
                    return null;
                }
                BaseService.AuthResp.Builder resp = BaseService.AuthResp.newBuilder();
                Long user = uidByToken.get(req.getAuthToken());
                if (plain == null || user == null) {
                    resp.setRet(ret(ErrorCode.LOGIN_TOKEN_NOT_EXISTS, "token not exists"));
                } else {
                    uid = user;
                    authed = true;
                    maskKey = UUID.randomUUID().toString().replace("-", "");
                    resp.setRet(ret(ErrorCode.SUCCESS, "")).setMaskKey(maskKey).setAuthToken(UUID.randomUUID().toString());
                }
                return Xxtea.encrypt(resp.build().toByteArray(), String.valueOf(key));
            }
        }

        /** One request; answers its response body, or null when it has none. */
        public byte[] handle(int cmdId, byte[] body) {
            synchronized (ChatRoomServer.this) {
                if (!authed) {
                    return failure(ErrorCode.LOGIN_TOKEN_NOT_EXISTS);
                }
                try {
                    return answer(this, cmdId, body);
                } catch (InvalidProtocolBufferException e) {
                    return failure(ErrorCode.SHORT_LINK_REQUEST_DECODE_ERROR);
                }
            }
        }

        /** The link is gone: its user leaves the rooms it entered through it. */
        public void close() {
            synchronized (ChatRoomServer.this) {
                if (!links.remove(this)) {
                    return;
                }
                for (Room room : new ArrayList<>(rooms.values())) {
                    Member member = room.members.get(uid);
                    if (member != null && member.link == this) {
                        leave(room, uid);
                    }
                }
                authed = false;
            }
        }

        public long getUid() {
            return uid;
        }

        private void push(int cmdId, byte[] plain) {
            sink.push(cmdId, maskKey == null ? plain : Xxtea.encrypt(plain, maskKey));
        }
    }

    private static final class User {
        String nick = "";
        String avatar = "";
        Map<String, String> customInfo = Collections.emptyMap();
    }

    private static final class Member {
        long uid;
        long enterTime;
        Link link;
    }

    private static final class Seat {
        int position;
        int positionStatus = POSITION_UNLOCK;
        /** locked by the mic queue mode (lockFreeSeats), not by hand */
        boolean queueLocked;
        int microStatus = MICRO_OPEN;
        long uid;
        Map<String, String> ext = new HashMap<>();
    }

    private static final class Room {
        long id;
        long owner;
        String name = "";
        String announcement = "";
        final Map<String, String> remoteExt = new HashMap<>();
        final Map<Long, Member> members = new LinkedHashMap<>();
        final Set<Long> blocked = new HashSet<>();
        final Set<Long> managers = new HashSet<>();
        final Map<Long, Long> mutedUntil = new HashMap<>();
        final Map<Long, Long> kickedUntil = new HashMap<>();
        final TreeMap<Integer, Seat> seats = new TreeMap<>();
    }

    private User user(long uid) {
        User user = users.get(uid);
        if (user == null) {
            user = new User();
            users.put(uid, user);
        }
        return user;
    }

    private Room room(long roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room();
            room.id = roomId;
            for (int position = -1; position <= 7; position++) {
                seat(room, position);
            }
            rooms.put(roomId, room);
        }
        return room;
    }

    private Room byIdOrOwner(long id) {
        Room room = rooms.get(id);
        if (room == null) {
            for (Room each : rooms.values()) {
                if (each.owner == id) {
                    return each;
                }
            }
        }
        return room;
    }

    private static Seat seat(Room room, int position) {
        Seat seat = room.seats.get(position);
        if (seat == null) {
            seat = new Seat();
            seat.position = position;
            room.seats.put(position, seat);
        }
        return seat;
    }

    /** Strictly rising, as the client drops seat notifications that are not newer. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static BaseService.UnifiedResponse ret(ErrorCode code, String msg) {
        return BaseService.UnifiedResponse.newBuilder().setErrorCode(code).setErrorMsg(msg).build();
    }

    /** Every response has its UnifiedResponse as field 1, so this body reads as any of them. */
    private static byte[] failure(ErrorCode code) {
        return MessageOuterClass.SendMessageResp.newBuilder().setRet(ret(code, code.name())).build().toByteArray();
    }

    private static byte[] ok() {
        return failure(ErrorCode.SUCCESS);
    }

    private byte[] answer(Link link, int cmdId, byte[] body) throws InvalidProtocolBufferException {
        long uid = link.uid;
        switch (cmdId) {
            case 801: { // logout
                link.close();
                return new byte[0];
            }
            case 1001: {
                ChatroomOuterClass.EnterChatroomReq req = ChatroomOuterClass.EnterChatroomReq.parseFrom(body);
                Room room = room(req.getRoomId());
                if (room.blocked.contains(uid)) {
                    return failure(ErrorCode.CHATROOM_USER_IN_BLOCK_LIST);
                }
                Long kicked = room.kickedUntil.get(uid);
                if (kicked != null && kicked > System.currentTimeMillis()) {
                    return failure(ErrorCode.CHATROOM_USER_IN_KICKED_LIST);
                }
                Member member = room.members.get(uid);
                if (member == null) {
                    member = new Member();
                    member.uid = uid;
                    member.enterTime = now();
                    room.members.put(uid, member);
                }
                member.link = link;
                notifyRoom(room, uid, ChatroomEventType.CHATROOM_EVENTTYPE_ENTER, null, null);
                pushPopular(room);
                return ChatroomOuterClass.EnterChatroomResp.newBuilder().setRet(ret(ErrorCode.SUCCESS, ""))
                        .setMe(memberInfo(room, uid)).setChatroom(chatroom(room)).build().toByteArray();
            }
            case 1002: {
                Room room = rooms.get(ChatroomOuterClass.ExitChatroomReq.parseFrom(body).getRoomId());
                if (room == null || !room.members.containsKey(uid)) {
                    return failure(ErrorCode.CHATROOM_NOT_IN_ROOM);
                }
                leave(room, uid);
                return ok();
            }
            case 1005: {
                ChatroomOuterClass.BatchExitChatroomResp.Builder resp = ChatroomOuterClass.BatchExitChatroomResp.newBuilder();
                for (long roomId : ChatroomOuterClass.BatchExitChatroomReq.parseFrom(body).getRoomIdList()) {
                    Room room = rooms.get(roomId);
                    if (room == null || !room.members.containsKey(uid)) {
                        resp.addErrorRoomId(roomId);
                    } else {
                        leave(room, uid);
                    }
                }
                resp.setRet(resp.getErrorRoomIdCount() == 0 ? ret(ErrorCode.SUCCESS, "") : ret(ErrorCode.CHATROOM_NOT_IN_ROOM, "not in room"));
                return resp.build().toByteArray();
            }
            case 1010: {
                Room room = rooms.get(ChatroomOuterClass.FetchChatroomInfoReq.parseFrom(body).getRoomId());
                if (room == null) {
                    return failure(ErrorCode.CHATROOM_NOT_EXISTS);
                }
                return ChatroomOuterClass.FetchChatroomInfoResp.newBuilder().setRet(ret(ErrorCode.SUCCESS, ""))
                        .setChatroom(chatroom(room)).build().toByteArray();
            }
            case 1011: {
                ChatroomOuterClass.ChatroomUpdateReq req = ChatroomOuterClass.ChatroomUpdateReq.parseFrom(body);
                Room room = rooms.get(req.getRoomId());
                if (room == null) {
                    return failure(ErrorCode.CHATROOM_NOT_EXISTS);
                }
                for (ChatroomOuterClass.ChatroomInfoField field : req.getUpdatedInfoList()) {
                    if (field.getType() == ChatroomOuterClass.ChatroomUpdateTag.CHATROOM_UPDATE_TAG_NAME) {
                        room.name = field.getContent();
                    } else if (field.getType() == ChatroomOuterClass.ChatroomUpdateTag.CHATROOM_UPDATE_TAG_ANNOUNCEMENT) {
                        room.announcement = field.getContent();
                    }
                }
                if (req.getNeedNotify()) {
                    notifyRoom(room, uid, ChatroomEventType.CHATROOM_EVENTTYPE_INFOUPDATED, null, req.getNotifyExtMap());
                }
                return ok();
            }
            case 1020: {
                ChatroomMicroOuterClass.UpChatroomMicroReq req = ChatroomMicroOuterClass.UpChatroomMicroReq.parseFrom(body);
                return takeSeat(req.getRoomId(), req.getPosition(), uid, uid);
            }
            case 1022: {
                ChatroomMicroOuterClass.InviteChatroomMicroReq req = ChatroomMicroOuterClass.InviteChatroomMicroReq.parseFrom(body);
                return takeSeat(req.getRoomId(), req.getPosition(), req.getUserId(), uid);
            }
            case 1021: {
                ChatroomMicroOuterClass.DownChatroomMicroReq req = ChatroomMicroOuterClass.DownChatroomMicroReq.parseFrom(body);
                return leaveSeat(req.getRoomId(), req.getPosition(), uid, uid);
            }
            case 1023: {
                ChatroomMicroOuterClass.KickChatroomMicroReq req = ChatroomMicroOuterClass.KickChatroomMicroReq.parseFrom(body);
                return leaveSeat(req.getRoomId(), req.getPosition(), req.getUserId(), uid);
            }
            case 1024: {
                ChatroomMicroOuterClass.EditMicroPositionInfoReq req = ChatroomMicroOuterClass.EditMicroPositionInfoReq.parseFrom(body);
                // the app names the room here by its owner's uid (HomePartyModel's room uid), or by its id
                Room room = byIdOrOwner(req.getRoomId());
                if (room == null) {
                    return failure(ErrorCode.CHATROOM_NOT_EXISTS);
                }
                Seat seat = room.seats.get(req.getPosition());
                if (seat == null) {
                    return failure(ErrorCode.CHATROOM_MIC_INDEX_NOT_EXISTS);
                }
                if (req.getPositionStatusValue() != 0) {
                    seat.positionStatus = req.getPositionStatusValue();
                    seat.queueLocked = false;
                }
                if (req.getPositionMicroStatusValue() != 0) {
                    seat.microStatus = req.getPositionMicroStatusValue();
                }
                seat.ext.putAll(req.getExtMap());
                notifySeats(room, uid, ChatroomEventType.CHATROOM_EVENTTYPE_MICROSTATUSCHANGE, seat);
                return ChatroomMicroOuterClass.EditMicroPositionInfoRes.newBuilder().setRet(ret(ErrorCode.SUCCESS, ""))
                        .addAllRoomMicros(micros(room)).build().toByteArray();
            }
            case 1025: {
                Room room = rooms.get(ChatroomMicroOuterClass.QueryChatroomMicroReq.parseFrom(body).getRoomId());
                if (room == null) {
                    return failure(ErrorCode.CHATROOM_NOT_EXISTS);
                }
                return ChatroomMicroOuterClass.QueryChatroomMicroResp.newBuilder().setRet(ret(ErrorCode.SUCCESS, ""))
                        .addAllRoomMicros(micros(room)).build().toByteArray();
            }
            case 1030: {
                ChatroomMember.GetChatroomMemberByTypeReq req = ChatroomMember.GetChatroomMemberByTypeReq.parseFrom(body);
                Room room = rooms.get(req.getRoomId());
                List<Long> ids = new ArrayList<>();
                if (room != null) {
                    Set<Long> all = new HashSet<>(room.members.keySet());
                    all.addAll(room.blocked);
                    all.addAll(room.mutedUntil.keySet());
                    all.addAll(room.kickedUntil.keySet());
                    for (long id : all) {
                        for (int type : req.getTypeValueList()) {
                            boolean match = type == TYPE_BLOCK ? room.blocked.contains(id)
                                    : type == TYPE_MUTE ? isMuted(room, id)
                                    : type == TYPE_KICK ? room.kickedUntil.containsKey(id)
                                    : room.members.containsKey(id);
                            if (match) {
                                ids.add(id);
                                break;
                            }
                        }
                    }
                }
                return members(room, ids, req.getSortTypeValue(), req.getLimit()).toByteArray();
            }
            case 1031: {
                ChatroomMember.GetChatroomMemberByIdsReq req = ChatroomMember.GetChatroomMemberByIdsReq.parseFrom(body);
                Room room = rooms.get(req.getRoomId());
                List<Long> ids = new ArrayList<>();
                for (long id : req.getUserIdsList()) {
                    if (room != null && room.members.containsKey(id)) {
                        ids.add(id);
                    }
                }
                return members(room, ids, req.getSortTypeValue(), 0).toByteArray();
            }
            case 1032: {
                ChatroomMember.GetChatroomMemberByKeywordReq req = ChatroomMember.GetChatroomMemberByKeywordReq.parseFrom(body);
                Room room = rooms.get(req.getRoomId());
                List<Long> ids = new ArrayList<>();
                if (room != null) {
                    for (long id : room.members.keySet()) {
                        if (user(id).nick.contains(req.getKeyword()) || String.valueOf(id).contains(req.getKeyword())) {
                            ids.add(id);
                        }
                    }
                }
                return members(room, ids, req.getSortTypeValue(), req.getLimit()).toByteArray();
            }
            case 1033: {
                ChatroomMember.GetChatroomMemberByRoleReq req = ChatroomMember.GetChatroomMemberByRoleReq.parseFrom(body);
                Room room = rooms.get(req.getRoomId());
                List<Long> ids = new ArrayList<>();
                if (room != null) {
                    Set<Long> candidates = new HashSet<>(room.members.keySet());
                    if (req.getIsIncludeOffline() && room.owner != 0) {
                        candidates.add(room.owner);
                    }
                    for (long id : candidates) {
                        if (req.getRoleList().contains(role(room, id))) {
                            ids.add(id);
                        }
                    }
                }
                return members(room, ids, req.getSortTypeValue(), req.getLimit()).toByteArray();
            }
            case 1041: {
                ChatroomKick.ChatroomMemberKickReq req = ChatroomKick.ChatroomMemberKickReq.parseFrom(body);
                Room room = rooms.get(req.getRoomId());
                if (room == null || !room.members.containsKey(req.getUserId())) {
                    return failure(ErrorCode.CHATROOM_USER_NOT_IN_TARGET_ROOM);
                }
                if (uid != room.owner && req.getUserId() == room.owner) {
                    return failure(ErrorCode.CHATROOM_MEMBER_NOT_KICK_PERMISSION);
                }
                room.kickedUntil.put(req.getUserId(), System.currentTimeMillis() + req.getDuration() * 1000);
                Link kickedLink = room.members.get(req.getUserId()).link;
                notifyRoom(room, uid, ChatroomEventType.CHATROOM_EVENTTYPE_KICKED, Collections.singletonList(req.getUserId()), req.getNotifyExtMap());
                removeMember(room, req.getUserId());
                if (kickedLink != null) {
                    kickedLink.push(1060, ChatroomKick.ChatRoomMemberBeKickedBcst.newBuilder().setRoomId(room.id)
                            .setDuration(req.getDuration())
                            .setKickedReason(ChatroomKick.ChatroomKickedReason.CHATROOM_KICKED_REASON_BY_PERSON)
                            .putAllNotifyExt(req.getNotifyExtMap()).putAllRemoteExt(req.getRemoteExtMap())
                            .build().toByteArray());
                }
                return ok();
            }
            case 1042:
            case 1043: {
                ChatroomMember.ChatroomMemberUpdatedField data;
                long duration = 0;
                if (cmdId == 1042) {
                    data = ChatroomMember.SettingChatroomInBlackReq.parseFrom(body).getData();
                } else {
                    ChatroomMember.SettingMuteMessageReq req = ChatroomMember.SettingMuteMessageReq.parseFrom(body);
                    data = req.getData();
                    duration = req.getDuration();
                }
                Room room = rooms.get(data.getRoomId());
                if (room == null) {
                    return failure(ErrorCode.CHATROOM_NOT_EXISTS);
                }
                ChatroomEventType event;
                if (cmdId == 1042) {
                    event = data.getEnable() ? ChatroomEventType.CHATROOM_EVENTTYPE_ADDBLACK : ChatroomEventType.CHATROOM_EVENTTYPE_REMOVEBLACK;
                    if (data.getEnable()) {
                        room.blocked.add(data.getUserId());
                    } else {
                        room.blocked.remove(data.getUserId());
                    }
                } else {
                    event = data.getEnable() ? ChatroomEventType.CHATROOM_EVENTTYPE_ADDMUTE : ChatroomEventType.CHATROOM_EVENTTYPE_REMOVEMUTE;
                    if (data.getEnable()) {
                        room.mutedUntil.put(data.getUserId(), duration > 0 ? System.currentTimeMillis() + duration * 1000 : 0L);
                    } else {
                        room.mutedUntil.remove(data.getUserId());
                    }
                }
                notifyRoom(room, uid, event, Collections.singletonList(data.getUserId()), data.getNotifyExtMap());
                if (cmdId == 1042 && data.getEnable()) {
                    removeMember(room, data.getUserId());
                }
                return ok();
            }
            case 1050: {
                MessageOuterClass.Message message = MessageOuterClass.SendMessageReq.parseFrom(body).getMessage();
                Room room = rooms.get(message.getSession().getSessionId());
                if (room == null || !room.members.containsKey(uid)) {
                    return failure(ErrorCode.CHATROOM_NOT_IN_ROOM);
                }
                if (isMuted(room, uid)) {
                    return failure(ErrorCode.CHATROOM_USER_IN_MUTE_LIST);
                }
                message = message.toBuilder().setFrom(uid).setTimestamp(now()).putAllCustomInfo(user(uid).customInfo).build();
                if (message.getSetting().getHistoryEnabled()) {
                    history.add(message);
                }
                for (Member member : room.members.values()) {
                    if (member.uid != uid && member.link != null) {
                        member.link.push(1070, message.toByteArray());
                    }
                }
                return ok();
            }
            case 1051: // receipt of a pushed message
            case 996: // log upload report
                return ok();
            case 2010: {
                MessageOuterClass.MessageQueryOptionReq req = MessageOuterClass.MessageQueryOptionReq.parseFrom(body);
                boolean desc = req.getOrder() == MessageOuterClass.MessageQueryOrder.MESSAGE_SEARCH_ORDER_DESC;
                List<MessageOuterClass.Message> found = new ArrayList<>();
                for (MessageOuterClass.Message message : history) {
                    long time = message.getTimestamp();
                    boolean inRange = req.getStartTime() == 0
                            || (desc ? time < req.getStartTime() : time > req.getStartTime());
                    boolean beforeEnd = req.getEndTime() == 0 || (desc ? time >= req.getEndTime() : time <= req.getEndTime());
                    if (message.getSession().getSessionId() == req.getSession().getSessionId()
                            && message.getSession().getSessionType() == req.getSession().getSessionType()
                            && inRange && beforeEnd
                            && (req.getMessageTypesCount() == 0 || req.getMessageTypesList().contains(message.getMessageType()))
                            && (req.getFromIdsCount() == 0 || req.getFromIdsList().contains(message.getFrom()))) {
                        found.add(message);
                    }
                }
                if (desc) {
                    Collections.reverse(found);
                }
                if (req.getLimit() > 0 && found.size() > req.getLimit()) {
                    found = found.subList(0, req.getLimit());
                }
                return MessageOuterClass.MessageQueryResp.newBuilder().setRet(ret(ErrorCode.SUCCESS, ""))
                        .addAllResults(found).build().toByteArray();
            }
            default:
                return failure(ErrorCode.MARS_AGENT_GET_BAD_PARAM);
        }
    }

    private byte[] takeSeat(long roomId, int position, long target, long actor) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return failure(ErrorCode.CHATROOM_NOT_EXISTS);
        }
        if (!room.members.containsKey(target)) {
            return failure(ErrorCode.CHATROOM_USER_NOT_IN_TARGET_ROOM);
        }
        Seat seat = room.seats.get(position);
        if (seat == null) {
            return failure(ErrorCode.CHATROOM_MIC_INDEX_NOT_EXISTS);
        }
        if (seat.uid != 0 && seat.uid != target) {
            return failure(ErrorCode.CHATROOM_UP_MIC_ERROR_MIC_HAS_USER);
        }
        // a locked seat is taken only by the owner or a manager, for themselves or for whom they hold on it
        if (seat.positionStatus == POSITION_LOCK && role(room, actor) != ROLE_OWNER && role(room, actor) != ROLE_MANAGER) {
            return failure(ErrorCode.CHATROOM_UP_MIC_ERROR_MIC_HAS_BEEN_LOCKED);
        }
        List<Seat> changed = new ArrayList<>();
        for (Seat other : room.seats.values()) {
            if (other.uid == target && other != seat) {
                vacate(other);
                changed.add(other);
            }
        }
        seat.uid = target;
        changed.add(seat);
        notifySeats(room, actor, ChatroomEventType.CHATROOM_EVENTTYPE_MICROCHANGE, changed.toArray(new Seat[0]));
        return ok();
    }

    private byte[] leaveSeat(long roomId, int position, long target, long actor) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return failure(ErrorCode.CHATROOM_NOT_EXISTS);
        }
        Seat seat = room.seats.get(position);
        if (seat == null) {
            return failure(ErrorCode.CHATROOM_MIC_INDEX_NOT_EXISTS);
        }
        if (seat.uid == 0) {
            return failure(ErrorCode.CHATROOM_DOWN_MIC_ERROR_MIC_HAS_NOT_USER);
        }
        if (seat.uid != target) {
            return failure(ErrorCode.CHATROOM_DOWN_MIC_ERROR_USER_NOT_IN_TARGET_INDEX);
        }
        vacate(seat);
        notifySeats(room, actor, ChatroomEventType.CHATROOM_EVENTTYPE_MICROCHANGE, seat);
        return ok();
    }

    private void leave(Room room, long uid) {
        notifyRoom(room, uid, ChatroomEventType.CHATROOM_EVENTTYPE_EXIT, null, null);
        removeMember(room, uid);
    }

    /** Out of the room and off its seat; the others hear of the seat and of the room's 人气. */
    private void removeMember(Room room, long uid) {
        room.members.remove(uid);
        for (Seat seat : room.seats.values()) {
            if (seat.uid == uid) {
                vacate(seat);
                notifySeats(room, uid, ChatroomEventType.CHATROOM_EVENTTYPE_MICROCHANGE, seat);
            }
        }
        pushPopular(room);
    }

    /** An opened room's 人气 as the app's server pushes it (its attachment 89/891): how many are in it now. */
    private void pushPopular(Room room) {
        if (room.owner != 0) {
            pushCustom(room.id, room.owner, "{\"first\":89,\"second\":891,\"data\":{\"roomUid\":" + room.owner
                    + ",\"value\":" + room.members.size() + ",\"timestamp\":" + now() + "}}", true);
        }
    }

    /** The seat's sitter is gone, and with him his count-down (the app's API's beginTime and intervalTime). */
    private static void vacate(Seat seat) {
        seat.uid = 0;
        seat.ext.remove("beginTime");
        seat.ext.remove("intervalTime");
    }

    private boolean isMuted(Room room, long uid) {
        Long until = room.mutedUntil.get(uid);
        return until != null && (until == 0 || until > System.currentTimeMillis());
    }

    private int role(Room room, long uid) {
        return uid == room.owner ? ROLE_OWNER : room.managers.contains(uid) ? ROLE_MANAGER : ROLE_NORMAL;
    }

    private ChatroomOuterClass.Chatroom chatroom(Room room) {
        return ChatroomOuterClass.Chatroom.newBuilder().setRoomId(room.id).setRoomName(room.name)
                .setAnnouncement(room.announcement).setOwner(room.owner).setOnlineCount(room.members.size())
                .putAllRemoteExt(room.remoteExt).build();
    }

    private ChatroomMember.ChatroomMemberBaseInfo memberInfo(Room room, long uid) {
        User user = user(uid);
        Member member = room.members.get(uid);
        Long muted = room.mutedUntil.get(uid);
        Long kicked = room.kickedUntil.get(uid);
        return ChatroomMember.ChatroomMemberBaseInfo.newBuilder().setUserId(uid)
                .setRoomNickname(user.nick).setRoomAvatar(user.avatar).addRole(role(room, uid))
                .setEnterTimeInterval(member == null ? 0 : member.enterTime).setIsOnline(member != null)
                .setIsInBlockList(room.blocked.contains(uid))
                .setMuteStatus(ChatroomMember.ChatroomMemberMuteStatus.newBuilder().setIsMute(isMuted(room, uid))
                        .setEndTime(muted == null ? 0 : muted))
                .setKickStatus(ChatroomMember.ChatroomMemberKickStatus.newBuilder().setIsKick(kicked != null)
                        .setEndTime(kicked == null ? 0 : kicked))
                .putAllCustomInfo(user.customInfo).build();
    }

    private ChatroomMember.GetChatroomMemberByIdsResp members(Room room, List<Long> ids, int sort, int limit) {
        if (room == null) {
            return ChatroomMember.GetChatroomMemberByIdsResp.newBuilder().setRet(ret(ErrorCode.CHATROOM_NOT_EXISTS, "room not exists")).build();
        }
        List<ChatroomMember.ChatroomMemberBaseInfo> infos = new ArrayList<>();
        for (long id : ids) {
            infos.add(memberInfo(room, id));
        }
        Comparator<ChatroomMember.ChatroomMemberBaseInfo> byEnter = (a, b) -> Long.compare(a.getEnterTimeInterval(), b.getEnterTimeInterval());
        Collections.sort(infos, sort == SORT_DESC ? byEnter.reversed() : byEnter);
        if (limit > 0 && infos.size() > limit) {
            infos = infos.subList(0, limit);
        }
        // same fields as the other GetChatroomMemberBy*Resp
        ChatroomMember.GetChatroomMemberByIdsResp.Builder resp = ChatroomMember.GetChatroomMemberByIdsResp.newBuilder().setRet(ret(ErrorCode.SUCCESS, ""));
        for (ChatroomMember.ChatroomMemberBaseInfo info : infos) {
            resp.addMembers(ChatroomMember.ChatroomMemberInfo.newBuilder().setMember(info));
        }
        return resp.build();
    }

    private List<ChatroomMicroOuterClass.ChatroomMicro> micros(Room room, Seat... only) {
        List<ChatroomMicroOuterClass.ChatroomMicro> micros = new ArrayList<>();
        for (Seat seat : only.length > 0 ? Arrays.asList(only) : room.seats.values()) {
            ChatroomMicroOuterClass.ChatroomMicro.Builder micro = ChatroomMicroOuterClass.ChatroomMicro.newBuilder()
                    .setPosition(seat.position).setPositionStatusValue(seat.positionStatus)
                    .setMicroStatusValue(seat.microStatus).putAllExt(seat.ext);
            if (seat.uid != 0) {
                micro.setChatroomMember(memberInfo(room, seat.uid));
            }
            micros.add(micro.build());
        }
        return micros;
    }

    private void notifySeats(Room room, long actor, ChatroomEventType event, Seat... seats) {
        ChatroomNotification.ChatroomNotificationContent.Builder content = content(room, actor, event, null, null)
                .setMicros(ChatroomMicroOuterClass.ChatroomMicroNotification.newBuilder().addAllMicros(micros(room, seats)));
        push(room, actor, content);
    }

    private void notifyRoom(Room room, long actor, ChatroomEventType event, List<Long> targets, Map<String, String> notifyExt) {
        push(room, actor, content(room, actor, event, targets, notifyExt));
    }

    private ChatroomNotification.ChatroomNotificationContent.Builder content(Room room, long actor, ChatroomEventType event,
                                                                            List<Long> targets, Map<String, String> notifyExt) {
        ChatroomNotification.ChatroomNotificationContent.Builder content = ChatroomNotification.ChatroomNotificationContent.newBuilder()
                .setEventType(event).setSource(memberInfo(room, actor)).setChatroom(chatroom(room));
        if (targets != null) {
            ChatroomNotification.ChatroomNotificationGroup.Builder group = ChatroomNotification.ChatroomNotificationGroup.newBuilder();
            for (long target : targets) {
                group.addMembers(memberInfo(room, target));
            }
            content.setTargets(group);
        }
        if (notifyExt != null) {
            content.putAllNotifyExt(notifyExt);
        }
        return content;
    }

    /** A notification message to everyone in the room. */
    private void push(Room room, long actor, ChatroomNotification.ChatroomNotificationContent.Builder content) {
        MessageOuterClass.Message message = MessageOuterClass.Message.newBuilder()
                .setMessageId(UUID.randomUUID().toString())
                .setMessageType(MessageOuterClass.MessageType.MESSAGE_TYPE_NOTIFICATION)
                .setFrom(actor)
                .setSession(MessageOuterClass.Session.newBuilder().setSessionId(room.id)
                        .setSessionType(MessageOuterClass.SessionType.SESSION_TYPE_CHATROOM))
                .setNotification(BaseServiceNotification.NotificationContent.newBuilder()
                        .setType(BaseServiceNotification.NotificationType.CHATROOM)
                        .setChatroomNotificationContent(content))
                .setSetting(MessageOuterClass.MessageSetting.newBuilder())
                .setTimestamp(now())
                .setSenderClientType(BaseService.ClientType.CLIENT_TYPE_UNKNOWN)
                .build();
        byte[] body = message.toByteArray();
        for (Member member : room.members.values()) {
            if (member.link != null) {
                member.link.push(1070, body);
            }
        }
    }
}
