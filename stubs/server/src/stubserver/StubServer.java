package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in: one handler on 127.0.0.1:80 (http) and 127.0.0.1:443 (https, the
 * keystore made by keys.sh), for every host and path; the system property stub.ip names another
 * loopback address. Calls are found by path and action name
 * (see Registry); the answer comes from the Store seeded from data.json and data/*.json.
 *
 * <p>Usage: StubServer &lt;workdir&gt; [data.json]. The data file may also be given as the system
 * property stub.data; static files are served from stub.files (default: "files" beside the data
 * file). Ports: stub.httpPort / stub.httpsPort (default 80 / 443).
 */
public final class StubServer implements HttpHandler {
    static final String STORE_PASSWORD = "changeit";

    private final Registry registry;
    private final Store store;

    StubServer(Registry registry, Store store) {
        this.registry = registry;
        this.store = store;
    }

    /** Every area of calls; a new area adds one line here. */
    static Registry routes(Path filesDir) {
        Registry r = new Registry();
        FileCalls.register(r, filesDir);
        HomeCalls.register(r);
        ArticleCalls.register(r, filesDir);
        OpenClassCalls.register(r);
        CourseCalls.register(r);
        RewardCalls.register(r);
        VipCalls.register(r);
        MessageCalls.register(r);
        MineCalls.register(r);
        PayCalls.register(r);
        LyricsCalls.register(r);
        GameCalls.register(r);
        AccountCalls.register(r);
        DubbingCalls.register(r);
        return r;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StubServer <workdir> [data.json]");
            System.exit(2);
        }
        Path workdir = Paths.get(args[0]).toAbsolutePath();
        System.setProperty("stub.work", workdir.toString()); // where sent SMS codes are written
        String dataArg = args.length > 1 ? args[1] : System.getProperty("stub.data");
        if (dataArg == null) {
            System.err.println("no seed data: pass it as the second argument or -Dstub.data=...");
            System.exit(2);
        }
        Path data = Paths.get(dataArg).toAbsolutePath();
        String filesProp = System.getProperty("stub.files");
        Path filesDir = filesProp != null ? Paths.get(filesProp).toAbsolutePath() : data.resolveSibling("files");
        int httpPort = Integer.getInteger("stub.httpPort", 80);
        int httpsPort = Integer.getInteger("stub.httpsPort", 443);

        Store store = Store.load(data);
        Registry registry = routes(filesDir);
        StubServer handler = new StubServer(registry, store);
        InetAddress loopback = InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1"));
        ExecutorService pool = Executors.newFixedThreadPool(8);

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 50);
        http.createContext("/", handler);
        http.setExecutor(pool);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(workdir.resolve("keystore.p12"))));
        https.createContext("/", handler);
        https.setExecutor(pool);

        http.start();
        https.start();
        String ip = loopback.getHostAddress();
        System.out.println("[stub] ready on " + ip + ":" + httpPort + " (http) and " + ip + ":" + httpsPort
                + " (https); " + registry.actionCount() + " actions; data " + data + "; files " + filesDir);
        System.out.flush();
    }

    private static SSLContext sslContext(Path keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Request req = null;
        Reply reply;
        try {
            req = new Request(ex);
            reply = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.envelope(500, -3, "server error: " + e, null);
        }
        Request.Style style = req == null ? Request.Style.PLAIN : req.style;
        byte[] body;
        String type;
        if (reply.raw) {
            body = reply.body == null ? new byte[0] : reply.body;
            type = reply.contentType;
        } else {
            Object env = style == Request.Style.API
                    ? Json.apiEnvelope(reply.code, reply.msg, reply.data)
                    : Json.legacyEnvelope(reply.code, reply.msg, reply.data);
            body = Json.GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        System.out.println("[stub] " + ex.getRequestMethod() + " " + (req == null ? ex.getRequestURI().getPath() : req.host + req.path)
                + " action=" + (req == null || req.action == null ? "-" : req.action)
                + " -> " + reply.status + (reply.raw ? " (" + body.length + " bytes)" : " code=" + reply.code));
        System.out.flush();
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private Reply dispatch(Request req) throws Exception {
        Handler h = registry.forPath(req.path);
        if (h == null) {
            String[] seg = req.path.replaceAll("^/+|/+$", "").split("/+");
            if (seg.length == 3 && seg[0].equalsIgnoreCase("api")) {
                req.style = Request.Style.API;
                req.area = seg[1];
                req.action = seg[2];
            } else if (req.path.toLowerCase().endsWith(".ashx")) {
                req.style = Request.Style.LEGACY;
                req.action = req.param("action");
            } else {
                return Reply.envelope(404, -3, "unknown path " + req.path, null);
            }
            h = registry.forAction(req.action);
            if (h == null) {
                return Reply.envelope(404, -3, "unknown action " + (req.action == null ? "" : req.action), null);
            }
        }
        synchronized (store) {
            Reply refused = req.style == Request.Style.API ? Security.check(req, store) : null;
            return refused != null ? refused : h.handle(req, store);
        }
    }
}
