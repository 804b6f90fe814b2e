/*
 * Stand-in for the app's HTTP API server: what the wallet screens read besides the balance
 * (purse/query, in Accounts): the charge products, the radish wallet, the diamond exchange terms,
 * the cash products, the withdraw account, the red packet money, the amounts gold is given in, giving it
 * (gold/send) and the payment password. The charge products are only listed; paying for one
 * goes through the payment stand-ins, which never pay. No account has an Alipay or bank card
 * bound here, nor any radish.
 */
package apistub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Wallets {

    private final Accounts accounts;
    /** uid → payment password as the app sent it */
    final Map<Long, String> paymentPasswords = new HashMap<>();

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
        // RadishWalletInfo: the radish (米豆) the ledger holds for the caller
        // RadishRecordListInfo: with no radish held, no radish bills either
        server.on("radish/bill/record/get", r -> {
            accounts.caller(r);
            Map<String, Object> bills = new LinkedHashMap<>();
            bills.put("billList", new ArrayList<>());
            return bills;
        });
        server.on("wallet/get", r -> {
            Map<String, Object> radish = new LinkedHashMap<>();
            long uid = accounts.caller(r);
            int currencyType = Integer.parseInt(r.require("currencyType"));
            // the ledger's movements in that currency: in adds, out takes away
            double amount = 0;
            for (Map<String, Object> entry : accounts.ledger) {
                if (entry.get("uid").equals(uid) && Integer.valueOf(currencyType).equals(entry.get("currencyType"))) {
                    int type = (Integer) entry.get("type");
                    double num = ((Number) entry.get("goldNum")).doubleValue();
                    amount += type == Accounts.BILL_GOLD_IN || type == Accounts.BILL_GIFT_IN ? num : -num;
                }
            }
            radish.put("uid", uid);
            radish.put("amount", (long) amount);
            radish.put("currencyType", currencyType);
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
        // the caller's invitation red packets (RedPacketInfo): nobody is invited here, so nothing
        server.on("statpacket/get", r -> {
            Map<String, Object> packet = new LinkedHashMap<>();
            packet.put("uid", accounts.caller(r));
            packet.put("packetNum", 0);
            packet.put("registerCout", 0);
            packet.put("chargeBonus", 0);
            return packet;
        });
        // the caller's red packet bills (RedBagListInfo): none, as no red packet money exists here
        server.on("packetrecord/get", r -> {
            accounts.caller(r);
            return Collections.singletonMap("billList", new ArrayList<>());
        });
        // who drew red packet money lately (RedDrawListInfo): nobody
        server.on("redpacket/drawlist", r -> new ArrayList<>());
        // WithdrawRedListInfo: the amounts red packet money is withdrawn in
        server.on("redpacket/list", r -> {
            List<Object> list = new ArrayList<>();
            int[] amounts = {20, 50, 100};
            for (int i = 0; i < amounts.length; i++) {
                Map<String, Object> amount = new LinkedHashMap<>();
                amount.put("packetId", i + 1);
                amount.put("packetNum", amounts[i]);
                list.add(amount);
            }
            return list;
        });
        // GiveInfo: the amounts of gold one user can give another
        server.on("gold/sendList", r -> {
            List<Object> list = new ArrayList<>();
            for (int gold : new int[]{100, 500, 1000, 5000}) {
                Map<String, Object> give = new LinkedHashMap<>();
                give.put("goldNum", gold);
                give.put("goldProdName", gold + "金币");
                list.add(give);
            }
            return list;
        });
        // gives gold to another user, checked against the payment password; answers the giver's new balance
        server.on("gold/send", r -> {
            long uid = accounts.caller(r);
            long target = r.longParam("targetUid");
            int gold = (int) r.longParam("goldNum");
            if (!r.require("paymentPwd").equals(paymentPasswords.get(uid))) {
                throw new ApiStubServer.Failure(Accounts.WRONG_PASSWORD, "支付密码错误");
            }
            Map<String, Object> wallet = accounts.wallet(uid);
            double left = ((Number) wallet.get("goldNum")).doubleValue() - gold;
            if (gold <= 0 || left < 0) {
                throw new ApiStubServer.Failure(Gifts.NOT_ENOUGH_GOLD, "金币不足");
            }
            Map<String, Object> receiver = accounts.wallet(((Number) accounts.user(target).get("uid")).longValue());
            wallet.put("goldNum", left);
            receiver.put("goldNum", ((Number) receiver.get("goldNum")).doubleValue() + gold);
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, gold, "转赠给 " + accounts.user(target).get("nick"));
            accounts.ledger(target, Accounts.BILL_GOLD_IN, gold, "收到 " + accounts.user(uid).get("nick") + " 转赠");
            return (int) left;
        });
        // the bank cards bound for quick pay: none (binding goes through the payment stand-ins); one card may be bound
        server.on("payment/bankCardSign/list", r -> {
            accounts.caller(r);
            Map<String, Object> cards = new LinkedHashMap<>();
            cards.put("maxBindNum", 1);
            cards.put("list", new ArrayList<>());
            return cards;
        });
        // the first-charge package (FirstChargePackageBean): none is offered here
        server.on("user/first-pay/package", r -> {
            accounts.caller(r);
            return null;
        });
        server.on("withDraw/bankCard/tips", r -> "仅支持绑定本人实名认证的银行卡，提现将转入已绑定的银行卡");
        // the payment password, kept as the app encodes it; setting it marks the user's isBindPaymentPwd
        server.on("user/paymentPasswd/reset", r -> {
            long uid = accounts.caller(r);
            paymentPasswords.put(uid, r.require("newPasswd"));
            accounts.user(uid).put("isBindPaymentPwd", true);
            return null;
        });
        server.on("user/paymentPasswd/modify", r -> {
            long uid = accounts.caller(r);
            if (!r.require("oldPasswd").equals(paymentPasswords.get(uid))) {
                throw new ApiStubServer.Failure(Accounts.WRONG_PASSWORD, "原支付密码错误");
            }
            paymentPasswords.put(uid, r.require("newPasswd"));
            return null;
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
