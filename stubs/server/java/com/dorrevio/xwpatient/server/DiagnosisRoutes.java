package com.dorrevio.xwpatient.server;

/**
 * Paths of the diagnosis area.
 */
class DiagnosisRoutes {
    static void register(StubServer s) {
    }
}
