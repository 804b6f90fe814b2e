/*
 * Stand-in for the app's HTTP API server: the gift magics (the attack magics of the room's monster
 * hunting and the room's magic emotes). The app has no call that creates magics, so the list is the
 * small fixed table below (id, name, gold price, monster damage). Sending magics is not here.
 */
package apistub;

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
    }
}
