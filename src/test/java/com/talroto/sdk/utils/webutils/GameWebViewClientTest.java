package com.talroto.sdk.utils.webutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.res.AssetManager;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.talroto.sdk.testing.StandIn;
import com.talroto.stub.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class GameWebViewClientTest {

    /** A game's activity whose assets are the test's own, in an asset package of their own. */
    public static class GameActivity extends Activity {
        /**
         * Assigned right after the activity is built; getAssets returns null until then.
         */
        AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    private HttpsServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * namesAndTexts alternates asset name and content, so its length must be even. Names are
     * stored under assets/, the way an APK holds them.
     */
    private static Activity activityWithAssets(String... namesAndTexts) throws Exception {
        File apk = File.createTempFile("h5assets", ".zip");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry("assets/" + namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.ISO_8859_1)); // one byte a char, so binary too
                zip.closeEntry();
            }
        }
        // Built without setup, so no lifecycle step can read assets before they are assigned.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).get();
        activity.assets = new AssetManager();
        // addAssetPath loads the zip as an asset package, whose assets/ entries become the
        // activity's assets.
        activity.assets.addAssetPath(apk.getPath());
        return activity;
    }

    /**
     * Reads the whole response body and decodes it as UTF-8.
     */
    private static String read(ResourceResponse response) throws Exception {
        return new String(response.inputStream.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void mappedPageIsServedFromAssetsWithItsTypeAndHeaders() throws Exception {
        Activity activity = activityWithAssets(
                "wk_h5_resource/config.json", "{\"https://game.example/index.html\":\"h5/index.html\","
                        + "\"https://game.example/logo.png\":\"h5/logo.png\"}",
                "h5/index.html", "<html>local</html>", "h5/logo.png", "\u0089PNG\r\n");
        GameWebViewClient client = new GameWebViewClient(activity, new GameDifCompatibleImp(activity));

        // The first argument is the page URL and the second is the requested resource. The key
        // matches because it is contained in the requested URL, and the query ?v=3 does not get in
        // the way.
        ResourceResponse page = client.shouldInterceptRequest("https://game.example/", "https://game.example/index.html?v=3");

        assertEquals("<html>local</html>", read(page));
        assertEquals("text/html", page.contentType);
        // The served asset carries a wildcard CORS origin header.
        assertEquals("*", page.responseHeaders.get("Access-Control-Allow-Origin"));
        // a binary asset is served byte for byte
        ResourceResponse logo = client.shouldInterceptRequest("https://game.example/", "https://game.example/logo.png");
        // 0x89 is above 127, so any charset conversion would change it; getting the exact bytes
        // back shows that none happens.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n'}, logo.inputStream.readAllBytes());
    }

    @Test
    public void mappedObjectFetchesThePageAndPatchesItsKeys() throws Exception {
        // The server answers every path with this JSON. The config key maps the fetched URL to an
        // object of replacement values.
        String url = startHttpsServer("{\"server\":\"https://far.example\",\"name\":\"game\",\"v\":\"1\"}") + "/conf.json";
        Activity activity = activityWithAssets("wk_h5_resource/config.json",
                "{\"" + url + "\":{\"server\":\"https://localhost\",\"v\":\"9\"}}");
        GameWebViewClient client = new GameWebViewClient(activity, new GameDifCompatibleImp(activity));

        // The extra query ?t=1 does not stop the match.
        ResourceResponse response = client.shouldInterceptRequest("https://game.example/", url + "?t=1");

        // Only server and v take the config's values, while name keeps its fetched value and the
        // key order is kept.
        assertEquals("{\"server\":\"https://localhost\",\"name\":\"game\",\"v\":\"9\"}", read(response));
        assertEquals("application/json", response.contentType);
        // The patched answer carries Access-Control-Allow-Credentials set to true.
        assertEquals("true", response.responseHeaders.get("Access-Control-Allow-Credentials"));
    }

    @Test
    public void patchedScriptsOverPlainHttpKeepTheirLinesAndAFailedFetchIsLeftToTheWebView() throws Exception {
        StandInServer plain = StandIn.server();
        // The script holds a JSON object, then a line comment, then a second line, so the test can
        // check that patching leaves the rest of the text alone.
        plain.route("/test/conf.js", form -> "var conf = {\"v\":\"1\"}; // version\nstart(conf);");
        String url = plain.url("/test/conf.js");
        // Port 1 on localhost is used so that fetching this URL fails.
        String down = "http://127.0.0.1:1/conf.js";
        Activity activity = activityWithAssets("wk_h5_resource/config.json",
                "{\"" + url + "\":{\"v\":\"9\"},\"" + down + "\":{\"v\":\"9\"}}");
        GameWebViewClient client = new GameWebViewClient(activity, new GameDifCompatibleImp(activity));

        // Only the value of v changes; the trailing comment and the newline survive.
        assertEquals("var conf = {\"v\":\"9\"}; // version\nstart(conf);",
                read(client.shouldInterceptRequest("https://game.example/", url)));
        // A failed fetch yields null, which leaves the request to the WebView.
        assertNull(client.shouldInterceptRequest("https://game.example/", down));
    }

    @Test
    public void urlMatchingRules() throws Exception {
        // This config has one full URL key and two path fragments, and content_type.json maps .png
        // to a custom type.
        Activity activity = activityWithAssets(
                "wk_h5_resource/config.json", "{\"https://game.example/index.html\":\"h5/index.html\","
                        + "\"img/logo.png\":\"h5/logo.png\",\"data/level\":\"h5/level.bin\"}",
                "dalan_chameleon/content_type.json", "{\".png\":\"image/x-png\"}",
                "h5/index.html", "page", "h5/logo.png", "png", "h5/level.bin", "bin");
        GameWebViewClient client = new GameWebViewClient(activity, new GameDifCompatibleImp(activity));

        // a key contained in the URL serves its asset, typed by content_type.json, else binary
        ResourceResponse logo = client.shouldInterceptRequest("https://game.example/", "https://cdn.example/img/logo.png?v=2");
        assertEquals("png", read(logo));
        assertEquals("image/x-png", logo.contentType);
        // With content_type.json present, this asset is served as application/octet-stream.
        assertEquals("application/octet-stream",
                client.shouldInterceptRequest("https://game.example/", "https://cdn.example/data/level/1").contentType);
        // canLoadLocal=0 in the page URL turns interception off; unmapped URLs are the WebView's
        assertNull(client.shouldInterceptRequest("https://game.example/?canLoadLocal=0", "https://cdn.example/img/logo.png"));
        assertNull(client.shouldInterceptRequest("https://game.example/", "https://cdn.example/img/other.png"));

        // without content_type.json the built-in table types the asset; unknown types are not served
        GameWebViewClient builtIn = new GameWebViewClient(activityWithAssets("h5/logo.png", "png", "h5/level.bin", "bin"),
                new GameDifCompatibleImp(activity));
        assertEquals("image/png", builtIn.shouldInterceptRequest("https://game.example/", "https://cdn.example/img/logo.png").contentType);
        assertNull(builtIn.shouldInterceptRequest("https://game.example/", "https://cdn.example/data/level/1"));

        // without a readable config nothing is intercepted
        Activity none = activityWithAssets("h5/index.html", "page");
        assertNull(new GameWebViewClient(none, new GameDifCompatibleImp(none))
                .shouldInterceptRequest("https://game.example/", "https://game.example/index.html"));
    }

    /** A local HTTPS server answering every path with body; returns its base URL. */
    private String startHttpsServer(String body) throws Exception {
        // A name made unique by nanoTime keeps keystores from separate calls from colliding.
        File keystore = new File(System.getProperty("java.io.tmpdir"), "h5test-" + System.nanoTime() + ".p12");
        keystore.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", keystore.getPath(), "-storepass", "testpass", "-keypass", "testpass")
                .inheritIO().start();
        // A nonzero keytool exit fails the test before the keystore is read.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            store.load(in, "testpass".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "testpass".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore serves as the trust store, so connections made with this context trust
        // the self-signed certificate.
        trust.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        // Replaces the JVM-wide default, so HttpsURLConnection fetches made after this point use
        // this context.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        // Port 0 lets the system choose a free port, which is read back for the returned URL.
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Every path gets the same body, with its length in bytes sent as the content length;
        // close ends the exchange.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "https://localhost:" + server.getAddress().getPort();
    }
}
