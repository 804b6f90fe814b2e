/*
 * Stand-in for the app's HTTP API server: the members of a family who are not yet in one of its
 * group chats (family/disJoin, the list the app invites from; for a group being created, all of
 * the caller's family), read from the families and family groups the stand-in keeps.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FamilyGroupInvites {

    private final Families families;
    private final FamilyGroups groups;

    FamilyGroupInvites(Families families, FamilyGroups groups) {
        this.families = families;
        this.groups = groups;
    }

    void register(ApiStubServer server) {
        // RespFamilymember: the family's members outside the group whose name or number matches the key;
        // with no tid (a group being created) the members of the caller's family
        server.on("family/disJoin", r -> {
            Map<?, ?> inGroup = new LinkedHashMap<>();
            String familyId = null;
            if (r.get("tid") == null || r.get("tid").isEmpty()) {
                long uid = groups.accounts.caller(r);
                for (Map.Entry<String, Map<Long, Map<String, Object>>> family : families.members.entrySet()) {
                    if (family.getValue().containsKey(uid)) {
                        familyId = family.getKey();
                    }
                }
            } else {
                Map<String, Object> group = null;
                try {
                    group = groups.groups.get(Long.parseLong(r.get("tid")));
                } catch (NumberFormatException ignored) {
                    // not one of ours
                }
                if (group == null) {
                    throw new Failure(FamilyGroups.NO_GROUP, "群聊不存在");
                }
                inGroup = (Map<?, ?>) group.get("members");
                familyId = String.valueOf(group.get("familyId"));
            }
            Map<Long, Map<String, Object>> members = families.members.get(familyId);
            String key = r.get("key");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> member : members == null ? new ArrayList<Map<String, Object>>() : members.values()) {
                if (!inGroup.containsKey(member.get("uid")) && (key == null || key.isEmpty()
                        || String.valueOf(member.get("name")).contains(key) || String.valueOf(member.get("erbanNo")).equals(key))) {
                    found.add(member);
                }
            }
            int page = r.get("page") == null ? 1 : Math.max(1, (int) r.longParam("page"));
            int size = r.get("pageSize") == null ? found.size() : Math.max(1, (int) r.longParam("pageSize"));
            int from = Math.min(found.size(), (page - 1) * size);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("count", found.size());
            result.put("members", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
            return result;
        });
    }
}
