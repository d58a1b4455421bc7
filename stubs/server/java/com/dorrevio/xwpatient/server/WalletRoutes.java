package com.dorrevio.xwpatient.server;

/**
 * Paths of the wallet area.
 */
class WalletRoutes {
    static void register(StubServer s) {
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
