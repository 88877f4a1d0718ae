/*
 * Robolectric tests that drive the surah list fragment and the verse screen against a
 * StandInServer on PORT, then stop it and load again to prove the rows came back from SQLite.
 * Error paths are checked as an empty view plus a visible message. Payload parsing is checked with
 * canned bodies from a JDK HttpServer on the same port. Retry counts are checked with a raw socket
 * that accepts connections but never answers. setUp clears the singletons and sets remote-config
 * defaults before each test, and tearDown stops whichever server a test started; mServer and
 * mBodyServer both bind PORT, so a test must stop one before starting the other.
 */
package com.jaltenex;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltenex.entity.ItemSurah;
import com.jaltenex.rest.AuthorizationInterceptor;
import com.jaltenex.rest.JaltenexCallAdapterFactory;
import com.jaltenex.rest.NetworkListener;
import com.jaltenex.rest.RequestCall;
import com.jaltenex.rest.RequestListener;
import com.jaltenex.rest.annotation.Retriable;
import com.jaltenex.screen.main.quran.QuranActivity_;
import com.jaltenex.screen.main.quran.QuranLocalDataSource;
import com.jaltenex.screen.main.quran.QuranRemoteDataSource;
import com.jaltenex.screen.main.quran.QuranRepository;
import com.jaltenex.screen.main.quran.surah.SurahFragment_;
import com.jaltenex.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static com.jaltenex.TestSupport.*;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The surah list, the verses and the REST call adapter, against the stand-in server on
 * the port the base-URL settings name.
 */
@RunWith(RobolectricTestRunner.class)
public class QuranRestTest {

    /**
     * Set by startStandIn; tearDown stops it if a test started one, including a test that already
     * stopped it itself.
     */
    private StandInServer mServer;
    /**
     * JDK server started by serveBodies on the same PORT, so mServer must be stopped before it is
     * created.
     */
    private HttpServer mBodyServer;

    /** A listener of both kinds that records what reached it. */
    private static class Seen<M> implements RequestListener<M>, NetworkListener {
        /**
         * Thread-safe list and volatile value, so the polling in await sees writes made on
         * whatever thread the callbacks run; the order of entries shows whether exactly one
         * callback fired.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        volatile M value;

        public void success(M object) { value = object; events.add("success"); }
        public void apiError(int code, String message) { events.add("apiError"); }
        public void otherError(Throwable err) { events.add("otherError"); }
        public void onNoNetworkConnected() { events.add("noNetwork"); }
        public void onTimeOut() { events.add("timeout"); }
    }

    /** Test-only REST interface, built as the app builds its clients. */
    interface Slow {
        @Retriable(2) @GET("slow") RequestCall<String> retried();
        @GET("slow") RequestCall<String> once();
    }

    @Before
    public void setUp() {
        // Clears the static sInstance fields, so each test builds fresh repository and data source
        // objects instead of reusing ones, with their state, from an earlier test.
        ReflectionHelpers.setStaticField(QuranRepository.class, "sInstance", null);
        ReflectionHelpers.setStaticField(QuranRemoteDataSource.class, "sInstance", null);
        ReflectionHelpers.setStaticField(QuranLocalDataSource.class, "sInstance", null);
        // The defaults supply the tokens and the base URLs that point the REST clients at PORT.
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
    }

    @After
    public void tearDown() {
        if (mServer != null) mServer.stop();
        if (mBodyServer != null) mBodyServer.stop(0);
    }

    @Test
    public void surahListFromServerIsCachedAndOpensVerses() throws Exception {
        startStandIn(QURAN_TOKEN);
        RecyclerView rows = hostSurahList().findViewById(R.id.surah_rv_items);
        // The server's default data holds three surahs, so three rows means the list is complete.
        await(() -> rows.getChildCount() == 3);
        List<String> shown = texts(rows);
        // Each row gives three visible texts in order: number, Arabic name, Latin name.
        assertEquals(Arrays.asList("1", "الفاتحة", "Al-Fatihah", "103", "العصر", "Al-'Asr",
                "112", "الإخلاص", "Al-Ikhlas"), shown);
        // The fetched rows were written to the local database.
        assertEquals(3, JaltenexApplication_.getInstance().getDatabaseInstance().getSurah().size());

        // Second load with the server down: the rows come from SQLite.
        mServer.stop();
        AppCompatActivity host = hostSurahList();
        RecyclerView cached = host.findViewById(R.id.surah_rv_items);
        await(() -> cached.getChildCount() == 3);
        assertEquals(shown, texts(cached));

        // Child 1 is surah 103; the click must pass its id, its name and the token on to the verse
        // screen.
        cached.getChildAt(1).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(QuranActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("103", started.getStringExtra("suraId"));
        assertEquals("Al-'Asr", started.getStringExtra("suraName"));
        assertEquals(QURAN_TOKEN, started.getStringExtra("authToken"));
    }

    @Test
    public void versesFromServerAreCachedPerSurah() throws Exception {
        startStandIn(QURAN_TOKEN);
        QuranActivity_ screen = launchVerses("112");
        RecyclerView rows = screen.findViewById(R.id.quran_rv_items);
        await(() -> rows.getChildCount() == 3);
        List<String> shown = texts(rows);
        // Nine texts are three verses times three texts each: number, Arabic, translation.
        assertEquals(9, shown.size());
        assertEquals(Arrays.asList("1", "قُلْ هُوَ اللَّهُ أَحَدٌ", "Katakanlah, Dialah Allah, Yang Maha Esa."),
                shown.subList(0, 3));
        // The title comes from the suraName extra, which launchVerses always sets to "Al-Ikhlas",
        // whatever the id.
        assertEquals("Al-Ikhlas", screen.getSupportActionBar().getTitle());
        // Verses are cached under their surah id.
        assertEquals(3, JaltenexApplication_.getInstance().getDatabaseInstance().getQuran("112").size());

        mServer.stop();
        RecyclerView cached = launchVerses("112").findViewById(R.id.quran_rv_items);
        await(() -> cached.getChildCount() == 3);
        assertEquals(shown, texts(cached));

        // A surah not cached yet, with the server down: empty view and the timeout snackbar.
        portFree();
        // portFree proves nothing listens after stop, so the call is refused; even a refused
        // connection is expected to show the connection-timeout message.
        assertErrorShown(launchVerses("103"), R.id.quran_rv_items,
                screen.getString(R.string.connection_timeout_message));
    }

    @Test
    public void surahListErrorsGiveEmptyViewAndMessage() throws Exception {
        // Read before any screen exists, since assertErrorShown compares exact text.
        String timeout = JaltenexApplication_.getInstance().getString(R.string.connection_timeout_message);
        // Server down.
        portFree();
        assertErrorShown(hostSurahList(), R.id.surah_rv_items, timeout);
        // Wrong token: the server expects another one and answers 401, shown with its status text.
        startStandIn("another-token");
        assertErrorShown(hostSurahList(), R.id.surah_rv_items, "Unauthorized");
        // Frees PORT for the JDK server that serveBodies binds next.
        mServer.stop();
        // An answer with none of the payload keys.
        serveBodies("{\"data\":[]}");
        // The body has only "data", none of the payload keys; the failure text is shown and
        // nothing is cached.
        assertErrorShown(hostSurahList(), R.id.surah_rv_items, "No value for response");
        assertEquals(0, JaltenexApplication_.getInstance().getDatabaseInstance().getSurah().size());
    }

    @Test
    public void payloadKeyIsParsedToTheListenersType() throws Exception {
        // Four bodies, each consumed by one request in order: both "result" and "latest", then
        // "results", then a "response" object, then a "response" string.
        serveBodies("{\"result\":[{\"chapterid\":\"9\"}],\"latest\":[{\"chapterid\":\"1\",\"suraname_id\":\"A\"}]}",
                "{\"results\":[{\"chapterid\":\"2\"}]}",
                "{\"response\":{\"queued\":true}}", "{\"response\":\"sent\"}");
        JaltenexApplication app = JaltenexApplication_.getInstance();

        // The empty anonymous subclass keeps List<ItemSurah> readable at runtime through
        // getGenericSuperclass, the type the payload is expected to be parsed into.
        Seen<List<ItemSurah>> latest = new Seen<List<ItemSurah>>() { };
        app.getQuranSurahRestClient().getSurah(QURAN_TOKEN).enqueue(latest, latest);
        await(() -> !latest.events.isEmpty());
        // "1" rather than "9": when both keys are present, "latest" is taken over "result".
        assertEquals("1", latest.value.get(0).getChapterId());
        assertEquals("A", latest.value.get(0).getSuranameId());

        Seen<List<ItemSurah>> results = new Seen<List<ItemSurah>>() { };
        app.getQuranSurahRestClient().getSurah(QURAN_TOKEN).enqueue(results, results);
        await(() -> !results.events.isEmpty());
        assertEquals("2", results.value.get(0).getChapterId());

        Seen<String> raw = new Seen<String>() { };
        // The SMS client is expected to reach the same PORT, so it consumes the third body.
        app.getSmsRestClient().sentSms("08123", "Halo", "sms-token-local").enqueue(raw, raw);
        await(() -> !raw.events.isEmpty());
        // An object payload given to a String listener arrives as its JSON text.
        assertEquals("{\"queued\":true}", raw.value);

        // The last body comes without a Content-Type.
        Seen<String> untyped = new Seen<String>() { };
        app.getSmsRestClient().sentSms("08123", "Halo", "sms-token-local").enqueue(untyped, untyped);
        await(() -> !untyped.events.isEmpty());
        // A string payload arrives unquoted even without a JSON Content-Type.
        assertEquals("sent", untyped.value);
    }

    @Test
    public void socketTimeoutIsRetriedAsRetriableSays() throws Exception {
        // Each attempt opens a new connection, so accepted counts attempts; sockets kept in open
        // stay silent, so the client waits out its read timeout instead of seeing end of stream.
        AtomicInteger accepted = new AtomicInteger();
        AtomicBoolean hangUp = new AtomicBoolean();
        List<Socket> open = new CopyOnWriteArrayList<>();
        // Port 0 picks any free port, and binding to loopback keeps the test off other interfaces.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // The loop ends when the try block closes silent and accept throws.
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) {
                        Socket socket = silent.accept();
                        accepted.incrementAndGet();
                        if (hangUp.get()) socket.close(); else open.add(socket);
                    }
                } catch (IOException closed) {
                    // the server socket was closed
                }
            });
            // Daemon, so a thread still blocked in accept cannot keep the JVM alive.
            acceptor.setDaemon(true);
            acceptor.start();
            // A 300 ms read timeout keeps each silent attempt short: three attempts take about 0.9
            // s, well inside await's 10 s.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AuthorizationInterceptor())
                    .readTimeout(300, TimeUnit.MILLISECONDS).build();
            // Built the way the app builds its clients, with the app's interceptor and call
            // adapter factory, against the ephemeral port.
            Slow api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/")
                    .client(client).addCallAdapterFactory(new JaltenexCallAdapterFactory()).build()
                    .create(Slow.class);

            // @Retriable(2): the first try and two retries, then one timeout callback.
            Seen<String> retried = new Seen<String>() { };
            api.retried().enqueue(retried, retried);
            await(() -> !retried.events.isEmpty());
            // 3 = the first try plus the two retries from @Retriable(2).
            assertEquals(3, accepted.get());
            // Only one timeout callback, not one per attempt.
            assertEquals(Collections.singletonList("timeout"), retried.events);

            // Retries also run for a caller that passes no NetworkListener.
            api.retried().enqueue(new Seen<String>() { }, null);
            // Three more connections, 3 + 3 = 6, even with a null NetworkListener.
            await(() -> accepted.get() == 6);

            Seen<String> once = new Seen<String>() { };
            api.once().enqueue(once, once);
            await(() -> !once.events.isEmpty());
            // Without @Retriable a single attempt is made: 6 + 1 = 7.
            assertEquals(7, accepted.get());
            assertEquals(Collections.singletonList("timeout"), once.events);

            try {
                // The synchronous path retries too, 7 + 3 = 10, and then throws the timeout
                // instead of calling back.
                api.retried().execute();
                fail("execute should end in a timeout");
            } catch (SocketTimeoutException expected) {
                assertEquals(10, accepted.get());
            }

            // A connection closed without an answer is another error.
            hangUp.set(true);
            Seen<String> other = new Seen<String>() { };
            api.once().enqueue(other, other);
            await(() -> !other.events.isEmpty());
            // A connection closed with no answer is not a timeout, so otherError is reported and
            // timeout is not.
            assertEquals(Collections.singletonList("otherError"), other.events);
        } finally {
            // Closes the silent sockets held open, so their connections end with the test.
            for (Socket socket : open) socket.close();
        }
    }

    /**
     * Hosts SurahFragment_ in a bare activity; commitNow makes the fragment's views findable as
     * soon as this returns.
     */
    private AppCompatActivity hostSurahList() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SurahFragment_.builder().build()).commitNow();
        return host;
    }

    /**
     * Same extras as a click on a row would send, except that the name is always "Al-Ikhlas".
     */
    private QuranActivity_ launchVerses(String suraId) {
        Intent intent = QuranActivity_.intent(JaltenexApplication_.getInstance())
                .suraId(suraId).suraName("Al-Ikhlas").authToken(QURAN_TOKEN).get();
        return Robolectric.buildActivity(QuranActivity_.class, intent).setup().get();
    }

    /**
     * Waits until the empty view and the message are both visible, then checks that the list
     * itself is hidden.
     */
    private static void assertErrorShown(Activity screen, int listId, String message) throws Exception {
        await(() -> screen.findViewById(R.id.msv_empty).getVisibility() == View.VISIBLE
                && shows(screen, message));
        assertEquals(View.GONE, screen.findViewById(listId).getVisibility());
    }

    private void startStandIn(String token) throws Exception {
        mServer = serve(token, SMS_TOKEN, StandInServer.DEFAULT_DATA);
    }

    /** Answers each request with the next body, as JSON with status 200; the last has no Content-Type. */
    private void serveBodies(String... bodies) throws Exception {
        // Each body answers exactly one request, in the order given.
        Queue<String> queue = new ConcurrentLinkedQueue<>(Arrays.asList(bodies));
        mBodyServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        mBodyServer.createContext("/", exchange -> {
            byte[] body = queue.remove().getBytes(StandardCharsets.UTF_8);
            // Checked after remove, so an empty queue marks the last body: with four bodies, only
            // the fourth request finds it empty and is sent without Content-Type.
            if (!queue.isEmpty()) exchange.getResponseHeaders().set("Content-Type", "application/json");
            // A fixed length equal to body.length, so the response is sent with a Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mBodyServer.start();
    }
}
