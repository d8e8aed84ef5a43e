/*
 * A stand-in for the app's own server, which can't be had. It serves, on one loopback port:
 * <ul>
 * <li>the Retrofit API's paths under /app/ (form posts as hzy.app.networklibrary.base.API declares
 * them; replies {status, msg, data}: 0 success, 401 missing or unknown token, anything else refused
 * with a msg);</li>
 * <li>the private-letter WebSocket /app/ws/privateLetterWebSocket/&lt;userId&gt; (pushType 1 a new
 * message, 2 read receipts);</li>
 * <li>file storage: POST /app/upload (multipart field "file", optional "dir") answers the absolute
 * URL that serves the file with GET.</li>
 * </ul>
 * Everything lives in memory and exists only once a request has put it there, except the fixed
 * option lists, agreements, gifts and packages read from the data files in src/main/resources.
 * Verification codes are printed on the console, where an SMS would go. Payment orders are created
 * unpaid; only a call to the payment platform's stand-in (POST /pay/notify, orderNo) pays one.
 * The back office's review (POST /auth/review, userId and type) passes a verification record, where
 * the face/identity service, which is not rebuilt, or a reviewer would.
 * <p>
 * Start: java -jar stubs/server/target/server-1.0-SNAPSHOT.jar PORT
 */
package cyvevel.hzy.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

public class StandInServer extends NanoWSD {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String WS_PREFIX = "/app/ws/privateLetterWebSocket/";

    final Store store = new Store();
    final Api api;
    /** Open private-letter sockets by user id. */
    private final Map<Integer, Set<LetterSocket>> sockets = new ConcurrentHashMap<>();

    public StandInServer(int port) {
        super("127.0.0.1", port);
        api = new Api(this, store);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java -jar server.jar PORT");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        StandInServer server = new StandInServer(port);
        // No read timeout: private-letter sockets stay open while idle.
        server.start(0, false);
        System.out.println("stand-in server listening on http://127.0.0.1:" + server.getListeningPort() + "/app/");
    }

    /** The base URL of this server as seen by a request (the Host header, else the loopback port). */
    String baseUrl(IHTTPSession session) {
        String host = session.getHeaders().get("host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + getListeningPort();
        }
        return "http://" + host;
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new LetterSocket(handshake);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Only requests for the private-letter path become sockets.
        if (isWebsocketRequested(session)) {
            return session.getUri().startsWith(WS_PREFIX) ? super.serve(session)
                    : newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
        // Each HTTP exchange closes its connection; the app opens a new one for each call.
        Response response = super.serve(session);
        response.closeConnection(true);
        return response;
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (uri.startsWith(Files2.PREFIX) && session.getMethod() == Method.GET) {
                return serveFile(uri);
            }
            Map<String, String> files = new HashMap<>();
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                session.parseBody(files);
            }
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                if (!e.getValue().isEmpty()) {
                    params.put(e.getKey(), e.getValue().get(0));
                }
            }
            JsonObject reply;
            if ("/app/upload".equals(uri)) {
                reply = upload(session, params, files);
            } else if ("/pay/notify".equals(uri)) {
                reply = api.payNotify(params);
            } else if ("/auth/review".equals(uri)) {
                reply = api.review(params);
            } else if (uri.startsWith("/app/")) {
                String token = session.getHeaders().get("token_kh");
                reply = api.handle(uri.substring("/app/".length()), token, params);
                if (reply == null) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such path: " + uri);
                }
            } else {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such path: " + uri);
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", GSON.toJson(reply));
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private JsonObject upload(IHTTPSession session, Map<String, String> params, Map<String, String> files) throws IOException {
        String tmp = files.get("file");
        if (tmp == null) {
            return Api.fail("没有上传文件");
        }
        byte[] bytes = Files.readAllBytes(Paths.get(tmp));
        String name = params.get("file");
        String path = store.files.put(params.get("dir"), name, bytes);
        return Api.ok(baseUrl(session) + path);
    }

    private Response serveFile(String uri) throws IOException {
        Files2.Stored f = store.files.get(uri);
        if (f == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
        return newFixedLengthResponse(Response.Status.OK, f.mime, new ByteArrayInputStream(f.bytes), f.bytes.length);
    }

    /** Sends a BaseResponse<JPushBean> to every socket the user has open. */
    void push(int userId, JsonObject jpush) {
        Set<LetterSocket> set = sockets.get(userId);
        if (set == null) {
            return;
        }
        String text = GSON.toJson(Api.ok(jpush));
        for (LetterSocket s : set) {
            try {
                s.send(text);
            } catch (IOException e) {
                set.remove(s);
            }
        }
    }

    boolean isOnline(int userId) {
        Set<LetterSocket> set = sockets.get(userId);
        return set != null && !set.isEmpty();
    }

    /** One private-letter connection; the path names the user it belongs to. */
    class LetterSocket extends WebSocket {
        private int userId;

        LetterSocket(IHTTPSession handshake) {
            super(handshake);
            try {
                userId = Integer.parseInt(handshake.getUri().substring(WS_PREFIX.length()).replace("/", ""));
            } catch (NumberFormatException e) {
                userId = 0;
            }
        }

        @Override
        protected void onOpen() {
            if (userId == 0 || store.user(userId) == null) {
                try {
                    close(WebSocketFrame.CloseCode.PolicyViolation, "unknown user", false);
                } catch (IOException ignored) {
                }
                return;
            }
            sockets.computeIfAbsent(userId, k -> new CopyOnWriteArraySet<>()).add(this);
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            Set<LetterSocket> set = sockets.get(userId);
            if (set != null) {
                set.remove(this);
            }
        }

        @Override
        protected void onMessage(WebSocketFrame message) {
            // The app only sends heartbeats; nothing to do with them.
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
            Set<LetterSocket> set = sockets.get(userId);
            if (set != null) {
                set.remove(this);
            }
        }
    }
}
