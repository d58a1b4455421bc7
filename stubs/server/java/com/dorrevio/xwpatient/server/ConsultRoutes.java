package com.dorrevio.xwpatient.server;

/**
 * Paths of the consult area.
 */
class ConsultRoutes {
    static void register(StubServer s) {
    }
}
