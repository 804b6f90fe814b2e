/*
 * Stand-in for the app's HTTP API server: what the wallet screens read besides the balance
 * (purse/query, in Accounts): the charge products, the radish wallet, the diamond exchange terms,
 * the cash products and the withdraw account. The charge products are only listed; paying for one
 * goes through the payment stand-ins, which never pay. No account has an Alipay or bank card
 * bound here, nor any radish.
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
        // RadishWalletInfo: the stand-in holds no radish (米豆) for anyone
        server.on("wallet/get", r -> {
            Map<String, Object> radish = new LinkedHashMap<>();
            radish.put("uid", accounts.caller(r));
            radish.put("amount", 0);
            radish.put("currencyType", Integer.parseInt(r.require("currencyType")));
            return radish;
        });
        // diamonds exchange for gold one to one, in multiples of 10
        server.on("change/param", r -> {
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("multiple", 10);
            param.put("rate", 1);
            return param;
        });
        // WithdrwaListInfo: the cash products diamonds can be withdrawn as
        server.on("withDraw/findList", r -> {
            List<Object> list = new ArrayList<>();
            int[][] products = {{1, 100, 10}, {2, 500, 50}};
            for (int[] product : products) {
                Map<String, Object> cash = new LinkedHashMap<>();
                cash.put("cashProdId", product[0]);
                cash.put("cashProdName", product[2] + "元");
                cash.put("diamondNum", product[1]);
                cash.put("cashNum", product[2]);
                cash.put("withdrawalFee", 0);
                cash.put("actualArrival", product[2]);
                list.add(cash);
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
