/*
 * Stand-in for the app's own API server (not to be had here): serves the widget list JSON that
 * WeatherApi.getWidgets fetches, read from a file given to it, on 127.0.0.1.
 * Point the app at it with PrefsHelper.putString(ctx, WeatherApi.KEY_API_URL, server.getAddress()).
 */
package com.brinedor.weather.stub;

import com.brinedor.weather.WeatherApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class WidgetListServer {

    private final File jsonFile;
    private HttpServer server;

    /**
     * @param jsonFile the widget list, read again on every request (e.g. stubs/widgets.json)
     */
    public WidgetListServer(File jsonFile) {
        this.jsonFile = jsonFile;
    }

    /**
     * Starts on a free port.
     */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/" + WeatherApi.WIDGETS_PATH, this::serveList);
        server.start();
    }

    /**
     * The API address to store under WeatherApi.KEY_API_URL, like "http://127.0.0.1:PORT/".
     */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serveList(HttpExchange exchange) throws IOException {
        byte[] body = Files.readAllBytes(jsonFile.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }
}
