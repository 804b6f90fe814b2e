/*
 * Stand-in for the app's HTTP API server: mini worlds (the square, category lists, a world's
 * detail and members, joining and leaving a world and its group chat, the owner's edits, removing
 * members and dismissing, the chat's topic and each member's message mute), held in memory. The
 * app has no call that creates a world, so the stand-in starts with a few official worlds in two
 * categories, each with a plain cover; as the operator who would name their owners is not here,
 * the first user to join an ownerless world becomes its owner. Each world has one group chat (its
 * info and members are read by its tid or chatId) whose topic starts empty; the topics offered
 * for it are the operator's fixed table (TOPICS). A member's own party room is linked to the world
 * as its voice party (the room's worldId) until its owner opens it again as a plain room; the world's
 * room lists are its open linked rooms, and its chat's party count the users in them. A world's
 * share picture is made for the sharer as a plain picture (SHARE_PICTURE). Category -1 is "the
 * worlds I joined".
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Worlds {

    /** MiniWorldModel.CODE_MINI_WORLD_NON_EXISTENT */
    static final int NO_WORLD = 7903;
    static final int ALREADY_IN_WORLD = 7904;
    static final int NOT_IN_WORLD = 7905;

    static final int NOT_OWNER = 7906;

    private static final int MY_WORLDS = -1;
    /** what the server keeps on a world's group chat team (TeamExt: type 2, a mini world's chat) */
    private static final String CHAT_EXT = "{\"type\":2}";
    /** the topics the operator offers for a world's group chat */
    private static final String[] TOPICS = {"今天玩了什么", "最近在听的歌", "周末去哪儿", "推荐一部电影", "说说你的拿手好戏"};

    /** where the share picture made for a world and a sharer is served */
    private static final String SHARE_PICTURE = "/file/world-share-%d-%d.png";

    private final Accounts accounts;
    /** typeId → type name */
    private final Map<Integer, String> types = new LinkedHashMap<>();
    /** worldId → world fields; "members" and "chatMembers" are uid sets in joining order */
    private final Map<Integer, Map<String, Object>> worlds = new LinkedHashMap<>();

    Worlds(Accounts accounts) {
        this.accounts = accounts;
        types.put(1, "游戏");
        types.put(2, "音乐");
        seed(101, 1, "王者开黑", "一起上分的小伙伴都在这里", "每晚八点组队");
        seed(102, 1, "狼人杀", "天黑请闭眼", "");
        seed(103, 2, "民谣小站", "弹唱、民谣和故事", "周末有歌会");
    }

    private void seed(int id, int typeId, String name, String description, String notice) {
        Map<String, Object> world = new LinkedHashMap<>();
        world.put("id", id);
        world.put("typeId", typeId);
        world.put("name", name);
        world.put("description", description);
        world.put("notice", notice);
        world.put("icon", Accounts.DEFAULT_AVATAR);
        world.put("ownerUid", 0L);
        world.put("agreeFlag", false);
        world.put("topic", "");
        world.put("chatMuted", new LinkedHashSet<Long>());
        world.put("tid", String.valueOf(80000000 + id));
        world.put("chatId", 80000000L + id);
        world.put("members", new LinkedHashSet<Long>());
        world.put("chatMembers", new LinkedHashSet<Long>());
        worlds.put(id, world);
    }

    void register(ApiStubServer server) {
        server.on("world/type/listAll", r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, String> type : types.entrySet()) {
                list.add(category(type.getKey(), type.getValue(), new ArrayList<>()));
            }
            return list;
        });
        server.on("world/type/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, String> type : types.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", type.getKey());
                item.put("typeName", type.getValue());
                list.add(item);
            }
            return list;
        });
        // the square: the caller's worlds first, then every category with its worlds
        server.on("world/home", r -> {
            long uid = r.longParam("uid");
            List<Object> categories = new ArrayList<>();
            categories.add(category(MY_WORLDS, "我加入的", listWorlds(MY_WORLDS, uid, null)));
            for (Map.Entry<Integer, String> type : types.entrySet()) {
                categories.add(category(type.getKey(), type.getValue(), listWorlds(type.getKey(), uid, null)));
            }
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("banners", new ArrayList<>());
            home.put("types", categories);
            return home;
        });
        server.on("world/list", r -> {
            String typeId = r.get("worldTypeId");
            long uid = r.get("uid") == null || r.get("uid").isEmpty() ? 0 : r.longParam("uid");
            List<Map<String, Object>> list = listWorlds(typeId == null || typeId.isEmpty() ? null
                    : Integer.parseInt(typeId), uid, r.get("searchKey"));
            return Collections.singletonMap("records", page(list, r));
        });
        server.on("world/detail", r -> detail(world(r), r.longParam("uid")));
        server.on("world/room/query", r -> parties(server, world(r)));
        // AudioPartyListInfo: a page of the world's parties, and whether the caller's own room is one
        server.on("world/room/list", r -> {
            List<Map<String, Object>> parties = parties(server, world(r));
            long uid = r.longParam("uid");
            Map<String, Object> rooms = new LinkedHashMap<>();
            rooms.put("hasCurrentUserRoom", parties.stream().anyMatch(party -> party.get("roomUid").equals(uid)));
            rooms.put("worldRoomVoList", page(parties, r));
            return rooms;
        });
        // OpenSuccessInfo: the caller's own room becomes the voice party of a world they are in
        server.on("room/world/mode/open", r -> {
            Map<String, Object> world = world(r);
            Map<String, Object> room = ownRoom(server, r);
            if (!members(world).contains((Long) room.get("uid"))) {
                throw new Failure(NOT_IN_WORLD, "加入世界后才能开派对");
            }
            room.put("worldId", ((Integer) world.get("id")).longValue());
            server.rooms.changed(room);
            return Collections.singletonMap("warn", "");
        });
        server.on("room/world/mode/close", r -> {
            Map<String, Object> room = ownRoom(server, r);
            room.put("worldId", 0L);
            server.rooms.changed(room);
            return null;
        });
        server.on("world/get/share/picture", r -> {
            Map<String, Object> world = world(r);
            long uid = r.longParam("uid");
            accounts.user(uid);
            String path = String.format(SHARE_PICTURE, (Integer) world.get("id"), uid);
            server.files.stored.put(path, new Files.Stored("image/png", Files.plainPicture(0x4FC3F7, 540, 960)));
            return ApiStubServer.url() + path.substring(1);
        });
        server.on("world/join/v2", r -> {
            long uid = r.longParam("uid");
            accounts.user(uid);
            Map<String, Object> world = world(r);
            if (!members(world).add(uid)) {
                throw new Failure(ALREADY_IN_WORLD, "你已经在这个世界里了");
            }
            if ((Long) world.get("ownerUid") == 0) {
                world.put("ownerUid", uid);
            }
            return null;
        });
        // MiniWorldInWorldInfo
        server.on("world/member/get/flag", r -> {
            Map<String, Object> world = world(r);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("worldId", world.get("id"));
            info.put("worldName", world.get("name"));
            info.put("inWorld", members(world).contains(r.longParam("uid")));
            return info;
        });
        // a member's activity in the world (entering its chat, ...): noted by the service, nothing to answer
        server.on("world/member/active/record/report", r -> {
            world(r);
            return null;
        });
        // the owner edits the world
        server.on("world/edit", r -> {
            Map<String, Object> world = world(r);
            ownerOnly(world, r.longParam("uid"));
            int typeId = (int) r.longParam("worldTypeId");
            if (!types.containsKey(typeId)) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "分类不存在");
            }
            world.put("typeId", typeId);
            world.put("name", r.require("name"));
            world.put("description", r.require("description"));
            world.put("notice", r.get("notice") == null ? "" : r.get("notice"));
            world.put("icon", r.require("icon"));
            world.put("agreeFlag", "true".equals(r.get("agreeFlag")));
            return null;
        });
        // the owner dismisses the world and its group chat
        server.on("world/dismiss", r -> {
            Map<String, Object> world = world(r);
            ownerOnly(world, r.longParam("uid"));
            worlds.remove((Integer) world.get("id"));
            Im.dropTeam((String) world.get("tid"));
            return null;
        });
        // the owner removes a member (kickUid) from the world and its group chat
        server.on("world/kick", r -> {
            Map<String, Object> world = world(r);
            ownerOnly(world, r.longParam("uid"));
            long target = r.longParam("kickUid");
            if (target == (Long) world.get("ownerUid") || !members(world).remove(target)) {
                throw new Failure(NOT_IN_WORLD, "对方不在这个世界里");
            }
            if (chatMembers(world).remove(target)) {
                Im.team((String) world.get("tid"), (String) world.get("name"), chatMembers(world), CHAT_EXT);
            }
            return null;
        });
        server.on("world/exit", r -> {
            Map<String, Object> world = world(r);
            long uid = r.longParam("uid");
            if (!members(world).remove(uid)) {
                throw new Failure(NOT_IN_WORLD, "你不在这个世界里");
            }
            chatMembers(world).remove(uid);
            Im.team((String) world.get("tid"), (String) world.get("name"), chatMembers(world), CHAT_EXT);
            return null;
        });
        server.on("world/group/chat/joinByChatId", r -> {
            Map<String, Object> world = chat(r.longParam("chatId"));
            long uid = r.longParam("uid");
            if (!members(world).contains(uid)) {
                throw new Failure(NOT_IN_WORLD, "加入世界后才能加入群聊");
            }
            chatMembers(world).add(uid);
            Im.team((String) world.get("tid"), (String) world.get("name"), chatMembers(world), CHAT_EXT);
            return null;
        });
        server.on("world/group/chat/exit", r -> {
            Map<String, Object> world = chat(r.longParam("chatId"));
            long uid = r.longParam("uid");
            if (!chatMembers(world).remove(uid)) {
                throw new Failure(NOT_IN_WORLD, "你不在群聊里");
            }
            Im.team((String) world.get("tid"), (String) world.get("name"), chatMembers(world), CHAT_EXT);
            return null;
        });
        // a member's message mute for the chat (ope true: muted)
        server.on("world/group/chat/mute", r -> {
            Map<String, Object> world = chat(r.longParam("chatId"));
            long uid = r.longParam("uid");
            if (!chatMembers(world).contains(uid)) {
                throw new Failure(NOT_IN_WORLD, "你不在群聊里");
            }
            if ("true".equals(r.get("ope"))) {
                chatMuted(world).add(uid);
            } else {
                chatMuted(world).remove(uid);
            }
            return null;
        });
        // the world's owner renames the chat or sets its topic
        server.on("world/group/chat/update", r -> {
            Map<String, Object> world = chat(r.longParam("chatId"));
            ownerOnly(world, r.longParam("uid"));
            if (r.get("topic") != null) {
                world.put("topic", r.get("topic"));
            }
            if (r.get("name") != null && !r.get("name").trim().isEmpty()) {
                world.put("chatName", r.get("name"));
                Im.team((String) world.get("tid"), r.get("name"), chatMembers(world), CHAT_EXT);
            }
            return null;
        });
        // TopicInfo list: topics from the operator's table, in random order
        server.on("world/group/chat/topic/list", r -> {
            List<String> topics = new ArrayList<>(java.util.Arrays.asList(TOPICS));
            Collections.shuffle(topics);
            int size = r.get("pageSize") == null ? topics.size() : (int) Math.min(topics.size(), Math.max(1, r.longParam("pageSize")));
            List<Object> list = new ArrayList<>();
            for (String topic : topics.subList(0, size)) {
                list.add(Collections.singletonMap("topic", topic));
            }
            return list;
        });
        server.on("world/group/chat/joinByWorldId", r -> {
            Map<String, Object> world = world(r);
            long uid = r.longParam("uid");
            if (!members(world).contains(uid)) {
                throw new Failure(NOT_IN_WORLD, "加入世界后才能加入群聊");
            }
            chatMembers(world).add(uid);
            Im.team((String) world.get("tid"), (String) world.get("name"), chatMembers(world), CHAT_EXT);
            return null;
        });
        // MWChatInfo: a world's group chat found by its tid
        server.on("world/group/chat/get", r -> {
            String tid = r.require("tid");
            for (Map<String, Object> world : worlds.values()) {
                if (tid.equals(world.get("tid"))) {
                    Map<String, Object> chat = new LinkedHashMap<>();
                    chat.put("chatId", world.get("chatId"));
                    chat.put("worldId", world.get("id"));
                    chat.put("uid", world.get("ownerUid"));
                    chat.put("tid", tid);
                    chat.put("name", world.containsKey("chatName") ? world.get("chatName") : world.get("name"));
                    chat.put("topic", world.get("topic"));
                    int count = 0;
                    List<Object> roomUids = new ArrayList<>();
                    for (Map<String, Object> party : parties(server, world)) {
                        count += ((Number) party.get("onlineNum")).intValue();
                        roomUids.add(party.get("roomUid"));
                    }
                    chat.put("count", count);
                    chat.put("roomUids", roomUids);
                    return chat;
                }
            }
            throw new Failure(NO_WORLD, "群聊不存在");
        });
        server.on("world/group/chat/member/list", r -> {
            long chatId = r.longParam("chatId");
            for (Map<String, Object> world : worlds.values()) {
                if (world.get("chatId").equals(chatId)) {
                    String key = r.get("searchKey");
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (long uid : chatMembers(world)) {
                        if (key == null || key.isEmpty() || String.valueOf(accounts.user(uid).get("nick")).contains(key)) {
                            list.add(member(world, uid));
                        }
                    }
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("total", list.size());
                    result.put("records", page(list, r));
                    return result;
                }
            }
            throw new Failure(NO_WORLD, "群聊不存在");
        });
        server.on("world/member/list", r -> {
            Map<String, Object> world = world(r);
            String key = r.get("searchKey");
            List<Map<String, Object>> list = new ArrayList<>();
            for (long uid : members(world)) {
                Map<String, Object> user = accounts.user(uid);
                if (key == null || key.isEmpty() || String.valueOf(user.get("nick")).contains(key)) {
                    list.add(member(world, uid));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", list.size());
            result.put("records", page(list, r));
            return result;
        });
    }

    private Map<String, Object> world(Request r) throws Failure {
        Map<String, Object> world = worlds.get((int) r.longParam("worldId"));
        if (world == null) {
            throw new Failure(NO_WORLD, "该世界已解散");
        }
        return world;
    }

    /** The world whose group chat this is. */
    private Map<String, Object> chat(long chatId) throws Failure {
        for (Map<String, Object> world : worlds.values()) {
            if (world.get("chatId").equals(chatId)) {
                return world;
            }
        }
        throw new Failure(NO_WORLD, "群聊不存在");
    }

    private static void ownerOnly(Map<String, Object> world, long uid) throws Failure {
        if ((Long) world.get("ownerUid") != uid) {
            throw new Failure(NOT_OWNER, "只有世界主可以操作");
        }
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> chatMuted(Map<String, Object> world) {
        return (Set<Long>) world.get("chatMuted");
    }

    /** The room of roomUid, which must be the caller's own. */
    private Map<String, Object> ownRoom(ApiStubServer server, Request r) throws Failure {
        Map<String, Object> room = server.rooms.find(r.longParam("roomUid"));
        if (!room.get("uid").equals(accounts.caller(r))) {
            throw new Failure(Rooms.NOT_OWNER, "不是房主");
        }
        return room;
    }

    /** AudioPartyInfo of each open room linked to the world, in the order the rooms were first opened. */
    private static List<Map<String, Object>> parties(ApiStubServer server, Map<String, Object> world) throws Failure {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> room : server.rooms.rooms.values()) {
            Object linked = room.get("worldId");
            if (Boolean.TRUE.equals(room.get("valid")) && linked != null && ((Long) linked).intValue() == (Integer) world.get("id")) {
                Map<String, Object> view = server.rooms.view(room);
                Map<String, Object> party = new LinkedHashMap<>();
                for (String key : new String[]{"worldId", "roomId", "title", "avatar", "roomDesc", "roomTag", "tagId", "onlineNum", "gender"}) {
                    party.put(key, view.get(key));
                }
                party.put("roomUid", room.get("uid"));
                party.put("ownerFlag", room.get("uid").equals(world.get("ownerUid")));
                list.add(party);
            }
        }
        return list;
    }

    /** A cover kept as a path of this server is answered as its address. */
    private static String icon(Map<String, Object> world) {
        String icon = (String) world.get("icon");
        return icon.startsWith("/") ? ApiStubServer.url() + icon.substring(1) : icon;
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> members(Map<String, Object> world) {
        return (Set<Long>) world.get("members");
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> chatMembers(Map<String, Object> world) {
        return (Set<Long>) world.get("chatMembers");
    }

    /** Worlds of a category (MY_WORLDS: those uid joined; null: all) whose name contains the key. */
    private List<Map<String, Object>> listWorlds(Integer typeId, long uid, String key) throws Failure {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> world : worlds.values()) {
            boolean inCategory = typeId == null
                    || (typeId == MY_WORLDS ? members(world).contains(uid) : typeId.equals(world.get("typeId")));
            if (inCategory && (key == null || key.isEmpty() || String.valueOf(world.get("name")).contains(key))) {
                list.add(summary(world));
            }
        }
        return list;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Request r) throws Failure {
        int page = r.get("page") == null ? 1 : Math.max(1, (int) r.longParam("page"));
        int size = r.get("pageSize") == null ? 20 : Math.max(1, (int) r.longParam("pageSize"));
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static Map<String, Object> category(int id, String name, List<?> worlds) {
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("id", id);
        category.put("typeName", name);
        category.put("worlds", worlds);
        return category;
    }

    /** MiniWorldInfo */
    private Map<String, Object> summary(Map<String, Object> world) throws Failure {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"id", "name", "description"}) {
            info.put(key, world.get(key));
        }
        info.put("icon", icon(world));
        info.put("memberNum", members(world).size());
        info.put("tag", 4);
        List<Object> avatars = new ArrayList<>();
        for (long uid : members(world)) {
            avatars.add(Collections.singletonMap("avatar", accounts.user(uid).get("avatar")));
            if (avatars.size() == 3) {
                break;
            }
        }
        info.put("members", avatars);
        return info;
    }

    /** MiniWorldDetailInfo as the given user sees it. */
    private Map<String, Object> detail(Map<String, Object> world, long uid) throws Failure {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"id", "ownerUid", "name", "description", "notice", "typeId", "tid", "chatId", "agreeFlag"}) {
            info.put(key, world.get(key));
        }
        info.put("icon", icon(world));
        info.put("typeName", types.get((Integer) world.get("typeId")));
        info.put("groupChatName", world.containsKey("chatName") ? world.get("chatName") : world.get("name"));
        info.put("muteFlag", chatMuted(world).contains(uid) ? 1 : 0);
        info.put("memberNum", members(world).size());
        info.put("inWorld", members(world).contains(uid));
        info.put("inGroupChat", chatMembers(world).contains(uid));
        info.put("onlineNum", 0);
        List<Object> list = new ArrayList<>();
        for (long member : members(world)) {
            list.add(member(world, member));
        }
        info.put("members", list);
        if (members(world).contains(uid)) {
            info.put("currentMember", member(world, uid));
        }
        return info;
    }

    /** MiniWorldMemberListMemberInfo / MiniWorldDetailInfoWithMemberInfo */
    private Map<String, Object> member(Map<String, Object> world, long uid) throws Failure {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("uid", uid);
        member.put("nick", user.get("nick"));
        member.put("avatar", user.get("avatar"));
        member.put("gender", user.get("gender"));
        member.put("ownerFlag", uid == (Long) world.get("ownerUid"));
        member.put("promtFlag", 1);
        member.put("muteFlag", chatMuted(world).contains(uid) ? 1 : 0);
        return member;
    }
}
