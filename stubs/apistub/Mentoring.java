/*
 * Stand-in for the app's HTTP API server: master and apprentice relations, held in memory. A
 * relation is built (master/apprentice/build) and removed by the app's calls; the relations list,
 * the masters' ranking (by apprentices) and the notices of finished apprenticeships are read from
 * them. Whether the caller may take an apprentice: not while they are someone's apprentice.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mentoring {

    static final int ALREADY_RELATED = 2101;

    private final Accounts accounts;
    /** {masterUid, apprenticeUid}, oldest first */
    final List<long[]> relations = new ArrayList<>();

    Mentoring(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
        server.on("master/apprentice/enable", r -> {
            long uid = accounts.caller(r);
            boolean apprentice = false;
            for (long[] relation : relations) {
                apprentice |= relation[1] == uid;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("title", "收徒");
            info.put("content", apprentice ? "出师后才能收徒" : null);
            info.put("can", !apprentice);
            return info;
        });
        server.on("master/apprentice/build", r -> {
            long master = r.longParam("masterUid");
            long apprentice = r.longParam("apprenticeUid");
            accounts.user(master);
            accounts.user(apprentice);
            for (long[] relation : relations) {
                if (relation[1] == apprentice || (relation[0] == apprentice && relation[1] == master) || master == apprentice) {
                    throw new Failure(ALREADY_RELATED, "已有师徒关系");
                }
            }
            relations.add(new long[]{master, apprentice});
            return null;
        });
        server.on("master/apprentice/relation/remove", r -> {
            long master = r.longParam("masterUid");
            long apprentice = r.longParam("apprenticeUid");
            relations.removeIf(relation -> relation[0] == master && relation[1] == apprentice);
            return null;
        });
        // the user's master and apprentices (type 1 master, 2 apprentice), paged from 1
        server.on("master/apprentice/relations", r -> {
            long uid = r.longParam("uid");
            List<Map<String, Object>> list = new ArrayList<>();
            for (long[] relation : relations) {
                if (relation[0] == uid || relation[1] == uid) {
                    Map<String, Object> user = brief(relation[0] == uid ? relation[1] : relation[0]);
                    user.put("type", relation[1] == uid ? 1 : 2);
                    list.add(user);
                }
            }
            return page(list, r.longParam("page"), r.longParam("pageSize"));
        });
        // masters by their number of apprentices, and the caller's own place
        server.on("master/apprentice/master/list", r -> {
            long uid = r.longParam("uid");
            Map<Long, Integer> counts = new LinkedHashMap<>();
            for (long[] relation : relations) {
                counts.merge(relation[0], 1, Integer::sum);
            }
            List<Map.Entry<Long, Integer>> ranked = new ArrayList<>(counts.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            List<Map<String, Object>> masters = new ArrayList<>();
            for (Map.Entry<Long, Integer> entry : ranked) {
                Map<String, Object> master = brief(entry.getKey());
                master.put("apprenticeCount", entry.getValue());
                master.put("rank", masters.size() + 1);
                masters.add(master);
            }
            Map<String, Object> mine = brief(uid);
            mine.put("apprenticeCount", counts.getOrDefault(uid, 0));
            for (Map<String, Object> master : masters) {
                if (master.get("uid").equals(uid)) {
                    mine.put("rank", master.get("rank"));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("myRankVo", mine);
            result.put("masterVos", page(masters, r.longParam("page"), r.longParam("pageSize")));
            return result;
        });
        // the stand-in keeps no finished apprenticeships (no call of the app finishes one): none to show
        server.on("master/apprentice/notice", r -> new ArrayList<>());
    }

    private Map<String, Object> brief(long uid) throws Failure {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> brief = new LinkedHashMap<>();
        for (String field : new String[]{"uid", "erbanNo", "avatar", "nick", "gender"}) {
            brief.put(field, user.get(field));
        }
        return brief;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, long page, long pageSize) {
        int size = (int) Math.max(1, pageSize);
        int from = (int) Math.min(list.size(), (Math.max(1, page) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }
}
