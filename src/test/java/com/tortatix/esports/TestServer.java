/*
 * Keeps one MockWebServer for the whole JVM, created on the first reset and bound to the host and
 * port in esports.host, and sends every request through one dispatcher. Tests register answers by
 * path suffix and read back the recorded requests; the dispatcher thread and the test thread share
 * both collections under the TestServer class lock. waitFor runs the main looper between checks,
 * so callbacks the app posts there can run while a test waits.
 */
package com.tortatix.esports;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The local HTTP server the app's services are pointed at: answers each request whose path ends
 * with a registered suffix with that JSON, anything else with 404, and records the requests.
 */
public final class TestServer {

    private static MockWebServer server;
    /**
     * Kept in insertion order, so when several suffixes match a path the one registered first
     * answers; registering a suffix again replaces its JSON but keeps its place.
     */
    private static final Map<String, String> answers = new LinkedHashMap<>();
    /**
     * Filled on the server's thread; code outside this class must hold the TestServer class lock
     * while reading it, as Screens.requestsTo does.
     */
    public static final List<RecordedRequest> requests = new ArrayList<>();

    private TestServer() {
    }

    /** Starts the server once, clears earlier answers and requests. */
    public static synchronized void reset() throws IOException {
        if (server == null) {
            // Read only on the first reset, so a later change to esports.host has no effect within
            // the same JVM.
            URI host = URI.create(System.getProperty("esports.host"));
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // The query string is cut off before matching, so a request to /a/b?x=1
                    // matches the suffix a/b.
                    String path = request.getPath().split("\\?")[0];
                    // The dispatcher runs on the server's own thread, so it takes the class lock
                    // that reset, answer and request also hold.
                    synchronized (TestServer.class) {
                        requests.add(request);
                        for (Map.Entry<String, String> answer : answers.entrySet()) {
                            if (path.endsWith(answer.getKey())) {
                                return new MockResponse().setBody(answer.getValue())
                                        .setHeader("Content-Type", "application/json; charset=utf-8");
                            }
                        }
                    }
                    // Reached with no lock held; an unmatched request has already been recorded,
                    // so tests can still see it.
                    return new MockResponse().setResponseCode(404);
                }
            });
            server.start(InetAddress.getByName(host.getHost()), host.getPort());
        }
        answers.clear();
        requests.clear();
    }

    public static synchronized void answer(String pathSuffix, String json) {
        answers.put(pathSuffix, json);
    }

    /** The services' JSON envelope for success, {"code":1,"msg":"","result":...}. */
    public static String ok(String result) {
        // For example, ok("[]") gives {"code":1,"msg":"","result":[]}; the result is inserted as
        // raw JSON, without quoting.
        return "{\"code\":1,\"msg\":\"\",\"result\":" + result + "}";
    }

    /**
     * Returns the earliest request to the path, or null when none has arrived yet.
     */
    public static synchronized RecordedRequest request(String pathSuffix) {
        for (RecordedRequest request : requests) {
            if (request.getPath().split("\\?")[0].endsWith(pathSuffix)) {
                return request;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The ten seconds are wall-clock time, not looper time; each round idles the looper,
        // checks the condition, and sleeps 20 ms so background threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }
}
