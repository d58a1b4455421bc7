package com.dorrevio.xwpatient.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in once per test JVM, before any test class is loaded, and points the app's
 * server-address setting (system property xw.server) at it. The port is the property xw.port when
 * given, else a free one.
 */
public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        if (System.getProperty("xw.server") == null) {
            StubServer server = new StubServer(Integer.getInteger("xw.port", 0)).start();
            System.setProperty("xw.server", server.baseUrl);
        }
    }
}
