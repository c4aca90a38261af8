/*
 * Sets esports.host once per JVM in a static block, so it is in place before TestServer.reset
 * reads it; otherwise the class behaves as the plain Robolectric runner.
 */
package com.tortatix.esports;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Robolectric, with the host setting pointed at a free local port where {@link TestServer} answers,
 * unless the run was given its own esports.host.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        if (System.getProperty("esports.host") == null) {
            // Port 0 lets the system pick a free port; try-with-resources closes the socket, so
            // the port is free again when TestServer binds it.
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("esports.host", "http://127.0.0.1:" + socket.getLocalPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
