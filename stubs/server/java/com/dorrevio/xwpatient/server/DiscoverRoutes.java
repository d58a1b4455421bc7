package com.dorrevio.xwpatient.server;

/**
 * Paths of the discover area.
 */
class DiscoverRoutes {
    static void register(StubServer s) {
    }
}
