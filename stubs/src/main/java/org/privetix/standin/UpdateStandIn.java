// Stand-in for SpigotMC's legacy update address: an HTTP server on 127.0.0.1 that answers every
// request with the version it was started with.
package org.privetix.standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public final class UpdateStandIn {
    /** The system property the plugin's update check reads its address from. */
    public static final String URL_PROPERTY = "spigotupdate.url";

    private final HttpServer http;

    private UpdateStandIn(String version) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = version.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    /** Starts answering with the version and points {@link #URL_PROPERTY} at this stand-in. */
    public static UpdateStandIn start(String version) throws IOException {
        UpdateStandIn standIn = new UpdateStandIn(version);
        System.setProperty(URL_PROPERTY, standIn.getUrl());
        return standIn;
    }

    /** The address to which the resource id is appended. */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/legacy/update.php?resource=";
    }

    public void stop() {
        http.stop(0);
    }
}
