/*
 * Stand-in for the app's HTTP API server: the gift magics (the attack magics of the room's monster
 * hunting and the room's magic emotes). The app has no call that creates magics, so the list is the
 * small fixed table below (id, name, gold price, monster damage). A magic sent to users in a room
 * is paid from the sender's gold: its price times the number sent to each receiver (2103 when
 * short); the sender's client tells the room itself.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Magics {

    /** magicId, magicName, magicPrice (gold), impactValue (damage to a monster) */
    private static final Object[][] MAGICS = {
            {1, "火球", 10, "10"},
            {2, "闪电", 100, "120"},
            {3, "流星雨", 1000, "1500"},
    };

    private final Accounts accounts;

    Magics(Accounts accounts) {
        this.accounts = accounts;
    }

    /** The table's row of a magic, or null. */
    static Object[] magic(int magicId) {
        for (Object[] magic : MAGICS) {
            if ((Integer) magic[0] == magicId) {
                return magic;
            }
        }
        return null;
    }

    void register(ApiStubServer server) {
        // MagicInfo: the magics any user may cast (nobleId 0: none is kept for nobles)
        server.on("giftmagic/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Object[] magic : MAGICS) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("magicId", magic[0]);
                info.put("magicName", magic[1]);
                info.put("magicPrice", magic[2]);
                info.put("playPosition", 1);
                info.put("nobleId", 0);
                info.put("magicType", 1);
                info.put("impactValue", magic[3]);
                info.put("consumeType", 1);
                list.add(info);
            }
            return list;
        });
        // MagicReceivedInfo: one magic to one user
        server.on("giftmagic/v1/send/single", r -> {
            long uid = accounts.caller(r);
            Object[] magic = pay(uid, r, 1, 1);
            Map<String, Object> info = sender(uid, magic, 1);
            Map<String, Object> target = accounts.user(r.longParam("targetUid"));
            info.put("targetUid", target.get("uid"));
            info.put("targetNick", target.get("nick"));
            info.put("targetAvatar", target.get("avatar"));
            return info;
        });
        // MagicMultiReceiverInfo: giftMagicNum of one magic to each of several users
        server.on("giftmagic/v1/batch/send", r -> {
            long uid = accounts.caller(r);
            String[] targets = r.require("targetUids").split(",");
            int number = (int) r.longParam("giftMagicNum");
            Object[] magic = pay(uid, r, number, targets.length);
            Map<String, Object> info = sender(uid, magic, number);
            List<Object> users = new ArrayList<>();
            for (String target : targets) {
                Map<String, Object> user = accounts.user(Long.parseLong(target.trim()));
                Map<String, Object> receiver = new LinkedHashMap<>();
                receiver.put("uid", user.get("uid"));
                receiver.put("nick", user.get("nick"));
                receiver.put("avatar", user.get("avatar"));
                users.add(receiver);
            }
            info.put("targetUsers", users);
            return info;
        });
    }

    /** Takes the magic's price times number times receivers from the sender's gold. */
    private Object[] pay(long uid, Request r, int number, int receivers) throws Failure {
        Object[] magic = magic((int) r.longParam("giftMagicId"));
        if (magic == null || number < 1) {
            throw new Failure(ApiStubServer.BAD_PARAMS, "魔法不存在");
        }
        double cost = ((Integer) magic[2]).doubleValue() * number * receivers;
        Map<String, Object> wallet = accounts.wallet(uid);
        double gold = ((Number) wallet.get("goldNum")).doubleValue();
        if (gold < cost) {
            throw new Failure(Gifts.NOT_ENOUGH_GOLD, "金币不足");
        }
        wallet.put("goldNum", gold - cost);
        accounts.ledger(uid, Accounts.BILL_GOLD_OUT, cost, "赠送魔法" + magic[1]);
        return magic;
    }

    private Map<String, Object> sender(long uid, Object[] magic, int number) throws Failure {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", uid);
        info.put("nick", user.get("nick"));
        info.put("avatar", user.get("avatar"));
        info.put("giftMagicId", magic[0]);
        info.put("giftMagicNum", number);
        info.put("playPosition", 1);
        info.put("playEffect", false);
        return info;
    }
}
