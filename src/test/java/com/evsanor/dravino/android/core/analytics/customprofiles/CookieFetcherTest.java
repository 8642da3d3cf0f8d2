package com.evsanor.dravino.android.core.analytics.customprofiles;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job M4 (analytics profiles): cookies set by a successful profile call are sent with the later calls; a failed call's cookies are not kept. */
@RunWith(RobolectricTestRunner.class)
public class CookieFetcherTest {

    private ServerSocket server;
    private Thread serving;
    // path and cookie of each request; a set, as the JDK may send a GET again on a closed connection
    private final java.util.Set<String> cookiesSent = new java.util.LinkedHashSet<>();

    /** A local server: /ok sets a cookie (200), /denied sets one with 403, other paths answer 204; it records each request's Cookie header. */
    @Before
    public void setUp() throws Exception {
        CookieFetcher.cookieManager.getCookieStore().removeAll();
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        serving = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    String path = in.readLine().split(" ")[1];
                    String cookie = "-";
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        if (line.regionMatches(true, 0, "Cookie:", 0, 7)) {
                            cookie = line.substring(7).trim();
                        }
                    }
                    synchronized (cookiesSent) {
                        cookiesSent.add(path + " " + cookie);
                    }
                    String head = path.equals("/ok") ? "200 OK\r\nSet-Cookie: profile=abc; Path=/"
                            : path.equals("/denied") ? "403 Forbidden\r\nSet-Cookie: denied=1; Path=/" : "204 No Content";
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 " + head + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                } catch (Exception closed) {
                    return;
                }
            }
        });
        serving.setDaemon(true);
        serving.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        CookieFetcher.cookieManager.getCookieStore().removeAll();
    }

    @Test
    public void successfulCallsSetTheCookiesLaterCallsSend() throws Exception {
        String base = "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
        new CookieFetcher().fetch(base + "/first");
        new CookieFetcher().fetch(base + "/ok");
        new CookieFetcher().fetch(base + "/denied");
        new CookieFetcher().fetch(base + "/next");
        server.close();
        serving.join(10_000);  // a close during accept() takes effect when the serving thread leaves it
        new CookieFetcher().fetch(base + "/closed");
        synchronized (cookiesSent) {
            assertEquals(List.of("/first -", "/ok -", "/denied profile=abc", "/next profile=abc"), new ArrayList<>(cookiesSent));
        }
        assertEquals(1, CookieFetcher.cookieManager.getCookieStore().getCookies().size());
    }
}
