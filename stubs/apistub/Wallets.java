/*
 * Stand-in for the app's HTTP API server: what the wallet screens read besides the balance
 * (purse/query, in Accounts): the charge products, the radish wallet, the diamond exchange terms,
 * the cash products, the withdraw account, the red packet money, the amounts gold is given in, giving it
 * (gold/send) and the payment password. A charge order (charge/pay/apply) is made and kept unpaid:
 * paying for it goes through the payment stand-ins, which never pay; no redeem code is issued here.
 * Diamonds are exchanged for gold (change/gold) and withdrawn (withDraw/v2/withDrawCash) to the Alipay
 * account or bank card the user binds with an SMS code; gold and amethysts buy black diamonds. Quick-pay
 * cards are signed only for a user who passed the real-person check (the check's stand-in passes nobody).
 * The radish wallet (米豆) and its records are the ledger's radish movements (missions, room pushes and make-up sign-ins move it);
 * nobody holds red packet money here.
 */
package apistub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class Wallets {

    /** The charge products (ChargeBean): id, the price in yuan and the gold it buys (GOLD_PER_YUAN each yuan) */
    private static final int[][] CHARGE_PRODUCTS = {{1, 6, 60}, {2, 30, 300}, {3, 98, 980}};
    static final int GOLD_PER_YUAN = 10;
    /** The cash products diamonds are withdrawn as (WithdrwaListInfo): id, diamonds, yuan */
    private static final int[][] CASH_PRODUCTS = {{1, 100, 10}, {2, 500, 50}};
    /** Diamonds exchange for gold one to one, in multiples of 10 (ExchangeParam) */
    static final int EXCHANGE_MULTIPLE = 10, EXCHANGE_RATE = 1;
    /** Withdrawals of this many yuan or more go to a bank card only (WithdrawInfo.bankCardMinAmount) */
    private static final int BANK_CARD_MIN_AMOUNT = 100;
    /** Black diamonds cost one gold or one amethyst each, bought in hundreds */
    private static final int BLACK_DIAMOND_MULTIPLE = 100;

    /** Bill type of the diamond side (the app's billrecord/get type): withdrawals */
    static final int BILL_WITHDRAW = 5;
    /** NotRealNameYetException: the user has not passed the real-person check */
    static final int NOT_CERTIFIED = 10108;
    static final int NOT_ENOUGH = 2103;
    static final int NO_REDEEM_CODE = 2501;
    static final int NOT_BOUND = 2502;

    private final Accounts accounts;
    /** uid → payment password as the app encodes it (PwdCodec) */
    final Map<Long, String> paymentPasswords = new HashMap<>();
    /** uid → the Alipay account withdrawals go to (alipayAccount, alipayAccountName) */
    final Map<Long, Map<String, Object>> alipays = new HashMap<>();
    /** uid → the bank card withdrawals go to (BindBankCardInfo) */
    final Map<Long, Map<String, Object>> withdrawCards = new HashMap<>();
    /** uid → the cards signed for quick pay (BankCardBean) */
    final Map<Long, List<Map<String, Object>>> signedCards = new HashMap<>();
    /** every charge order made, none paid here */
    final List<Map<String, Object>> charges = new ArrayList<>();
    private long nextRecordId = 1;

    Wallets(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
        // ChargeBean: id, the price in yuan and the gold it buys
        server.on("chargeprod/list", r -> {
            List<Object> list = new ArrayList<>();
            for (int[] product : CHARGE_PRODUCTS) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("chargeProdId", product[0]);
                bean.put("prodName", product[2] + "金币");
                bean.put("money", product[1]);
                bean.put("giftGoldNum", 0);
                list.add(bean);
            }
            return list;
        });
        // RadishRecordListInfo: the caller's radish movements of the ledger that came in (type 2) or went out (type 1),
        // a page by day as Bills lists bills, each row its text, its amount as text and its time
        server.on("radish/bill/record/get", r -> {
            long uid = accounts.caller(r);
            boolean in = r.longParam("type") == 2;
            List<Map<String, Object>> bills = new ArrayList<>();
            for (Map<String, Object> entry : accounts.ledger) {
                if (entry.get("uid").equals(uid) && Integer.valueOf(Missions.RADISH_CURRENCY).equals(entry.get("currencyType"))
                        && in == entry.get("type").equals(Accounts.BILL_GOLD_IN)) {
                    Map<String, Object> bill = new LinkedHashMap<>(entry);
                    bill.put("describeStr", entry.get("showStr"));
                    bill.put("amountStr", (in ? "+" : "-") + ((Number) entry.get("goldNum")).longValue());
                    bill.put("createTime", entry.get("recordTime"));
                    bills.add(bill);
                }
            }
            return Bills.page(bills, r.get("date"), r.get("page"), r.get("pageSize"));
        });
        // RadishWalletInfo: the radish (米豆) the ledger holds for the caller
        server.on("wallet/get", r -> {
            Map<String, Object> radish = new LinkedHashMap<>();
            long uid = accounts.caller(r);
            int currencyType = Integer.parseInt(r.require("currencyType"));
            radish.put("uid", uid);
            radish.put("amount", (long) accounts.balance(uid, currencyType));
            radish.put("currencyType", currencyType);
            return radish;
        });
        server.on("change/param", r -> {
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("multiple", EXCHANGE_MULTIPLE);
            param.put("rate", EXCHANGE_RATE);
            return param;
        });
        // WithdrwaListInfo: the cash products diamonds can be withdrawn as
        server.on("withDraw/findList", r -> {
            List<Object> list = new ArrayList<>();
            for (int[] product : CASH_PRODUCTS) {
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
        // gives topped-up gold (chargeGoldNum) to another user, checked against the payment password;
        // answers the giver's topped-up gold left
        server.on("gold/send", r -> {
            long uid = accounts.caller(r);
            long target = r.longParam("targetUid");
            int gold = (int) r.longParam("goldNum");
            // the app sends this password as typed
            checkPaymentPassword(uid, encoded(r.require("paymentPwd")));
            Map<String, Object> wallet = accounts.wallet(uid);
            double left = ((Number) wallet.get("goldNum")).doubleValue() - gold;
            double chargeLeft = ((Number) wallet.get("chargeGoldNum")).doubleValue() - gold;
            if (gold <= 0 || left < 0 || chargeLeft < 0) {
                throw new ApiStubServer.Failure(Gifts.NOT_ENOUGH_GOLD, "金币不足");
            }
            Map<String, Object> receiver = accounts.wallet(((Number) accounts.user(target).get("uid")).longValue());
            wallet.put("goldNum", left);
            wallet.put("chargeGoldNum", chargeLeft);
            receiver.put("goldNum", ((Number) receiver.get("goldNum")).doubleValue() + gold);
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, gold, "转赠给 " + accounts.user(target).get("nick"));
            accounts.ledger(target, Accounts.BILL_GOLD_IN, gold, "收到 " + accounts.user(uid).get("nick") + " 转赠");
            return (int) chargeLeft;
        });
        // the bank cards signed for quick pay; one card may be signed
        server.on("payment/bankCardSign/list", r -> {
            Map<String, Object> cards = new LinkedHashMap<>();
            cards.put("maxBindNum", 1);
            cards.put("list", signedCards(accounts.caller(r)));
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
            info.put("isNotBoundPhone", accounts.user(uid).get("phone") == null);
            Map<String, Object> alipay = alipays.get(uid);
            info.put("isBindAlipay", alipay != null);
            if (alipay != null) {
                info.putAll(alipay);
            }
            Map<String, Object> card = withdrawCards.get(uid);
            info.put("isBindBankCard", card != null);
            if (card != null) {
                info.put("bankCardNum", card.get("bankCardNum"));
                info.put("bankCardName", card.get("bankCardName"));
                info.put("bankName", card.get("bankName"));
            }
            info.put("bankCardMinAmount", BANK_CARD_MIN_AMOUNT);
            info.put("defaultWithdrawAccountType", alipay == null && card != null ? 3 : 1);
            return info;
        });
        registerMoves(server);
        registerAccounts(server);
    }

    /** Charging, redeem codes, exchanging and withdrawing diamonds, black diamonds, red packet money. */
    private void registerMoves(ApiStubServer server) {
        // an order for a charge product on a channel, kept unpaid: WeChat's order (WeChatAppParam),
        // Alipay's through the UMS plugin (an umspay object), the quick-pay order with the signed cards
        server.on("charge/pay/apply", r -> {
            long uid = accounts.caller(r);
            int[] product = find(CHARGE_PRODUCTS, (int) r.longParam("chargeProdId"));
            String channel = r.require("payChannel");
            if (!channel.equals("wx") && !channel.equals("alipay") && !channel.equals("fastpay")) {
                throw new ApiStubServer.Failure(ApiStubServer.BAD_PARAMS, "不支持的支付方式");
            }
            String recordId = String.valueOf(nextRecordId++);
            Map<String, Object> charge = new LinkedHashMap<>();
            charge.put("chargeRecordId", recordId);
            charge.put("uid", uid);
            charge.put("chargeProdId", product[0]);
            charge.put("money", product[1]);
            charge.put("payChannel", channel);
            charge.put("paid", false);
            charges.add(charge);
            Map<String, Object> order = new LinkedHashMap<>();
            if (channel.equals("wx")) {
                order.put("partnerid", "stand-in");
                order.put("prepayid", recordId);
                order.put("package", "Sign=WXPay");
                order.put("noncestr", recordId);
                order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                order.put("sign", "");
                order.put("chargeRecordId", recordId);
            } else if (channel.equals("alipay")) {
                order.put("channel", "umspay");
                order.put("chargeRecordId", recordId);
                order.put("appPayRequest", Collections.singletonMap("chargeRecordId", recordId));
            } else {
                order.put("orderNo", recordId);
                order.put("cardInfos", signedCards(uid));
            }
            return order;
        });
        // no redeem code is issued here, so every code is refused
        server.on("redeemcode/use", r -> {
            accounts.caller(r);
            r.require("code");
            throw new ApiStubServer.Failure(NO_REDEEM_CODE, "兑换码无效");
        });
        // diamonds for gold at the exchange terms; answers the wallet
        server.on("change/gold", r -> {
            long uid = accounts.caller(r);
            checkPaymentPassword(uid, r.require("paymentPwd"));
            long diamonds = r.longParam("diamondNum");
            if (diamonds <= 0 || diamonds % EXCHANGE_MULTIPLE != 0) {
                throw new ApiStubServer.Failure(ApiStubServer.BAD_PARAMS, "兑换的钻石必须为" + EXCHANGE_MULTIPLE + "的整数倍");
            }
            Map<String, Object> wallet = accounts.wallet(uid);
            take(wallet, "diamondNum", diamonds, "钻石不足");
            add(wallet, "goldNum", diamonds * EXCHANGE_RATE);
            accounts.ledger(uid, Accounts.BILL_GOLD_IN, diamonds * EXCHANGE_RATE, "钻石兑换金币");
            return wallet;
        });
        // a cash product of diamonds to the bound Alipay account (type 1) or bank card (type 3); answers the diamonds left
        server.on("withDraw/v2/withDrawCash", r -> {
            long uid = accounts.caller(r);
            checkPaymentPassword(uid, r.require("paymentPwd"));
            int[] product = find(CASH_PRODUCTS, (int) r.longParam("pid"));
            boolean toCard = r.longParam("accountType") == 3;
            if (toCard ? !withdrawCards.containsKey(uid) : !alipays.containsKey(uid)) {
                throw new ApiStubServer.Failure(NOT_BOUND, toCard ? "请先绑定银行卡" : "请先绑定支付宝");
            }
            if (!toCard && product[2] >= BANK_CARD_MIN_AMOUNT) {
                throw new ApiStubServer.Failure(NOT_BOUND, "该金额仅支持提现到银行卡");
            }
            Map<String, Object> wallet = accounts.wallet(uid);
            take(wallet, "diamondNum", product[1], "钻石不足");
            accounts.ledger(uid, BILL_WITHDRAW, 0, "提现", "diamondNum", product[1], "money", product[2]);
            return Collections.singletonMap("diamondNum", wallet.get("diamondNum"));
        });
        server.on("blackDiamond/exchange/byGold", r -> buyBlackDiamonds(r, "goldNum", "金币"));
        server.on("blackDiamond/exchange/byAmethyst", r -> buyBlackDiamonds(r, "amethystNum", "紫水晶"));
        // red packet money to the bound Alipay account: nobody holds any here, so only the checks answer;
        // the payment password comes in the form body
        server.on("redpacket/withdraw", r -> {
            long uid = accounts.caller(r);
            checkPaymentPassword(uid, r.requireFormField("paymentPwd"));
            if (!alipays.containsKey(uid)) {
                throw new ApiStubServer.Failure(NOT_BOUND, "请先绑定支付宝");
            }
            r.longParam("packetId");
            throw new ApiStubServer.Failure(NOT_ENOUGH, "红包余额不足");
        });
    }

    /** Binding the Alipay account and bank cards, and checking the payment password. */
    private void registerAccounts(ApiStubServer server) {
        // binds the Alipay account withdrawals go to, with the SMS code sent to the user's phone (BindAliInfo)
        server.on("withDraw/bound", r -> {
            long uid = accounts.caller(r);
            accounts.checkSmsCode(phone(uid), r.get("code"));
            Map<String, Object> alipay = new LinkedHashMap<>();
            alipay.put("alipayAccount", r.require("aliPayAccount"));
            alipay.put("alipayAccountName", r.require("aliPayAccountName"));
            alipays.put(uid, alipay);
            Map<String, Object> info = new LinkedHashMap<>(alipay);
            info.put("uid", uid);
            info.put("hasRegPacket", false);
            return info;
        });
        // binds (or changes) the bank card withdrawals go to, with the SMS code sent to the user's phone
        server.on("withDraw/bankCard/bind", r -> {
            long uid = accounts.caller(r);
            accounts.checkSmsCode(phone(uid), r.get("smsCode"));
            Map<String, Object> card = withdrawCards.computeIfAbsent(uid, k -> new LinkedHashMap<>());
            card.putIfAbsent("id", String.valueOf(nextRecordId++));
            card.put("uid", uid);
            card.put("bankCardNum", r.require("bankCardNum").replace(" ", ""));
            card.put("bankCardName", r.require("bankCardName"));
            for (String field : new String[]{"bankName", "bankBranch", "bankAddress"}) {
                card.put(field, r.get(field));
            }
            card.putIfAbsent("createTime", System.currentTimeMillis());
            card.put("updateTime", System.currentTimeMillis());
            return card;
        });
        server.on("withDraw/bankCard/bind/info", r -> withdrawCards.get(accounts.caller(r)));
        // quick pay: the SMS code goes to the card's phone; signing needs the real-person check
        server.on("payment/bankCardSign/getSmsCode", r -> {
            accounts.caller(r);
            r.require("bankCardNo");
            return accounts.sendSmsCode(r.require("bankMobile"));
        });
        server.on("payment/bankCardSign/sign", r -> {
            long uid = accounts.caller(r);
            if (!Boolean.TRUE.equals(accounts.user(uid).get("isCertified"))) {
                throw new ApiStubServer.Failure(NOT_CERTIFIED, "请先完成实名认证");
            }
            accounts.checkSmsCode(r.require("bankMobile"), r.get("smsCode"));
            List<Map<String, Object>> cards = signedCards(uid);
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("recordId", nextRecordId++);
            card.put("uid", uid);
            card.put("bankCardNo", r.require("bankCardNo").replace(" ", ""));
            card.put("defaultFlag", cards.isEmpty() ? 1 : 0);
            cards.add(card);
            return null;
        });
        server.on("payment/bankCardSign/setDefault", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> chosen = signedCard(uid, r.longParam("recordId"));
            for (Map<String, Object> card : signedCards(uid)) {
                card.put("defaultFlag", card == chosen ? 1 : 0);
            }
            return null;
        });
        // the app sends this password as typed
        server.on("payment/bankCardSign/release", r -> {
            long uid = accounts.caller(r);
            checkPaymentPassword(uid, encoded(r.require("paymentPwd")));
            signedCards(uid).remove(signedCard(uid, r.longParam("recordId")));
            return null;
        });
        // the app sends this password as typed
        server.on("user/paymentPasswd/check", r -> {
            checkPaymentPassword(accounts.caller(r), encoded(r.require("passwd")));
            return null;
        });
    }

    /** Black diamonds bought with the given currency of the wallet, one each; answers the wallet. */
    private Object buyBlackDiamonds(ApiStubServer.Request r, String currency, String name) throws ApiStubServer.Failure {
        long uid = accounts.caller(r);
        double num = Double.parseDouble(r.require("num"));
        if (num <= 0 || num % BLACK_DIAMOND_MULTIPLE != 0) {
            throw new ApiStubServer.Failure(ApiStubServer.BAD_PARAMS, "黑钻数量必须是" + BLACK_DIAMOND_MULTIPLE + "的整数倍");
        }
        Map<String, Object> wallet = accounts.wallet(uid);
        take(wallet, currency, num, name + "余额不足");
        add(wallet, "blackDiamondNum", num);
        if (currency.equals("goldNum")) {
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, num, "购买黑钻");
        } else {
            accounts.ledger(uid, Accounts.BILL_GEMS_OUT, 0, "紫水晶兑换黑钻", "amount", num, "targetNick", accounts.user(uid).get("nick"), "dayTotal", "totalExchangeAmethyst");
        }
        accounts.ledger(uid, Accounts.BILL_GEMS_IN, 0, name + "购买黑钻", "amount", num, "targetNick", accounts.user(uid).get("nick"));
        return wallet;
    }

    private void checkPaymentPassword(long uid, String encodedPassword) throws ApiStubServer.Failure {
        if (!encodedPassword.equals(paymentPasswords.get(uid))) {
            throw new ApiStubServer.Failure(Accounts.WRONG_PASSWORD, "支付密码错误");
        }
    }

    /** A password as typed, in the form the app encodes it for the server (PwdCodec: DES, Base64). */
    static String encoded(String password) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec("xc_pwd_k".getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String phone(long uid) throws ApiStubServer.Failure {
        Object phone = accounts.user(uid).get("phone");
        if (phone == null) {
            throw new ApiStubServer.Failure(Accounts.NOT_BOUND, "未绑定手机号");
        }
        return (String) phone;
    }

    private List<Map<String, Object>> signedCards(long uid) {
        return signedCards.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private Map<String, Object> signedCard(long uid, long recordId) throws ApiStubServer.Failure {
        for (Map<String, Object> card : signedCards(uid)) {
            if (((Number) card.get("recordId")).longValue() == recordId) {
                return card;
            }
        }
        throw new ApiStubServer.Failure(ApiStubServer.BAD_PARAMS, "银行卡不存在");
    }

    private static int[] find(int[][] products, int id) throws ApiStubServer.Failure {
        for (int[] product : products) {
            if (product[0] == id) {
                return product;
            }
        }
        throw new ApiStubServer.Failure(ApiStubServer.BAD_PARAMS, "商品不存在");
    }

    private static void take(Map<String, Object> wallet, String field, double amount, String notEnough) throws ApiStubServer.Failure {
        double held = ((Number) wallet.get(field)).doubleValue();
        if (held < amount) {
            throw new ApiStubServer.Failure(NOT_ENOUGH, notEnough);
        }
        wallet.put(field, held - amount);
    }

    private static void add(Map<String, Object> wallet, String field, double amount) {
        wallet.put(field, ((Number) wallet.get(field)).doubleValue() + amount);
    }
}
