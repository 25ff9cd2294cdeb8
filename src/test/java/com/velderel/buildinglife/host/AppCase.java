package com.velderel.buildinglife.host;

import backend.StubServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.velderel.buildinglife.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Base of the app's tests: the backend replacement runs on this machine, a phone is ready, and
 * every activity is closed afterwards. Each test makes its own users (fresh mobile numbers).
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppCase {
    private static final AtomicInteger NUMBERS = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));
    protected StubServer server;
    protected Phone phone = new Phone();

    @Before
    public void startBackend() throws Exception {
        server = StubServer.running();
    }

    @After
    public void closeActivities() {
        phone.close();
    }

    /** Posts a multipart form (key, value, ...; the value "@png" sends a small PNG file) to a backend path; returns the JSON answer. */
    public static JsonObject backend(String path, String... kv) {
        String b = "----app";
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int i = 0; i < kv.length; i += 2) {
                boolean file = kv[i + 1].equals("@png");
                body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\""
                        + (file ? "; filename=\"a.png\"\r\nContent-Type: image/png" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                if (file) {
                    ImageIO.write(new BufferedImage(16, 10, BufferedImage.TYPE_INT_RGB), "png", body);
                } else {
                    body.write(kv[i + 1].getBytes(StandardCharsets.UTF_8));
                }
                body.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.running().port() + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            try (OutputStream out = c.getOutputStream()) {
                body.writeTo(out);
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A mobile number no test has used in this run. */
    protected static String newMobile() {
        return String.format("139%08d", NUMBERS.incrementAndGet() % 100000000);
    }

    /** Lets the phone run until the condition holds (network answers included), at most about ten seconds. */
    protected void await(BooleanSupplier ok) {
        for (int i = 0; i < 40 && !ok.getAsBoolean(); i++) phone.settle(250);
    }

    /** The newest toast's text ("null" before any). */
    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the top window shows these lines one after another. */
    protected void assertShows(String... lines) {
        String want = String.join("\n", lines);
        await(() -> phone.texts().contains(want));
        String screen = phone.texts();
        assertTrue(want + "\nnot in\n" + screen, screen.contains(want));
    }

    /** Waits until this activity is on top. */
    protected void assertScreen(Class<?> activity) {
        await(() -> phone.current().getClass() == activity);
        assertEquals(phone.texts(), activity, phone.current().getClass());
    }

    /** Launches the app as a returning user (the guide already seen) and lets the splash pass. */
    protected void launch() {
        SpUtil.put("is_first_start", false);
        phone.launch();
        phone.settle(4000);
    }
}
