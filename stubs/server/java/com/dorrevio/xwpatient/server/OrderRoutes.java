package com.dorrevio.xwpatient.server;

/**
 * Paths of the order area.
 */
class OrderRoutes {
    static void register(StubServer s) {
    }
}
