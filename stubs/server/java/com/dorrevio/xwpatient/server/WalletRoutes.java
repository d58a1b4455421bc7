package com.dorrevio.xwpatient.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.dorrevio.xwpatient.server.Db.row;
import static com.dorrevio.xwpatient.server.StubServer.fail;
import static com.dorrevio.xwpatient.server.StubServer.ok;
import static com.dorrevio.xwpatient.server.StubServer.page;

/**
 * Paths of the wallet area: the wallet (one a patient, made on first use), its records (serials),
 * bank cards, withdrawals and the pay password. The balance is the sum of the records: a refund
 * credits it, a withdrawal spends it. The pay password is kept as MD5 (32 lower-case hex): the
 * first setting sends it in clear and is hashed here, the other paths send the MD5.
 */
class WalletRoutes {
    private static final Random RANDOM = new Random();
    private static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        Db db = s.db;
        s.on("/wallet/getWalletInfo", r -> {
            if (db.one("patients", "userCode", r.get("userCode")) == null) {
                return fail("用户不存在");
            }
            Map<String, Object> wallet = wallet(db, r.get("userCode"));
            return ok(row("code", wallet.get("code"), "totalIntegral", money(balance(db, r.get("userCode")))));
        });
        s.on("/serial/findPage", r -> {
            int type = r.getInt("type", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> serial : db.where("serials", "userCode", r.get("userCode"))) {
                if (type == 0 || Db.same(serial.get("serialType"), type)) {
                    rows.add(serial);
                }
            }
            // 新的在前
            Collections.reverse(rows);
            return ok(page(rows, r.getInt("number", 1), PAGE_SIZE));
        });
        s.on("/bankCard/findAllByUserCode", r -> {
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> card : db.where("bankCards", "userCode", r.get("userCode"))) {
                cards.add(row("code", card.get("code"), "number", card.get("number"), "bankName", card.get("bankName")));
            }
            return ok(cards);
        });
        s.on("/bankCard/addBankCard", r -> {
            Map<String, Object> wallet = db.one("wallets", "code", r.get("walletCode"));
            if (wallet == null) {
                return fail("钱包不存在");
            }
            String number = r.get("number", "");
            if (r.get("name", "").isEmpty() || r.get("bankName", "").isEmpty() || number.isEmpty()) {
                return fail("信息不能为空");
            }
            for (Map<String, Object> card : db.where("bankCards", "walletCode", wallet.get("code"))) {
                if (Db.same(card.get("number"), number)) {
                    return fail("该银行卡已添加");
                }
            }
            Map<String, Object> card = db.insert("bankCards", row("code", db.newCode("B"), "walletCode", wallet.get("code"),
                    "userCode", wallet.get("userCode"), "name", r.get("name"), "bankName", r.get("bankName"), "number", number));
            Map<String, Object> reply = ok(row("code", card.get("code"), "number", number, "bankName", card.get("bankName")));
            reply.put("msg", "添加成功");
            return reply;
        });
        s.on("/bankCard/deleteBankCard", r -> db.delete("bankCards", "code", r.get("backCode")) ? ok() : fail("银行卡不存在"));
        s.on("/integralPresentation/addIntegralPresentation", r -> {
            String userCode = r.get("userCode");
            Map<String, Object> card = db.one("bankCards", "code", r.get("bankCardCode"));
            if (card == null || !Db.same(card.get("userCode"), userCode)) {
                return fail("银行卡不存在");
            }
            double amount = r.getDouble("integral", 0);
            if (amount <= 0) {
                return fail("请输入正确的提现金额");
            }
            double balance = balance(db, userCode);
            if (amount > balance + 0.001) {
                return fail("提现金额不能大于可用余额" + money(balance));
            }
            String number = String.valueOf(card.get("number"));
            String bankCard = card.get("bankName") + "(" + number.substring(Math.max(0, number.length() - 4)) + ")";
            record(db, userCode, 2, amount, "提现", "提现到" + bankCard);
            Map<String, Object> presentation = db.insert("presentations", row("code", db.newCode("W"), "userCode", userCode,
                    "bankCardCode", card.get("code"), "integral", money(amount), "integralType", r.get("integralType"), "bankCard", bankCard,
                    "startTime", Db.now(), "processingTime", null, "endTime", null));
            return ok(row("code", presentation.get("code")));
        });
        s.on("/integralPresentation/processQuery", r -> {
            Map<String, Object> p = db.one("presentations", "code", r.get("orderCode"));
            if (p == null) {
                return fail("提现记录不存在");
            }
            return ok(row("startTime", p.get("startTime"), "processingTime", p.get("processingTime"), "endTime", p.get("endTime"),
                    "integral", p.get("integral"), "bankCard", p.get("bankCard")));
        });
        s.on("/payPassword/getCode", r -> {
            Map<String, Object> patient = db.one("patients", "userCode", r.get("userCode"));
            String phone = r.get("phoneNo", "");
            if (patient == null || !Db.same(patient.get("phoneNumber"), phone)) {
                return fail("手机号与账号不符");
            }
            String sms = String.format("%06d", RANDOM.nextInt(1000000));
            db.delete("sms", "key", phone + "/6");
            db.insert("sms", row("key", phone + "/6", "phoneNumber", phone, "sms", sms));
            System.out.println("[SMS] to " + phone + ": 您的验证码是 " + sms);
            // 回复只带凭据，验证码由 /smsAPI/verifyCode 按 phone/6 核对
            return ok(row("code", db.newCode("T")));
        });
        s.on("/payPassword/setPayPassword", r -> {
            String phone = r.get("phoneNum", "");
            Map<String, Object> sms = db.one("sms", "key", phone + "/6");
            if (sms == null || !Db.same(sms.get("sms"), r.get("verifyCode"))) {
                return fail("验证码错误");
            }
            Map<String, Object> wallet = db.one("wallets", "code", r.get("userWalletCode"));
            Map<String, Object> patient = wallet == null ? null : db.one("patients", "userCode", wallet.get("userCode"));
            if (patient == null || !Db.same(patient.get("phoneNumber"), phone)) {
                return fail("钱包不存在");
            }
            if (!r.get("firstPayCode", "").matches("\\d{6}")) {
                return fail("支付密码须为6位数字");
            }
            wallet.put("payPassword", md5(r.get("firstPayCode")));
            db.delete("sms", "key", phone + "/6");
            return ok();
        });
        s.on("/payPassword/updatePayPassword", r -> {
            Map<String, Object> wallet = ownWallet(db, r.get("userCode"), r.get("userWalletCode"));
            if (wallet == null) {
                return fail("钱包不存在");
            }
            wallet.put("payPassword", r.get("payPassword", "").toLowerCase());
            return ok();
        });
        s.on("/payPassword/checkPayPassword", r -> {
            Map<String, Object> wallet = ownWallet(db, r.get("userCode"), r.get("userWalletCode"));
            if (wallet == null) {
                return fail("钱包不存在");
            }
            if (wallet.get("payPassword") == null) {
                return fail("尚未设置支付密码");
            }
            return Db.same(wallet.get("payPassword"), r.get("payPassword", "").toLowerCase()) ? ok() : fail("支付密码错误");
        });
        // 平台记一笔收支（如退款、后台入账），只供测试调用
        s.on("/stub/wallet/record", r -> ok(record(db, r.get("userCode"), r.getInt("serialType", 1), r.getDouble("fee", 0),
                r.get("type", "退款"), r.get("reason", ""))));
    }

    /** The wallet of a user, made on first use. */
    static Map<String, Object> wallet(Db db, String userCode) {
        Map<String, Object> wallet = db.one("wallets", "userCode", userCode);
        if (wallet == null) {
            wallet = db.insert("wallets", row("code", db.newCode("WL"), "userCode", userCode, "payPassword", null));
        }
        return wallet;
    }

    private static Map<String, Object> ownWallet(Db db, String userCode, String walletCode) {
        Map<String, Object> wallet = db.one("wallets", "code", walletCode);
        return wallet != null && Db.same(wallet.get("userCode"), userCode) ? wallet : null;
    }

    /** An amount as the app shows it: two decimals. */
    static String money(double amount) {
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Keeps one wallet record of a user (serialType 1 income, 2 spending); the balance is the sum
     * of the records. Refunds from other areas credit the wallet through this.
     */
    static java.util.Map<String, Object> record(Db db, String userCode, int serialType, double fee, String type, String reason) {
        return db.insert("serials", Db.row("code", db.newCode("S"), "userCode", userCode, "serialType", serialType,
                "fee", serialType == 2 ? -Math.abs(fee) : Math.abs(fee), "type", type, "reason", reason, "updateTime", Db.now()));
    }

    /** The balance of a user: the sum of the wallet records. */
    static double balance(Db db, String userCode) {
        double sum = 0;
        for (java.util.Map<String, Object> row : db.where("serials", "userCode", userCode)) {
            sum += ((Number) row.get("fee")).doubleValue();
        }
        return sum;
    }
}
