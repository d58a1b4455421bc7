package com.dorrevio.xwpatient.server;

/**
 * Paths of the case area.
 */
class CaseRoutes {
    static void register(StubServer s) {
    }
}
