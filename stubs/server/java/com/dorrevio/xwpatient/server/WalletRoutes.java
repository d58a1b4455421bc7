package com.dorrevio.xwpatient.server;

/**
 * Paths of the wallet area.
 */
class WalletRoutes {
    static void register(StubServer s) {
    }
}
