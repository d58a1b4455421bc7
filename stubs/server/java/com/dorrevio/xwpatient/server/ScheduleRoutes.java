package com.dorrevio.xwpatient.server;

/**
 * Paths of the schedule area.
 */
class ScheduleRoutes {
    static void register(StubServer s) {
    }
}
