package com.dorrevio.xwpatient.server;

/**
 * Paths of the doctor area.
 */
class DoctorRoutes {
    static void register(StubServer s) {
        s.db.seed("doctors.json");
    }
}
