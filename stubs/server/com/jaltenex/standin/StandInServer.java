/*
 * Stand-in for the app's servers (not the real services): the Quran API, the SMS gateway
 * (compose.php) and the soccer news list, served on 127.0.0.1 from a small data file of its own
 * (standin-data.json on the class path) with the JDK's com.sun.net.httpserver.
 */
package com.jaltenex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Endpoints, relative to http://127.0.0.1:PORT/ :
 * <ul>
 * <li>GET quran/surah?token=T : {"result": [surahs]}</li>
 * <li>GET quran/quranid?surah_id=N&amp;token=T : {"result": [verses of surah N]}</li>
 * <li>POST compose.php (form DestinationNumber, TextDecoded, idToken) : {"result": "..."}; each
 * accepted message is kept, see {@link #getAcceptedSms()}</li>
 * <li>GET external/?command=getlatest&amp;page=P&amp;limit=L : {"latest": [news, newest first]}</li>
 * <li>GET berita/GUID.html : the article page that a news item's url points at</li>
 * </ul>
 * A wrong token gets 401, a missing parameter 400, an unknown path 404.
 */
public class StandInServer {

    public static final String DEFAULT_DATA = "standin-data.json";
    private static final String JSON = "application/json; charset=utf-8";

    /**
     * One SMS that the gateway accepted.
     */
    public static final class Sms {
        public final String destinationNumber;
        public final String text;

        Sms(String destinationNumber, String text) {
            this.destinationNumber = destinationNumber;
            this.text = text;
        }
    }

    private final String mQuranToken;
    private final String mSmsToken;
    private final JsonObject mData;
    private final List<Sms> mAcceptedSms = Collections.synchronizedList(new ArrayList<>());
    private HttpServer mServer;
    private ExecutorService mExecutor;
    private int mPort;

    /**
     * Serves the default data file; the tokens are the ones the app's remote-config defaults give.
     */
    public StandInServer(String quranToken, String smsToken) {
        this(quranToken, smsToken, DEFAULT_DATA);
    }

    /**
     * Serves another data file on the class path with the same layout (surahs, verses, news).
     */
    public StandInServer(String quranToken, String smsToken, String dataResource) {
        mQuranToken = quranToken;
        mSmsToken = smsToken;
        mData = loadData(dataResource);
    }

    private static JsonObject loadData(String resource) {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalArgumentException("Data file not on the class path: " + resource);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Listens on 127.0.0.1 only.
     */
    public synchronized void start(int port) throws IOException {
        if (mServer != null) {
            throw new IllegalStateException("Already started");
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext("/", this::handle);
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-server");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.start();
        mPort = mServer.getAddress().getPort();
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mExecutor.shutdownNow();
            mServer = null;
            mExecutor = null;
        }
    }

    /**
     * A copy of the messages accepted so far, oldest first.
     */
    public List<Sms> getAcceptedSms() {
        synchronized (mAcceptedSms) {
            return new ArrayList<>(mAcceptedSms);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            if (path.equals("/quran/surah") && method.equals("GET")) {
                surahList(exchange, query);
            } else if (path.equals("/quran/quranid") && method.equals("GET")) {
                verses(exchange, query);
            } else if (path.equals("/compose.php") && method.equals("POST")) {
                composeSms(exchange);
            } else if (path.equals("/external/") && method.equals("GET")) {
                latestNews(exchange, query);
            } else if (path.startsWith("/berita/") && path.endsWith(".html") && method.equals("GET")) {
                newsPage(exchange, path.substring("/berita/".length(), path.length() - ".html".length()));
            } else {
                sendError(exchange, 404, "Not found: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            sendError(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void surahList(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (!isToken(query.get("token"), mQuranToken)) {
            sendError(exchange, 401, "Invalid token");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("result", mData.getAsJsonArray("surahs"));
        sendJson(exchange, 200, answer);
    }

    private void verses(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (!isToken(query.get("token"), mQuranToken)) {
            sendError(exchange, 401, "Invalid token");
            return;
        }
        String surahId = query.get("surah_id");
        if (surahId == null || surahId.isEmpty()) {
            sendError(exchange, 400, "surah_id is required");
            return;
        }
        JsonArray verses = new JsonArray();
        for (JsonElement verse : mData.getAsJsonArray("verses")) {
            if (surahId.equals(verse.getAsJsonObject().get("suraid").getAsString())) {
                verses.add(verse);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", verses);
        sendJson(exchange, 200, answer);
    }

    private void composeSms(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange));
        if (!isToken(form.get("idToken"), mSmsToken)) {
            sendError(exchange, 401, "Invalid token");
            return;
        }
        String number = form.get("DestinationNumber");
        String text = form.get("TextDecoded");
        if (number == null || number.isEmpty() || text == null || text.isEmpty()) {
            sendError(exchange, 400, "DestinationNumber and TextDecoded are required");
            return;
        }
        int id;
        synchronized (mAcceptedSms) {
            mAcceptedSms.add(new Sms(number, text));
            id = mAcceptedSms.size();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "SMS " + id + " to " + number + " queued");
        sendJson(exchange, 200, answer);
    }

    private void latestNews(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (!"getlatest".equals(query.get("command"))) {
            sendError(exchange, 400, "Unknown command: " + query.get("command"));
            return;
        }
        int page;
        int limit;
        try {
            page = Integer.parseInt(query.getOrDefault("page", "1"));
            limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        } catch (NumberFormatException e) {
            sendError(exchange, 400, "page and limit must be numbers");
            return;
        }
        if (page < 1 || limit < 1) {
            sendError(exchange, 400, "page and limit must be at least 1");
            return;
        }
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement item : mData.getAsJsonArray("news")) {
            news.add(item.getAsJsonObject());
        }
        // Newest first; dates are "yyyy-MM-dd HH:mm:ss", so text order is time order.
        news.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        JsonArray latest = new JsonArray();
        long from = (long) (page - 1) * limit;
        for (long i = from; i < news.size() && i < from + limit; i++) {
            JsonObject source = news.get((int) i);
            JsonObject item = new JsonObject();
            item.add("guid", source.get("guid"));
            item.add("title", source.get("title"));
            item.add("date", source.get("date"));
            item.addProperty("url", "http://127.0.0.1:" + mPort + "/berita/" + source.get("guid").getAsString() + ".html");
            latest.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("latest", latest);
        sendJson(exchange, 200, answer);
    }

    private void newsPage(HttpExchange exchange, String guid) throws IOException {
        for (JsonElement element : mData.getAsJsonArray("news")) {
            JsonObject item = element.getAsJsonObject();
            if (guid.equals(item.get("guid").getAsString())) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + escapeHtml(item.get("title").getAsString()) + "</title></head><body><h1>"
                        + escapeHtml(item.get("title").getAsString()) + "</h1><p>"
                        + escapeHtml(item.get("content").getAsString()) + "</p></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html);
                return;
            }
        }
        sendError(exchange, 404, "No article " + guid);
    }

    private static boolean isToken(String given, String accepted) {
        return given != null && accepted != null && !accepted.isEmpty() && given.equals(accepted);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Parses "a=1&amp;b=x%20y" (a query string or a form body); a name without "=" maps to "".
     */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(name), decode(value));
        }
        return values;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        sendJson(exchange, status, answer);
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        send(exchange, status, JSON, new Gson().toJson(answer));
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Manual run: StandInServer PORT QURAN_TOKEN SMS_TOKEN [DATA_RESOURCE]; serves until killed.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("Usage: StandInServer PORT QURAN_TOKEN SMS_TOKEN [DATA_RESOURCE]");
            System.exit(2);
        }
        StandInServer server = new StandInServer(args[1], args[2], args.length > 3 ? args[3] : DEFAULT_DATA);
        server.start(Integer.parseInt(args[0]));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in server on http://127.0.0.1:" + server.mPort + "/");
        new CountDownLatch(1).await();
    }
}
