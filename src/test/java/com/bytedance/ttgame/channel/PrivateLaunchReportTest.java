/*
 * Checks the single launch report that a private configuration uploads. recordHttps makes every
 * https URL in the JVM open a RecordingConnection, which adds a {url, method and body, thread}
 * entry to posts once the response is read. The test clears the uploader's static instance,
 * initialises the channel twice and polls posts. It then checks the address, the thread, the body
 * fields and the sign against the client code kept in the shared preferences.
 */
package com.bytedance.ttgame.channel;

import com.bytedance.ttgame.framework.module.util.SpUtil;

import optional.channel_toutiao.PrivateDataUploader;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Sees the upload through an https handler of its own: no network, the code's address unchanged. */
public class PrivateLaunchReportTest extends ChannelTestBase {
    /** Each POST as {url, body, thread name}. */
    private static final List<String[]> posts = new CopyOnWriteArrayList<>();
    /**
     * URL.setURLStreamHandlerFactory can be set only once per JVM and throws an Error on a second
     * call. This static flag, read under the class lock, keeps later calls from setting it again.
     */
    private static boolean handlerSet;

    private static class RecordingConnection extends HttpURLConnection {
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();

        RecordingConnection(URL url) {
            super(url);
        }

        @Override
        public OutputStream getOutputStream() {
            return body;
        }

        /**
         * The entry is recorded when the code asks for the response, after the body has been
         * written, and the response is an empty stream.
         */
        @Override
        public InputStream getInputStream() {
            posts.add(new String[]{url.toString(), getRequestMethod() + " " + body, Thread.currentThread().getName()});
            return new ByteArrayInputStream(new byte[0]);
        }

        /**
         * connect and disconnect do nothing, so no socket is ever opened.
         */
        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }

    private static synchronized void recordHttps() {
        if (!handlerSet) {
            // Returning null for any other protocol leaves those URLs with the JDK's own handlers,
            // so only https goes to RecordingConnection.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new RecordingConnection(url);
                }
            });
            handlerSet = true;
        }
    }

    @Test
    public void privatePartySendsOneLaunchReportPerProcess() throws Exception {
        recordHttps();
        // Clears the uploader's static instance so this run starts with none; getDeclaredField
        // throws NoSuchFieldException if the field is renamed.
        Field instance = PrivateDataUploader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        posts.clear();

        // Two inits in one process, yet the single post must go to the sandbox host: the first
        // init's settings decide the report, and the second adds none.
        init("{\"app_id\":\"1001\",\"is_private\":true,\"is_sandbox\":true}");
        init("{\"app_id\":\"1001\",\"is_private\":true}");
        // Waits up to 100 × 50 ms = 5 s for the first post, then 200 ms more so that a second post
        // would fail the size check.
        for (int i = 0; i < 100 && posts.isEmpty(); i++) {
            TimeUnit.MILLISECONDS.sleep(50);
        }
        TimeUnit.MILLISECONDS.sleep(200);

        assertEquals(1, posts.size());
        String[] post = posts.get(0);
        assertTrue(post[0].startsWith("https://sandbox."));
        assertTrue(post[0].endsWith("/gsdk/private_uploader"));
        assertNotEquals(Thread.currentThread().getName(), post[2]);
        String body = post[1];
        // The fields must come in this order, with time all digits and app_id taken from the
        // config.
        assertTrue(body, body.matches("POST event_name=launch_native&time=\\d+&os=android&client_code=[^&]+&app_id=1001&sign=[^&]+"));
        // The client code stored under policy_client_code must be non-empty and must be the same
        // value the body carries.
        String clientCode = SpUtil.getSharedPreferences("policy_client_code", app, "");
        assertFalse(clientCode.isEmpty());
        assertTrue(body.contains("&client_code=" + clientCode + "&"));
        // sign is the last field, so the text after "&sign=" (6 characters) is its URL-encoded
        // value, and once decoded it must have at least 44 characters.
        String sign = URLDecoder.decode(body.substring(body.indexOf("&sign=") + 6), "UTF-8");
        assertTrue(sign.length() >= 44);
    }
}
