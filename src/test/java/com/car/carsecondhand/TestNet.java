package com.car.carsecondhand;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the app's HTTP goes through the proxy on 127.0.0.1:http.proxyPort, so whatever
 * listens there plays the server. Replies arrive on other threads; idleUntil waits for them.
 */
public final class TestNet {
    public static int proxyPort() {
        return Integer.getInteger("http.proxyPort");
    }

    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Answers every request with the body set in reply, and records the absolute URIs asked for.
     */
    public static class FixedServer {
        public volatile String reply = "{\"code\":200,\"data\":[]}";
        public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        private final HttpServer server;

        public FixedServer() throws Exception {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", proxyPort()), 0);
            server.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI().toString());
                byte[] body = reply.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }

        public void stop() {
            server.stop(0);
        }
    }
}
