package com.dorrevio.xwpatient.server;

/**
 * Paths of the appointment area.
 */
class AppointmentRoutes {
    static void register(StubServer s) {
    }
}
