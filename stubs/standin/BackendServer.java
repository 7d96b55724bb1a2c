// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server answering the app's API calls from an in-memory {@link State}.
 *
 * <p>Request: GET or POST {@code /appapi/?service=Module.action}, params from the query and from an
 * x-www-form-urlencoded or multipart/form-data body (file parts are ignored). Reply: HTTP 200 JSON
 * {@code {"ret":200,"data":{"code":C,"msg":"M","info":[...]},"msg":""}}. GET
 * {@code /appapi/skill/detail?id=N} answers a skill class's description page ({@link SkillArea#detailPage}).
 *
 * <p>To add a service, add a method {@code public Reply action(Call c)} to the class of its area
 * (a class marked {@code @Api.Area("Module")}); a new area class goes into {@link #AREAS}.
 */
public final class BackendServer {
    /** The service classes; each public method {@code Reply x(Call)} is the service "Module.x". */
    private static final List<Class<?>> AREAS = List.of(
            LoginArea.class,
            UserArea.class,
            AgentArea.class,
            HomeArea.class,
            OrderArea.class,
            ChargeArea.class,
            WalletArea.class,
            UploadArea.class,
            MeArea.class,
            HomePageArea.class,
            ProfileArea.class,
            CollectArea.class,
            AuthArea.class,
            CallPriceArea.class,
            ShareInstallArea.class,
            NewsArea.class,
            FamilyArea.class,
            OrderFlowArea.class,
            DripArea.class,
            LiveRoomArea.class,
            SkillArea.class,
            AuthApplyArea.class,
            CallListArea.class,
            DynamicArea.class,
            SkillAuthArea.class,
            GoddessArea.class,
            ImArea.class,
            ImArea.Video.class,
            NoticeArea.class,
            ChatOrderArea.class,
            RedPacketArea.class,
            GiftArea.class,
            SystemMsgArea.class,
            LiveSeatArea.class,
            FriendLinkArea.class,
            LiveDispatchArea.class,
            LiveGiftArea.class,
            GreatManArea.class,
            LuckyArea.class,
            BackpackArea.class,
            MaskPartyArea.class,
            MaskPartyArea.Out.class,
            MaskPartyArea.Gifts.class,
            CallArea.class,
            CallPeerPriceArea.class);

    private static final class Service {
        final Object target;
        final Method method;
        final boolean open;

        Service(Object target, Method method) {
            this.target = target;
            this.method = method;
            this.open = method.isAnnotationPresent(Api.Open.class);
        }
    }

    private final State state;
    private final HttpServer http;
    private final Relay relay;
    private final ExecutorService pool;
    private final Map<String, Service> services = new HashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private BackendServer(State state, int port) throws IOException {
        this.state = state;
        for (Class<?> area : AREAS) {
            register(area);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext(UploadArea.PATH, ex -> UploadArea.handle(ex, state));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        relay = Relay.launch();
        state.config().put("chatserver", relay.url());
        state.relay = relay;
        relay.state = state;
        relay.addListener((room, msg) -> FriendLinkArea.onMessage(state, relay, room, msg));
    }

    /** Starts on this port (0 = a free one) with the state from the seed file. */
    public static BackendServer start(int port) {
        String seed = System.getProperty("standin.seed", "stubs/standin/seed.json");
        try {
            return start(port, State.load(Paths.get(seed)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + Paths.get(seed).toAbsolutePath(), e);
        }
    }

    /** Starts on this port (0 = a free one) with the given state. */
    public static BackendServer start(int port, State state) {
        try {
            return new BackendServer(state, port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app uses, e.g. "http://127.0.0.1:8080/". */
    public String host() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The chat relay; the config's "chatserver" points at it. */
    public Relay relay() {
        return relay;
    }

    public void stop() {
        http.stop(0);
        try {
            relay.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pool.shutdownNow();
    }

    public State state() {
        return state;
    }

    /** Service names answered, in order (unknown ones too): a listed call has changed the state. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Empties the request log. */
    public void clearCalls() {
        calls.clear();
    }

    /** Names of all services this server answers, e.g. "Login.getCode". */
    public List<String> serviceNames() {
        List<String> names = new ArrayList<>(services.keySet());
        Collections.sort(names);
        return names;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.host());
        System.out.flush();
    }

    // ---- services ----

    private void register(Class<?> area) {
        Api.Area mark = area.getAnnotation(Api.Area.class);
        if (mark == null) {
            throw new IllegalArgumentException(area + " has no @Api.Area");
        }
        Object target;
        try {
            target = area.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(area + " needs a public no-arg constructor", e);
        }
        for (Method m : area.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers())
                    && m.getReturnType() == Reply.class
                    && m.getParameterCount() == 1 && m.getParameterTypes()[0] == Call.class) {
                services.put(mark.value() + "." + m.getName(), new Service(target, m));
            }
        }
    }

    private Reply dispatch(String name, Map<String, String> params) {
        Service s = services.get(name);
        if (s == null) {
            return Reply.of(404, "unknown service " + name);
        }
        synchronized (state) {
            State.User user = null;
            if (!s.open) {
                user = state.auth(params.getOrDefault("uid", "").trim(),
                        params.getOrDefault("token", "").trim());
                if (user == null) {
                    return Reply.of(700, "登录已失效，请重新登录");
                }
            }
            try {
                return (Reply) s.method.invoke(s.target, new Call(name, params, state, user));
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
                return Reply.of(500, "stand-in error in " + name + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals(SkillArea.DETAIL_PATH)) {
                Map<String, String> query = new LinkedHashMap<>();
                parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);
                String page = SkillArea.detailPage(state, query.getOrDefault("id", ""));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "no such skill" : page);
                return;
            }
            if (!path.equals("/appapi/") && !path.equals("/appapi")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
                return;
            }
            if (!method.equals("GET") && !method.equals("POST")) {
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed: " + method);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
            String service = params.getOrDefault("service", "");
            readBody(ex, params);
            if (service.isEmpty()) {
                service = params.getOrDefault("service", "");
            }
            Reply reply = dispatch(service, params);
            calls.add(service);
            send(ex, 200, "application/json; charset=utf-8", reply.toJson().toJSONString());
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readBody(HttpExchange ex, Map<String, String> params) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type), params);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), params);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return "";
    }

    /** Reads the text fields of a multipart body; parts with a filename (files) are skipped. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        if (boundary.isEmpty()) {
            return;
        }
        // ISO-8859-1 maps bytes 1:1 to chars, so the split keeps every byte.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary), -1)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = null;
            boolean file = false;
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition:")) {
                    continue;
                }
                for (String attr : line.substring(line.indexOf(':') + 1).split(";")) {
                    attr = attr.trim();
                    if (attr.startsWith("name=")) {
                        name = unquote(attr.substring(5));
                    } else if (attr.startsWith("filename=") || attr.startsWith("filename*=")) {
                        file = true;
                    }
                }
            }
            if (name != null && !file) {
                params.put(utf8(name), utf8(value));
            }
        }
    }

    /** Re-reads a string held as ISO-8859-1 bytes as UTF-8. */
    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}
