/*
 * Stand-in for the app's HTTP API server: the pages that read the dynamics kept by Dynamics (one
 * dynamic's detail, a world's list, a user's own list) and the comments on them and the replies
 * to those, held in memory. A comment lists its first REPLIES_SHOWN replies, the rest are paged.
 * The interactive count is the number of comments others wrote on the caller's dynamics since
 * the caller last cleared it; the interactive list lists those comments. A deleted dynamic takes
 * its comments and their replies with it.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DynamicPages {

    static final int NO_DYNAMIC = 2002;
    static final int NO_COMMENT = 2004;
    private static final int REPLIES_SHOWN = 2;

    private final Accounts accounts;
    private final Dynamics dynamics;
    /** newest first */
    final List<Map<String, Object>> comments = new ArrayList<>();
    /** oldest first; parentId is the comment replied under */
    private final List<Map<String, Object>> replies = new ArrayList<>();
    /** uid → time the caller last cleared the interactive count */
    private final Map<Long, Long> readUntil = new HashMap<>();
    private long nextCommentId = 1;

    DynamicPages(Accounts accounts, Dynamics dynamics) {
        this.accounts = accounts;
        this.dynamics = dynamics;
    }

    void register(ApiStubServer server) {
        server.on("dynamic/detail", r -> withCounts(dynamic(r.longParam("dynamicId")), r));
        server.on("dynamic/comment/publish", r -> {
            long uid = accounts.caller(r);
            long dynamicId = r.longParam("dynamicId");
            Map<String, Object> dynamic = dynamic(dynamicId);
            Map<String, Object> user = accounts.user(uid);
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("commentId", nextCommentId++);
            comment.put("dynamicId", dynamicId);
            comment.put("uid", uid);
            comment.put("nick", user.get("nick"));
            comment.put("avatar", user.get("avatar"));
            comment.put("gender", user.get("gender"));
            comment.put("content", r.require("content"));
            comment.put("publishTime", System.currentTimeMillis());
            comment.put("landLordFlag", dynamic.get("uid").equals(uid));
            comments.add(0, comment);
            return comment;
        });
        // newest first; timestamp (empty or 0 = from the newest) is the publishTime the page starts below
        server.on("dynamic/comment/list", r -> {
            List<Map<String, Object>> all = commentsOf((Long) dynamic(r.longParam("dynamicId")).get("dynamicId"));
            long before = r.get("timestamp") == null || r.get("timestamp").isEmpty() ? 0 : r.longParam("timestamp");
            int pageSize = (int) Math.max(1, r.longParam("pageSize"));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> comment : all) {
                if (page.size() < pageSize && (before == 0 || (Long) comment.get("publishTime") < before)) {
                    Map<String, Object> shown = new LinkedHashMap<>(comment);
                    shown.put("replyInfo", replyPage((Long) comment.get("commentId"), 0, REPLIES_SHOWN));
                    page.add(shown);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("nextTimestamp", page.isEmpty() ? 0 : page.get(page.size() - 1).get("publishTime"));
            result.put("commentList", page);
            return result;
        });
        // a reply to a comment or to a reply under it (commentId names either)
        server.on("dynamic/comment/reply", r -> {
            long uid = accounts.caller(r);
            long dynamicId = (Long) dynamic(r.longParam("dynamicId")).get("dynamicId");
            Map<String, Object> target = commentOrReply(r.longParam("commentId"));
            long parentId = target.containsKey("parentId") ? (Long) target.get("parentId") : (Long) target.get("commentId");
            Map<String, Object> user = accounts.user(uid);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("replyId", nextCommentId++);
            reply.put("dynamicId", dynamicId);
            reply.put("parentId", parentId);
            reply.put("toCommentId", target.containsKey("replyId") ? target.get("replyId") : target.get("commentId"));
            reply.put("uid", uid);
            reply.put("nick", user.get("nick"));
            reply.put("avatar", user.get("avatar"));
            reply.put("gender", user.get("gender"));
            reply.put("toUid", target.get("uid"));
            reply.put("toNick", target.get("nick"));
            reply.put("toAvatar", target.get("avatar"));
            reply.put("content", r.require("content"));
            reply.put("publishTime", System.currentTimeMillis());
            reply.put("landLordFlag", dynamics.dynamic(dynamicId).get("uid").equals(uid));
            replies.add(reply);
            Map<String, Object> answer = new LinkedHashMap<>(reply);
            answer.put("replyCount", repliesOf(parentId).size());
            return answer;
        });
        // a comment's replies, oldest first, after the timestamp cursor (empty or 0 = from the first)
        server.on("dynamic/comment/reply/list", r -> {
            long after = r.get("timestamp") == null || r.get("timestamp").isEmpty() ? 0 : r.longParam("timestamp");
            return replyPage((Long) commentOrReply(r.longParam("commentId")).get("commentId"), after, (int) Math.max(1, r.longParam("pageSize")));
        });
        // the comment's author or the dynamic's author deletes a comment (with its replies) or a reply
        server.on("dynamic/comment/delete", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> target = commentOrReply(r.longParam("commentId"));
            if (!target.get("uid").equals(uid) && !dynamic((Long) target.get("dynamicId")).get("uid").equals(uid)) {
                throw new Failure(Dynamics.NOT_AUTHOR, "只能删除自己的评论");
            }
            comments.remove(target);
            replies.remove(target);
            replies.removeIf(reply -> reply.get("parentId").equals(target.get("commentId")));
            return null;
        });
        // a world's dynamics, newest first, below the dynamicId cursor (empty = from the newest)
        server.on("dynamic/list", r -> {
            long worldId = r.longParam("worldId");
            long below = r.get("dynamicId") == null || r.get("dynamicId").isEmpty() ? Long.MAX_VALUE : r.longParam("dynamicId");
            int pageSize = (int) Math.max(1, r.longParam("pageSize"));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> dynamic : dynamics.dynamics) {
                Object world = dynamic.get("worldId");
                if (page.size() < pageSize && world != null && ((Number) world).longValue() == worldId
                        && (Long) dynamic.get("dynamicId") < below && typed(dynamic, r.get("types"))) {
                    page.add(withCounts(dynamic, r));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("nextDynamicId", page.isEmpty() ? 0 : page.get(page.size() - 1).get("dynamicId"));
            result.put("dynamicList", page);
            return result;
        });
        // one user's dynamics, newest first, paged (page from 1)
        server.on("dynamic/getMyDynamic", r -> {
            long uid = r.longParam("uid");
            accounts.user(uid);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> dynamic : dynamics.dynamics) {
                if (dynamic.get("uid").equals(uid) && typed(dynamic, r.get("types"))) {
                    mine.add(withCounts(dynamic, r));
                }
            }
            int page = (int) Math.max(1, r.longParam("page"));
            int pageSize = (int) Math.max(1, r.longParam("pageSize"));
            int from = Math.min(mine.size(), (page - 1) * pageSize);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("myDynamicInfoVoList", new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + pageSize))));
            result.put("total", mine.size());
            return result;
        });
        server.on("interactive/unreadCount", r -> {
            long uid = accounts.caller(r);
            dropDeleted();
            long since = readUntil.getOrDefault(uid, 0L);
            List<String> avatars = new ArrayList<>();
            int total = 0;
            for (Map<String, Object> comment : comments) {
                if (!comment.get("uid").equals(uid) && (Long) comment.get("publishTime") > since
                        && dynamic((Long) comment.get("dynamicId")).get("uid").equals(uid)) {
                    total++;
                    if (comment.get("avatar") != null && !avatars.contains(comment.get("avatar"))) {
                        avatars.add((String) comment.get("avatar"));
                    }
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("count", java.util.Collections.singletonMap("total", total));
            result.put("avatarList", avatars);
            return result;
        });
        // CommunityNoticeInfo: the comments others wrote on the caller's dynamics, newest first, below the id given
        server.on("interactive/list", r -> {
            long uid = accounts.caller(r);
            dropDeleted();
            long below = r.get("id") == null || r.get("id").isEmpty() ? Long.MAX_VALUE : r.longParam("id");
            int pageSize = r.get("pageSize") == null ? 20 : Math.max(1, (int) r.longParam("pageSize"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> comment : comments) {
                Map<String, Object> dynamic = dynamic((Long) comment.get("dynamicId"));
                if (list.size() < pageSize && (Long) comment.get("commentId") < below
                        && !comment.get("uid").equals(uid) && dynamic.get("uid").equals(uid)) {
                    Map<String, Object> notice = new LinkedHashMap<>();
                    notice.put("msgId", comment.get("commentId"));
                    for (String field : new String[]{"uid", "nick", "avatar", "publishTime"}) {
                        notice.put(field, comment.get(field));
                    }
                    notice.put("actionType", 2);
                    notice.put("message", comment.get("content"));
                    notice.put("content", dynamic.get("content"));
                    notice.put("type", dynamic.get("type"));
                    List<?> res = (List<?>) dynamic.get("dynamicResList");
                    notice.put("dynamicRes", res == null || res.isEmpty() ? null : res.get(0));
                    notice.put("dynamicId", dynamic.get("dynamicId"));
                    notice.put("worldId", dynamic.get("worldId"));
                    list.add(notice);
                }
            }
            return list;
        });
        server.on("interactive/clear", r -> {
            readUntil.put(accounts.caller(r), System.currentTimeMillis());
            return null;
        });
    }

    /** a deleted dynamic takes its comments and their replies with it */
    private void dropDeleted() {
        List<Object> kept = new ArrayList<>();
        for (Map<String, Object> dynamic : dynamics.dynamics) {
            kept.add(dynamic.get("dynamicId"));
        }
        comments.removeIf(comment -> !kept.contains(comment.get("dynamicId")));
        replies.removeIf(reply -> !kept.contains(reply.get("dynamicId")));
    }

    private Map<String, Object> dynamic(long dynamicId) throws Failure {
        return dynamics.dynamic(dynamicId);
    }

    private Map<String, Object> commentOrReply(long id) throws Failure {
        for (Map<String, Object> comment : comments) {
            if ((Long) comment.get("commentId") == id) {
                return comment;
            }
        }
        for (Map<String, Object> reply : replies) {
            if ((Long) reply.get("replyId") == id) {
                return reply;
            }
        }
        throw new Failure(NO_COMMENT, "评论不存在");
    }

    private List<Map<String, Object>> repliesOf(long commentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> reply : replies) {
            if ((Long) reply.get("parentId") == commentId) {
                list.add(reply);
            }
        }
        return list;
    }

    /** ReplyResult: the replies after the cursor, how many are left behind them, the next cursor */
    private Map<String, Object> replyPage(long commentId, long after, int pageSize) {
        List<Map<String, Object>> later = new ArrayList<>();
        for (Map<String, Object> reply : repliesOf(commentId)) {
            if ((Long) reply.get("publishTime") > after) {
                later.add(reply);
            }
        }
        List<Map<String, Object>> page = new ArrayList<>(later.subList(0, Math.min(pageSize, later.size())));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("nextTimestamp", page.isEmpty() ? after : page.get(page.size() - 1).get("publishTime"));
        result.put("leftCount", later.size() - page.size());
        result.put("replyList", page);
        return result;
    }

    private List<Map<String, Object>> commentsOf(long dynamicId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : comments) {
            if ((Long) comment.get("dynamicId") == dynamicId) {
                list.add(comment);
            }
        }
        return list;
    }

    private Map<String, Object> withCounts(Map<String, Object> dynamic, Request r) {
        Map<String, Object> copy = dynamics.view(dynamic, r);
        long dynamicId = (Long) dynamic.get("dynamicId");
        int count = commentsOf(dynamicId).size();
        for (Map<String, Object> reply : replies) {
            count += reply.get("dynamicId").equals(dynamicId) ? 1 : 0;
        }
        copy.put("commentCount", count);
        return copy;
    }

    /** types: the dynamic types asked for, comma-separated; empty = all */
    private static boolean typed(Map<String, Object> dynamic, String types) {
        if (types == null || types.trim().isEmpty()) {
            return true;
        }
        Object type = dynamic.get("type");
        return type != null && Arrays.asList(types.replace(" ", "").split(",")).contains(String.valueOf(((Number) type).intValue()));
    }
}
