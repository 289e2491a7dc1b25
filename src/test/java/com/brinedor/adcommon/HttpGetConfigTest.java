/*
 * Robolectric tests of HttpGetConfig.doGet against a local HttpServer. The server records each
 * request's query in queries and answers with the current answer text. The tests check when a
 * fetched config is cached under ad_config_str, and when the cache or the configad.json asset
 * stands in for the network. They also check how the open_application_times counter sets isNew in
 * the query. The tests share the app's preferences, so setUp waits for AdManager's own first
 * config before serving.
 */
package com.brinedor.adcommon;

import android.content.Context;
import android.net.ConnectivityManager;

import com.brinedor.adcommon.entity.config.ConfigBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpGetConfigTest {

    /**
     * A version "2" config with one entry named served; EMPTY has the same version and no entries.
     */
    private static final String SERVED = "{\"version\":\"2\",\"list\":{\"served\":{\"cache_time\":5}}}";
    private static final String EMPTY = "{\"version\":\"2\",\"list\":{}}";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<String> queries = new ArrayList<String>();
    private String answer = SERVED;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // App.initAds fetches on its own thread into the same preferences: let it finish first.
        for (int i = 0; i < 600 && AdManager.instance(ctx).getConfigBean() == null; i++) {
            Thread.sleep(50);
        }
        // Port 0 lets the system pick a free loopback port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    private String cache() {
        return SharedPreferencesUitl.getSharedPreferencesString(ctx, "ad_config_str", null);
    }

    private String asset() {
        return Utils.getStringFromAsset(ctx, "configad.json");
    }

    @Test
    public void serverAnswerIsCachedOnlyWithNonEmptyList() {
        ConfigBean served = new HttpGetConfig().doGet(ctx, url());
        assertTrue(served.getList().containsKey("served"));
        // The cache holds the served text exactly as it was sent.
        assertEquals(SERVED, cache());

        answer = EMPTY;
        assertTrue(new HttpGetConfig().doGet(ctx, url()).getList().isEmpty());
        // A config with an empty list is returned but does not replace the cache.
        assertEquals(SERVED, cache());
    }

    @Test
    public void offlineUsesCacheOfThisVersionElseTheAsset() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, doGet never queries the server, as the final check on queries
        // confirms.
        shadowOf(cm).setDefaultNetworkActive(false);

        SharedPreferencesUitl.setSharedPreferencesString(ctx, "ad_config_str", SERVED);
        assertTrue(new HttpGetConfig().doGet(ctx, url()).getList().containsKey("served"));

        // Turning the cached version into "1" makes the cache unusable: the asset, of version "2",
        // is returned and written over the cache.
        SharedPreferencesUitl.setSharedPreferencesString(ctx, "ad_config_str", SERVED.replace("\"2\"", "\"1\""));
        ConfigBean other = new HttpGetConfig().doGet(ctx, url());
        assertEquals("2", other.getVersion());
        assertTrue(other.getList().containsKey("widget_download"));
        assertEquals(asset(), cache());

        SharedPreferencesUitl.setSharedPreferencesString(ctx, "ad_config_str", "");
        assertTrue(new HttpGetConfig().doGet(ctx, url()).getList().containsKey("widget_download"));
        assertTrue(queries.isEmpty());
    }

    @Test
    public void unreachableServerGivesTheAsset() throws Exception {
        SharedPreferencesUitl.setSharedPreferencesString(ctx, "ad_config_str", SERVED);
        int closedPort;
        // The socket is closed at once, leaving a port with nothing listening, so the request
        // fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        ConfigBean config = new HttpGetConfig().doGet(ctx, "http://127.0.0.1:" + closedPort + "/config");
        assertTrue(config.getList().containsKey("widget_download"));
        // A failed fetch returns the asset, not the cached SERVED text, and caches the asset.
        assertEquals(asset(), cache());
    }

    @Test
    public void launchCounterTurnsIsNewOnPastFive() {
        ctx.getSharedPreferences("open_application_times", Context.MODE_PRIVATE).edit().clear().commit();
        new HttpGetConfig().doGet(ctx, url());
        assertEquals("0", SharedPreferencesUitl.getSharedPreferencesString(ctx, "open_application_times", null));
        assertTrue(queries.get(0), queries.get(0).startsWith("version=2&") && queries.get(0).endsWith("&isNew=0"));

        // Starting from 4, the next call gives isNew=0, and the one after stores 6 and gives
        // isNew=1. So isNew turns to 1 once the counter passes 5; an absent counter is first
        // stored as "0".
        SharedPreferencesUitl.setSharedPreferencesString(ctx, "open_application_times", "4");
        new HttpGetConfig().doGet(ctx, url());
        assertTrue(queries.get(1).endsWith("&isNew=0"));
        new HttpGetConfig().doGet(ctx, url());
        assertEquals("6", SharedPreferencesUitl.getSharedPreferencesString(ctx, "open_application_times", null));
        assertTrue(queries.get(2).endsWith("&isNew=1"));
    }
}
