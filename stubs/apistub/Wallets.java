/*
 * Stand-in for the app's HTTP API server: what the wallet screens read besides the balance
 * (purse/query, in Accounts): the charge products and the withdraw account. The products are only
 * listed; paying for one goes through the payment stand-ins, which never pay. No account has an
 * Alipay or bank card bound here.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Wallets {

    private final Accounts accounts;

    Wallets(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
        // ChargeBean: id, the price in yuan and the gold it buys
        server.on("chargeprod/list", r -> {
            List<Object> list = new ArrayList<>();
            int[][] products = {{1, 6, 60}, {2, 30, 300}, {3, 98, 980}};
            for (int[] product : products) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("chargeProdId", product[0]);
                bean.put("prodName", product[2] + "金币");
                bean.put("money", product[1]);
                bean.put("giftGoldNum", 0);
                list.add(bean);
            }
            return list;
        });
        // WithdrawInfo of the caller
        server.on("withDraw/exchange", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", uid);
            info.put("diamondNum", accounts.wallet(uid).get("diamondNum"));
            info.put("isBindAlipay", false);
            info.put("isBindBankCard", false);
            return info;
        });
    }
}
