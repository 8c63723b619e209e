// Stand-in for the store backend (the app's socket.io server), for tests and the start command only.
// It keeps the store in memory, seeded from ../../store.json, and answers each event the app sends.
package storeserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class StoreServer {

    /** Handles one event: returns the answer's body (a Map, a List or a JSON text); throws Fail to answer false. */
    public interface Handler {
        Object handle(Map<String, Object> request) throws Exception;
    }

    /** A refused request: answered with status false and {"message": ...}. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    public static final ObjectMapper JSON = new ObjectMapper();
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);

    public final Map<String, Object> data;
    private final SocketIOServer server;
    private final HttpServer media;

    @SuppressWarnings("unchecked")
    public StoreServer(int port, File seed) throws Exception {
        // The seed's relative "media/..." URLs point at the media folder beside it, served on the next port.
        String seedText = new String(Files.readAllBytes(seed.toPath()), "UTF-8");
        data = JSON.readValue(seedText.replace("\"media/", "\"http://127.0.0.1:" + (port + 1) + "/media/"), LinkedHashMap.class);
        media = HttpServer.create(new InetSocketAddress("127.0.0.1", port + 1), 0);
        media.createContext("/media/", exchange -> {
            File file = new File(new File(seed.getParentFile(), "media"), new File(exchange.getRequestURI().getPath()).getName());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        StoreEvents.register(this);
        ContentEvents.register(this);
        CatalogEvents.register(this);
        ProductEvents.register(this);
        CartEvents.register(this);
        CustomerEvents.register(this);
        OrderEvents.register(this);
        WishlistEvents.register(this);
        GiftCardEvents.register(this);
        MessageEvents.register(this);
    }

    public static StoreServer start(int port) throws Exception {
        StoreServer storeServer = new StoreServer(port, new File("stubs/store-server/store.json"));
        storeServer.server.start();
        storeServer.media.start();
        return storeServer;
    }

    public void stop() {
        server.stop();
        media.stop(0);
    }

    @SuppressWarnings("unchecked")
    public void on(String event, Handler handler) {
        server.addEventListener(event, Object.class, (client, request, ack) -> {
            boolean status = true;
            Object body;
            try {
                synchronized (this) {
                    body = handler.handle(request instanceof Map ? (Map<String, Object>) request : new LinkedHashMap<>());
                }
            } catch (Exception e) {
                status = false;
                body = map("message", e instanceof Fail ? e.getMessage() : String.valueOf(e));
                if (!(e instanceof Fail)) {
                    e.printStackTrace();
                }
            }
            if (ack.isAckRequested()) {
                ack.sendAckData(status, body instanceof String ? body : JSON.writeValueAsString(body));
            }
        });
    }

    public static String newId(String prefix) {
        return prefix + IDS.incrementAndGet();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Object>) value;
    }

    /** The list kept in the store data under this key. */
    public List<Object> table(String key) {
        Object value = data.get(key);
        if (value == null) {
            value = new ArrayList<>();
            data.put(key, value);
        }
        return list(value);
    }

    /** The first map of the list whose field equals the value, or null. */
    public static Map<String, Object> find(List<Object> rows, String field, Object value) {
        for (Object row : rows) {
            if (value != null && value.toString().equals(String.valueOf(map(row).get(field)))) {
                return map(row);
            }
        }
        return null;
    }

    /** The id of the customer or guest who sent the request ({"auth": {"userId": ...}}), or "". */
    public static String userId(Map<String, Object> request) {
        Object auth = request.get("auth");
        return auth instanceof Map && map(auth).get("userId") != null ? map(auth).get("userId").toString() : "";
    }

    public static double number(Object value) {
        return value == null || "".equals(value) ? 0 : Double.parseDouble(value.toString());
    }
}
