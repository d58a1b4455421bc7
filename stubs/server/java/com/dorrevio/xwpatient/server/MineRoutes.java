package com.dorrevio.xwpatient.server;

/**
 * Paths of the mine area.
 */
class MineRoutes {
    static void register(StubServer s) {
    }
}
